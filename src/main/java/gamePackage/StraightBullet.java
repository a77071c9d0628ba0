/*
 * Bullet that moves by a fixed velocity each update and draws its image with the top-left corner 3
 * px up and left of its position.
 */
package gamePackage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class StraightBullet extends Projectile
{
  public StraightBullet(Image image, int x, int y, int dx, int dy, GameCanvas game)
  {
    super(image, x, y, dx, dy, game);
    this.height = 2;
    this.width = 7;
  }

  public final void draw(Graphics graphics)
  {
    graphics.drawImage(this.image, this.x - 3, this.y - 3, 0);
  }

  public final void update()
  {
    this.x += this.velocityX;
    this.y += this.velocityY;
  }
}
