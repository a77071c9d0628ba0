/*
 * Enemy that falls at speed 4, fires a three-way spread if it lands exactly on y 50, hovers past y
 * 100 firing paired shots at ticks 30, 35 and 40, then falls ever faster; affect drops item kind
 * 3.
 */
package gamePackage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GraphicsUtil;

public final class FlankShooter extends Actor
{
  private int frame = 0;
  private int ticks;
  private int speed;

  public FlankShooter(Image image, int x, int y, GameCanvas game)
  {
    super(image, x, y, game);
    this.width = (image.getWidth() / 2);
    this.height = image.getHeight();
    this.ticks = 0;
    this.hitPoints = 50;
    this.speed = 4;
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
    this.y += this.speed;
    // ticks starts once y first passes 100; from a spawn at -90 that is y 102, after 48 updates.
    if (this.y > 100)
    {
      this.ticks += 1;
      if (this.ticks < 50)
      {
        if (this.ticks == 30)
        {
          // The pairs leave 3 px either side of centre, from the y before the hover undo, one
          // speed step below the hover point.
          bullets.spawnEnemyBullet(2, this.x - 3, this.y, 0, 6, game);
          bullets.spawnEnemyBullet(2, this.x + 3, this.y, 0, 6, game);
        }
        if (this.ticks == 35)
        {
          bullets.spawnEnemyBullet(2, this.x - 3, this.y, 0, 6, game);
          bullets.spawnEnemyBullet(2, this.x + 3, this.y, 0, 6, game);
        }
        if (this.ticks == 40)
        {
          bullets.spawnEnemyBullet(2, this.x - 3, this.y, 0, 6, game);
          bullets.spawnEnemyBullet(2, this.x + 3, this.y, 0, 6, game);
        }
        // Undoes the step taken at the top, so y stays put while ticks is under 50.
        this.y -= this.speed;
      }
      else
      {
        // The next update adds the raised speed: 5, then 6, and so on.
        this.speed += 1;
      }
    }
    else if (this.y == 50)
    {
      bullets.spawnEnemyBullet(2, this.x, this.y, 0, 6, game);
      bullets.spawnEnemyBullet(2, this.x, this.y, 6, 6, game);
      bullets.spawnEnemyBullet(2, this.x, this.y, -6, 6, game);
    }
  }

  public final void affect(PickupManager pickups)
  {
    pickups.spawnItem(3, this.x, this.y);
  }
}
