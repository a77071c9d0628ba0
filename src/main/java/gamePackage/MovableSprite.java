/*
 * FrameSprite whose subclasses move it in response to the four direction flags passed to move.
 */
package gamePackage;

import javax.microedition.lcdui.Image;

public abstract class MovableSprite extends FrameSprite
{
  public MovableSprite(Image image, int[] frames, int x, int y, int width, int height, int anchorX, int anchorY)
  {
    super(image, frames, x, y, width, height, anchorX, anchorY);
  }

  public abstract void move(boolean up, boolean down, boolean left, boolean right);
}
