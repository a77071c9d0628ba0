package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * List item that shows an image with a 1 pixel margin instead of text.
 */
public final class ImageItem extends TextItem {

	private Image image;
	private int imageWidth;
	private int imageHeight;
	private boolean imageVisible = true;

	public ImageItem(Image image) {
		super();
		posX = 0;
		this.image = image;
		this.width = this.imageWidth = image.getWidth();
		this.height = this.imageHeight = image.getHeight();
		//1 pixel margin on each side
		width += 2;
		height += 2;
	}
	
	public final void fillBackground(Graphics g, int color) {
		g.setColor(color);
		g.fillRect(posX, posY, width, height);
	}
	
	public final void paintText(Graphics g) {
		if(!imageVisible) return;
		g.drawRegion(image, 0, 0, imageWidth, imageHeight, Sprite.TRANS_NONE, posX + 1, posY + 1, 0);
	}
}
