/*
 * Enemy that descends to y 50, holds there firing three-way spreads, weaves downward from tick 190
 * and leaves upward after tick 230; affect drops item kind 2.
 */
package gamePackage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GraphicsUtil;

public final class BurstShooter extends Actor
{
  /**
   * Cycles between 0 and 1 to pick the left or right half of the two-frame image.
   */
  private int frame = 0;
  private int ticks;
  private int drift;
  private int fallSpeed;

  public BurstShooter(Image image, int x, int y, GameCanvas game)
  {
    super(image, x, y, game);
    this.width = (image.getWidth() / 2);
    this.height = image.getHeight();
    this.ticks = 0;
    this.hitPoints = 80;
    this.drift = 5;
    // Negative so the exit phase moves upward, speeding up by 2 per tick: -2, -4, -6 and so on.
    this.fallSpeed = -2;
    this.isBoss = false;
  }

  public final void draw(Graphics graphics)
  {
    GraphicsUtil.drawRegion(graphics, this.image, this.x - (this.width >> 1), this.y - (this.height >> 1), this.frame * this.width, 0, this.width, this.height);
  }

  public final void update(BulletManager bullets, GameCanvas game)
  {
    this.frame += 1;
    if (this.frame > 1)
      this.frame = 0;
    if (this.ticks < 230)
    {
      if (this.ticks == 10)
      {
        bullets.spawnEnemyBullet(2, this.x, this.y, 6, 6, game);
        bullets.spawnEnemyBullet(2, this.x, this.y, 0, 6, game);
        bullets.spawnEnemyBullet(2, this.x, this.y, -6, 6, game);
      }
      else if (this.ticks == 60)
      {
        bullets.spawnEnemyBullet(2, this.x, this.y, 6, 6, game);
        bullets.spawnEnemyBullet(2, this.x, this.y, -6, 6, game);
      }
      // ticks stays 0 during this descent because the return skips the increment, so the timed
      // volleys start only after arrival.
      if (this.y <= 50)
      {
        this.y += 3;
        return;
      }
      // ticks has not been incremented yet here, so at tick 60 this triple joins the pair above
      // for five bullets.
      if (this.ticks % 20 == 0)
      {
        bullets.spawnEnemyBullet(2, this.x, this.y, 6, 6, game);
        bullets.spawnEnemyBullet(2, this.x, this.y, 0, 6, game);
        bullets.spawnEnemyBullet(2, this.x, this.y, -6, 6, game);
      }
      this.ticks += 1;
      // drift flips sign every 15 ticks, so the enemy moves 5 px sideways and 5 down per tick in a
      // zigzag.
      if (this.ticks >= 190)
      {
        if (this.ticks % 15 == 0)
          this.drift = (-this.drift);
        this.x += this.drift;
        this.y += 5;
      }
    }
    else
    {
      this.y += this.fallSpeed;
      this.fallSpeed -= 2;
    }
  }

  public final void affect(PickupManager pickups)
  {
    pickups.spawnItem(2, this.x, this.y);
  }
}
