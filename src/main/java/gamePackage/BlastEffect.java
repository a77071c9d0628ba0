/*
 * Six-cell blast, 40x40 per cell, centred on x and y. The constructor ignores its last two
 * arguments and always uses frames 0 through 5.
 */
package gamePackage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GraphicsUtil;

public final class BlastEffect extends Effect {

	
	public BlastEffect(Image image, int x, int y, int frame, int frameCount) {
		super(image, x, y, 0, 5);
	}
	
	public final void draw(Graphics g) {
		GraphicsUtil.drawRegion(g, image, x - 20, y - 20, frame * 40, 0, 40, 40);
	}
	
	public final void update() {
		frame++;
	}
}
