/*
 * One-shot animation on a horizontal sprite sheet. frame is the cell being shown, and frameCount
 * is the last cell. EffectManager removes an effect once frame passes frameCount.
 */
package gamePackage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class Effect {

	Image image;
	
	int x;
	
	int y;
	
	int frame;
	
	int frameCount;
	
	public Effect(Image image, int x, int y, int frameCount, int frame) {
		this.image = image;
		this.x = x;
		this.y = y;
		// The fourth argument goes to frame and the fifth to frameCount.
		this.frame = frameCount;
		this.frameCount = frame;
	}
	
	public abstract void draw(Graphics g);
	
	public abstract void update();
}
