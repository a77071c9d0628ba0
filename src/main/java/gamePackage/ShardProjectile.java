/*
 * Height 14, damage 2. It draws the left 13x14 cell of the sheet with its top-left corner at x
 * and y, and velocityY drops by 1 each update.
 */
package gamePackage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GraphicsUtil;

public final class ShardProjectile extends Projectile {

	public ShardProjectile(Image image, int x, int y, int velocityX, int velocityY, GameCanvas gameCanvas) {
		super(image, x, y, velocityX, velocityY, gameCanvas);
		damage = 2;
		height = 14;
	}
	
	public final void draw(Graphics g) {
		GraphicsUtil.drawRegion(g, image, x, y, 0, 0, 13, 14);
	}
	
	public final void update() {
		x += velocityX;
		y += velocityY;
		velocityY--;
	}
}
