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
	
	public Effect(Image image, int x, int y, int frame, int frameCount) {
		this.image = image;
		this.x = x;
		this.y = y;
		this.frame = frame;
		this.frameCount = frameCount;
	}
	
	public abstract void draw(Graphics g);
	
	public abstract void update();
}
