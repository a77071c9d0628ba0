/*
 * Enemy that moves right 5 px per tick until x passes 120, holds there firing on three cadences
 * for 50 ticks, then drifts up and right; affect drops item kind 1.
 */
package gamePackage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GraphicsUtil;

public final class Wanderer extends Actor
{
  private int frame = 0;
  private int ticks;

  public Wanderer(Image image, int x, int y, GameCanvas game)
  {
    super(image, x, y, game);
    this.width = (image.getWidth() / 2);
    this.height = image.getHeight();
    this.ticks = 0;
    this.hitPoints = 20;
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
    this.x += 5;
    if (this.x > 120)
    {
      // Undoing the step holds x in place, so an enemy spawned right of 120 stays at its spawn x
      // from its first update.
      this.x -= 5;
      this.ticks += 1;
      if (this.ticks > 50)
      {
        this.x += 2;
        this.y -= 5;
        return;
      }
      // Bullets go through game.projectiles rather than the bullets argument; the 10, 13 and 16
      // cadences never coincide before tick 50, because their first shared multiple is 80.
      if (this.ticks % 10 == 0)
        game.projectiles.spawnEnemyBullet(2, this.x, this.y, 0, 8, game);
      if (this.ticks % 13 == 0)
        game.projectiles.spawnEnemyBullet(2, this.x, this.y, -4, 8, game);
      if (this.ticks % 16 == 0)
        game.projectiles.spawnEnemyBullet(2, this.x, this.y, 4, 8, game);
    }
  }

  public final void affect(PickupManager pickups)
  {
    pickups.spawnItem(1, this.x, this.y);
  }
}
