/*
 * Enemy that falls 7 px per tick and fires two zero-velocity type-1 bullets while between y 20 and
 * 220; its affect drops item kind 1.
 */
package gamePackage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GraphicsUtil;

public final class ShootingDropper extends Actor
{
  /**
   * Fixed at 4, which selects the fifth 19-px cell of the strip.
   */
  private int frame = 4;
  private int ticks;

  public ShootingDropper(Image image, int x, int y, GameCanvas game)
  {
    super(image, x, y, game);
    this.width = 19;
    this.height = image.getHeight();
    this.hitPoints = 10;
    this.ticks = 0;
    this.isBoss = false;
  }

  public final void draw(Graphics graphics)
  {
    GraphicsUtil.drawRegion(graphics, this.image, this.x - (this.width >> 1), this.y - (this.height >> 1), this.frame * this.width, 0, this.width, this.height);
  }

  public final void update(BulletManager bullets, GameCanvas game)
  {
    this.y += 7;
    // ticks advances only inside this band, about 28 updates at 7 px each, so both shots fit.
    if ((this.y > 20) && (this.y < 220))
    {
      this.ticks += 1;
      if (this.ticks == 5)
        bullets.spawnEnemyBullet(1, this.x, this.y, 0, 0, game);
      if (this.ticks == 20)
        bullets.spawnEnemyBullet(1, this.x, this.y, 0, 0, game);
    }
  }

  public final void affect(PickupManager pickups)
  {
    pickups.spawnItem(1, this.x, this.y);
  }
}
