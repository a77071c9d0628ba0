/*
 * Runs enemy waves from one tick counter: every interval ticks it spawns random enemies, and at
 * set counter values it runs a warning phase and then spawns the stage boss. Enemies sit in a
 * fixed array where null marks a free slot, and an enemy is dropped once it is outside a wide box.
 * loadImages must fill the images before spawn uses them, and release clears them.
 */
package gamePackage;

import javax.microedition.lcdui.Image;

import unnamed.GraphicsUtil;

public final class EnemySpawner
{
  Image[] images;
  Actor[] actors;
  int timer;
  private GameCanvas game;
  /**
   * Raised both when the warning phase ends and when a boss spawns; a boss spawns only while this
   * is below 2.
   */
  int bossCount;
  private int bossStage;
  boolean bossIntro;
  private Image bossImage = null;
  private int interval = 20;

  private int burstCount = 1;
  private boolean bossMode = false;

  public EnemySpawner(int capacity, GameCanvas game)
  {
    this.images = new Image[10];
    this.actors = new Actor[capacity];
    this.timer = 0;
    this.game = game;
    this.bossCount = 0;
    this.bossStage = 0;
    this.bossIntro = false;
    loadImages();
  }

  public final void release()
  {
    for (int i = 0; i < this.images.length; i++)
      this.images[i] = null;
    this.bossImage = null;
  }

  public final void loadImages()
  {
    this.images[0] = GraphicsUtil.loadImage("/NPC/npc1.png");
    this.images[1] = GraphicsUtil.loadImage("/NPC/npc2.png");
    this.images[2] = GraphicsUtil.loadImage("/NPC/npcd1.png");
    this.images[3] = GraphicsUtil.loadImage("/NPC/zhishengji.png");

    this.images[5] = GraphicsUtil.loadImage("/NPC/dangerous.png");
    this.bossMode = false;
    this.interval = 20;
    // The file name follows stageIndex plus one, so stage 0 loads boss1.png.
    this.bossImage = GraphicsUtil.loadImage("/NPC/boss" + (GameCanvas.stageIndex + 1) + ".png");
  }

  public final void update(BulletManager bullets, GameCanvas game)
  {
    this.timer += 1;
    // In boss mode the counter wraps after 500, so the 1000, 1050 and 1250 cases never fire again
    // and only regular spawns continue.
    if ((this.bossMode) && (this.timer > 500))
      this.timer = 0;
    if (this.timer % this.interval == 0)
    {
      // pick a random enemy kind; some kinds come in groups
      int kind;
      // Group kinds roll a new burstCount; the switch has no breaks and no other effect, so every
      // other kind keeps a count of 1.
      switch (kind = GraphicsUtil.randomInt(1, 9))
      {
      case 1:
      case 2:
      case 3:
      case 7:
      case 8:
        this.burstCount = GraphicsUtil.randomInt(1, 4);
      case 4:
      case 5:
      case 6:
      }
      for (int j = 0; j < this.burstCount; j++)
        this.spawn(kind, GraphicsUtil.randomInt(20, 220), -GraphicsUtil.randomInt(50, 90));
      this.burstCount = 1;
    }
    switch (this.timer)
    {
    // The first arrival with bossStage 0 just restarts the cycle. Later arrivals pin the counter
    // at 999, so this case repeats every tick while bossStage climbs to 100, with no regular
    // spawns because 1000 is not a multiple of 30. The counter then jumps to 1001.
    case 1000:
      this.interval = 30;
      if (this.bossStage <= 0)
      {
        this.timer = 0;
        this.bossStage += 1;
      }
      else if (this.bossStage < 100)
      {
        this.bossStage += 1;
        this.bossIntro = true;

        this.timer = 999;
      }
      else
      {
        this.timer = 1001;
        this.bossCount += 1;
        this.bossIntro = false;
      }
      break;
    case 1050:
      if (this.bossCount < 2)
      {
        this.bossMode = true;
        // Kind 70 plus stageIndex picks the boss class, and the x value centres it: a 120-px image
        // gives (240 - 60 >> 1) + 30 = 120.
        this.spawn(70 + GameCanvas.stageIndex, (240 - this.bossImage.getWidth() / 2 >> 1) + this.bossImage.getWidth() / 2 / 2, -90);
        System.out.println("创建BOSS");
        this.bossCount += 1;
      }
      break;
    case 1250:
      // Reached only when no boss spawned at 1050, because boss mode wraps the counter at 500.
      this.timer = 0;
    }
    for (int k = 0; k < this.actors.length; k++)
    {
      if (this.actors[k] == null)
        continue;
      this.actors[k].update(bullets, game);
      if ((this.actors[k].x < -500) || (this.actors[k].x > 550) || (this.actors[k].y > 650) || (this.actors[k].y < -650))
        this.actors[k] = null;
    }
  }

  private void spawn(int kind, int x, int y)
  {
    for (int i = 0; i < this.actors.length; i++)
    {
      if (this.actors[i] != null)
        continue;
      // The method returns after the first free slot whatever the kind, so a kind that matches no
      // case leaves that slot empty.
      switch (kind)
      {
      case 1:
        this.actors[i] = new Dropper(this.images[0], x, y, this.game);
        break;
      case 2:
        this.actors[i] = new SwayingDropper(this.images[0], x, y, this.game);
        break;
      case 3:
        this.actors[i] = new ZigzagDropper(this.images[0], x, y, this.game);
        break;
      case 4:
        this.actors[i] = new Wanderer(this.images[1], x, y, this.game);
        break;
      case 5:
        this.actors[i] = new BurstShooter(this.images[2], x, y, this.game);
        break;
      case 6:
        this.actors[i] = new Spinner(this.images[3], x, y, this.game);
        break;
      case 7:
        this.actors[i] = new ShootingDropper(this.images[0], x, y, this.game);
        break;
      case 8:
        this.actors[i] = new SwayingShooter(this.images[0], x, y, this.game);
        break;
      case 9:
        this.actors[i] = new FlankShooter(this.images[3], x, y, this.game);
        break;
      case 70:
        this.actors[i] = new BossBlade(this.bossImage, x, y, this.game);
        break;
      case 71:
        this.actors[i] = new BossSprite(this.bossImage, x, y, this.game);
        break;
      case 72:
        this.actors[i] = new BossSprite(this.bossImage, x, y, this.game);
        break;
      case 73:
        this.actors[i] = new BossBlade(this.bossImage, x, y, this.game);
      }return;
    }
  }
}
