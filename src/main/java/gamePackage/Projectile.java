/*
 * Base for bullets that move by velocity each update. Subclasses set the collision height and the
 * damage, and the constructor stores the image, position and velocity but not gameCanvas.
 */
package gamePackage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class Projectile {

	Image image;
	
	int x;
	
	int y;
	
	int velocityX;
	
	int velocityY;
	
	int height;
	
	int damage;
	
	int width;
	
	public Projectile(Image image, int x, int y, int velocityX, int velocityY, GameCanvas gameCanvas) {
		this.image = image;
		this.x = x;
		this.y = y;
		this.velocityX = velocityX;
		this.velocityY = velocityY;
	}
	
	public abstract void draw(Graphics g);
	
	public abstract void update();
}
