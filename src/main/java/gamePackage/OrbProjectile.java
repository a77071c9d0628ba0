/*
 * Height 16, damage 3. The image is drawn 8 pixels up and left of x and y, and velocityY drops by
 * 1 each update.
 */
package gamePackage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class OrbProjectile extends Projectile{

	public OrbProjectile(Image image, int x, int y, int velocityX, int velocityY, GameCanvas gameCanvas) {
		super(image, x, y, velocityX, velocityY, gameCanvas);
		damage = 3;
		height = 16;
	}
	
	public final void draw(Graphics g) {
		g.drawImage(image, x - 8, y - 8, 0);
	}
	
	public final void update() {
		x += velocityX;
		y += velocityY;
		velocityY--;
	}
}
