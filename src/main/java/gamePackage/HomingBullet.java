/*
 * Bullet aimed once, in the constructor, from its start toward the player, then flown in a
 * straight line while it alternates two 5-px frames; dx and dy are ignored.
 */
package gamePackage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GraphicsUtil;

public final class HomingBullet extends Projectile
{
  private int frame;

  public HomingBullet(Image image, int x, int y, int dx, int dy, GameCanvas game)
  {
    super(image, x, y, 0, 0, game);
    this.height = 1;
    this.frame = 0;
    // Each axis divides its offset by 30, 20 or 5 according to distance, or uses the offset whole,
    // and truncates: 90 gives 3, 25 gives 1, 10 gives 2.
    if (Math.abs(GameCanvas.player.x + 4 - this.x) > 30)
      this.velocityX = ((GameCanvas.player.x + 4 - this.x) / 30);
    else if (Math.abs(GameCanvas.player.x - this.x) > 20)
      this.velocityX = ((GameCanvas.player.x + 4 - this.x) / 20);
    else if (Math.abs(GameCanvas.player.x + 4 - this.x) > 5)
      this.velocityX = ((GameCanvas.player.x + 4 - this.x) / 5);
    else
      this.velocityX = (GameCanvas.player.x + 4 - this.x);
    if (Math.abs(GameCanvas.player.y - this.y) > 30)
      this.velocityY = ((GameCanvas.player.y + 4 - this.y) / 30);
    else if (Math.abs(GameCanvas.player.y + 4 - this.y) > 20)
      this.velocityY = ((GameCanvas.player.y + 4 - this.y) / 20);
    else if (Math.abs(GameCanvas.player.y + 4 - this.y) > 5)
      this.velocityY = ((GameCanvas.player.y + 4 - this.y) / 5);
    else
      this.velocityY = (GameCanvas.player.y + 4 - this.y);
    // If both axes truncate to 0, velocity falls back to 3, 3, so the bullet always moves.
    if ((this.velocityX == 0) && (this.velocityY == 0))
    {
      this.velocityY = 3;
      this.velocityX = 3;
    }
  }

  public final void draw(Graphics graphics)
  {
    GraphicsUtil.drawRegion(graphics, this.image, this.x - 2, this.y - 2, this.frame * 5, 0, 5, 5);
  }

  public final void update()
  {
    this.frame += 1;
    if (this.frame > 1)
      this.frame = 0;
    this.x += this.velocityX;
    this.y += this.velocityY;
  }
}
