/*
 * Owns three effect sprite sheets and a fixed pool of 100 effect slots. spawnEffect fills a free
 * slot, update advances every live effect and frees it when its animation ends, and draw draws
 * the rest. A full pool drops new effects without notice.
 */
package gamePackage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GraphicsUtil;

public final class EffectManager {

	private Image[] images;
	private Effect[] effects;
	
	public EffectManager() {
		// Index 0 is the explosion sheet, 1 the flame sheet and 2 the blast sheet, matching spawn
		// types 1, 2 and 3.
		images = new Image[3];
		images[0] = GraphicsUtil.loadImage("/TX/wjboom1.png");
		images[1] = GraphicsUtil.loadImage("/TX/huohua2.png");
		images[2] = GraphicsUtil.loadImage("/TX/txboom.png");
		effects = new Effect[100];
	}
	
	public final void release() {
		for (int i = 0; i < images.length; i++) {
		    images[i] = null;
		}
	}
	
	public final void draw(Graphics g) {
		int len = effects.length;
		for (int i = 0; i < len; i++) {
			
			if (effects[i] != null) {
				effects[i].draw(g);
			}
		}
	}
	
	public final void update() {
		int len = effects.length;
		for (int i = 0; i < len; i++) {
			if (effects[i] != null) {
				effects[i].update();
				// Advances the frame, then frees the slot once frame passes the last cell. An
				// explosion spawned at frame 0 goes 1, 2, 3 and is removed on its fourth update.
				if (effects[i].frame > effects[i].frameCount) {
					effects[i] = null;
				}
			}
		}
	}
	
	public final void spawnEffect(int type, int x, int y) {
		int len = effects.length;
		
		// Only the first empty slot is considered. An unknown type returns there without adding
		// anything.
		for (int i = 0; i < len; i++) {
			if (effects[i] == null) {
				switch (type) {
				case 1:
					effects[i] = new ExplosionEffect(this.images[0], x, y, 0, 3);
					return;
				case 2:
					effects[i] = new FlameEffect(this.images[1], x, y, 0, 1);
					return;
				case 3:
					effects[i] = new BlastEffect(this.images[2], x, y, 0, 5);
					return;
				default:
					break;
				}
				// 只使用第一个空位
				return;
			}
		}
	}
}
