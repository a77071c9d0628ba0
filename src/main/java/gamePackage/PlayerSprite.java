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
      this.y -= GameCanvas.lives;
      if (this.y < 13)
        this.y += GameCanvas.lives;
    }
    if (down)
    {
      this.y += GameCanvas.lives;
      if (this.y > 305)
        this.y -= GameCanvas.lives;
    }
    if (left)
    {
      this.x -= GameCanvas.lives;
      if (this.x < 10)
        this.x += GameCanvas.lives;
    }
    if (right)
    {
      this.x += GameCanvas.lives;
      if (this.x > 230)
        this.x -= GameCanvas.lives;
    }
  }
}
