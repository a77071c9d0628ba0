/*
 * Four-cell explosion, 24x21 per cell, centred on x and y. The constructor ignores its last two
 * arguments and always starts at frame 0 with last frame 3.
 */
package gamePackage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GraphicsUtil;

public final class ExplosionEffect extends Effect {

	public ExplosionEffect(Image image, int x, int y, int frame, int frameCount) {
		super(image, x, y, 0, 3);
	}
	
	public final void draw(Graphics g) {
		GraphicsUtil.drawRegion(g, image, x - 12, y - 10, frame * 24, 0, 24, 21);
	}
	
	public final void update() {
		frame++;
	}
}
