/*
 * Sprite that draws one cell of a grid sprite sheet so that its anchor point lands on (x, y); the
 * cell comes from the first entry of frames.
 */
package gamePackage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GraphicsUtil;

public class FrameSprite
{
  private Image image;
  private int[] frames;
  int x;
  int y;
  private int frameIndex;
  int width;
  int height;
  private int anchorX;
  private int anchorY;

  public FrameSprite(Image image, int[] frames, int x, int y, int width, int height, int anchorX, int anchorY)
  {
    this.image = image;
    this.frames = frames;
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
    this.anchorX = anchorX;
    this.anchorY = anchorY;
    this.frameIndex = 0;
  }

  public final void draw(Graphics graphics)
  {
    // Cell n sits at column n % cols and row n / cols, where cols is image width / width; with 4
    // cols, n = 6 gives column 2, row 1.
    GraphicsUtil.drawRegion(graphics, this.image, this.x - this.anchorX, this.y - this.anchorY, this.width * (this.frames[0] % (this.image.getWidth() / this.width)), this.height * (this.frames[0] / (this.image.getWidth() / this.width)), this.width, this.height);
  }

  public final void setFrames(int[] frames)
  {
    this.frames = frames;
    this.frameIndex = 0;
  }
}
