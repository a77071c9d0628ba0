/*
 * Height 16, damage 5. It drifts sideways at velocityX for its first five updates and then only
 * moves vertically, with velocityY dropping by 1 each update.
 */
package gamePackage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class FadingProjectile extends Projectile {

	/**
	 * Counts updates to time the end of the sideways drift.
	 */
	private int age;
	
	public FadingProjectile(Image image, int x, int y, int velocityX, int velocityY, GameCanvas gameCanvas) {
		super(image, x, y, velocityX, velocityY, gameCanvas);
		damage = 5;
		height = 16;
	}
	
	public final void draw(Graphics g) {
		g.drawImage(image, x - 8, y - 8, 0);
	}
	
	public final void update() {
		age++;
		x += velocityX;
		y += velocityY;
		velocityY--;
		// 飞行 5 帧后停止横向移动
		if (age >= 5) {
			velocityX = 0;
		}
	}
}
