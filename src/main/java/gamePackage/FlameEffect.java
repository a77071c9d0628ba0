/*
 * Two-cell flame, 14x32 per cell, centred on x and y. The constructor ignores its last two
 * arguments and always uses frames 0 and 1.
 */
package gamePackage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GraphicsUtil;

public final class FlameEffect extends Effect {

	public FlameEffect(Image image, int x, int y, int frame, int frameCount) {
		super(image, x, y, 0, 1);
	}

	public final void draw(Graphics g) {
		GraphicsUtil.drawRegion(g, image, x - 7, y - 16, frame * 14, 0, 14, 32);
	}

	public final void update() {
		frame++;
	}
}
