/*
 * Height 27, damage 3. Each update moves by velocity and then lowers velocityY by 1, so the path
 * bends upward on screen.
 */
package gamePackage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SparkProjectile extends Projectile {

	
	public SparkProjectile(Image image, int x, int y, int velocityX, int velocityY, GameCanvas gameCanvas) {
		super(image, x, y, velocityX, velocityY, gameCanvas);
		height = 27;
		damage = 3;
	}
	
	public final void draw(Graphics g) {
		g.drawImage(image, x - 2, y - 13, 0);
	}
	
	public final void update() {
		// Starting from velocityY 0, the spark moves 0, then -1, then -2 pixels vertically.
		x += velocityX;
		y += velocityY;
		velocityY--;
	}
}
