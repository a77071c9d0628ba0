/*
 * Enemy that falls 7 px per tick and, once past y 100, switches to frame 3 and drifts right 5 px
 * per tick; it fires two type-1 bullets while between y 20 and 220 and drops nothing.
 */
package gamePackage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GraphicsUtil;

public final class SwayingDropper extends Actor
{
  private int frame = 4;
  private int ticks;

  public SwayingDropper(Image image, int x, int y, GameCanvas game)
  {
    super(image, x, y, game);
    this.width = 19;
    this.height = image.getHeight();
    this.hitPoints = 8;
    this.isBoss = false;
    this.ticks = 0;
  }

  public final void draw(Graphics graphics)
  {
    GraphicsUtil.drawRegion(graphics, this.image, this.x - (this.width >> 1), this.y - (this.height >> 1), this.frame * this.width, 0, this.width, this.height);
  }

  public final void update(BulletManager bullets, GameCanvas game)
  {
    this.y += 7;
    if (this.y > 100)
    {
      this.frame = 3;
      this.x += 5;
    }
    // ticks counts only updates inside this band, so the shots come on the 5th and 20th of them.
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
  }
}
