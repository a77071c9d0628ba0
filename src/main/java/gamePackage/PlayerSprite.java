/*
 * Player ship that moves by playerSpeed for each pressed direction and undoes any step that would
 * leave x 10..230 or y 13..305.
 */
package gamePackage;

import javax.microedition.lcdui.Image;

public final class PlayerSprite extends MovableSprite
{
  public PlayerSprite(Image image, int[] frames, int x, int y, int width, int height, int anchorX, int anchorY)
  {
    super(image, frames, 110, 300, 19, 27, 9, 13);
  }

  public final void move(boolean up, boolean down, boolean left, boolean right)
  {
    if (up)
    {
      this.y -= GameCanvas.playerSpeed;
      // Undoing the step instead of clamping can stop the ship short of the edge: at speed 4, y 15
      // moving up gives 11, which reverts to 15.
      if (this.y < 13)
        this.y += GameCanvas.playerSpeed;
    }
    if (down)
    {
      this.y += GameCanvas.playerSpeed;
      if (this.y > 305)
        this.y -= GameCanvas.playerSpeed;
    }
    if (left)
    {
      this.x -= GameCanvas.playerSpeed;
      if (this.x < 10)
        this.x += GameCanvas.playerSpeed;
    }
    if (right)
    {
      this.x += GameCanvas.playerSpeed;
      if (this.x > 230)
        this.x -= GameCanvas.playerSpeed;
    }
  }
}
