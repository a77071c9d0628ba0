/*
 * Boss actor drawn from a two-cell sprite sheet. It drops in to y 106, then fires bullet patterns
 * through BulletManager.spawnEnemyBullet as type 2 bullets. The pattern set depends on whether
 * hitPoints is above 1200: above it the boss alternates fan and grid volleys and later sweeps
 * sideways, and at or below it the boss centres itself and alternates two other patterns. All
 * positions assume a field 240 wide.
 */
package gamePackage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GraphicsUtil;

public final class BossBlade extends Actor {

	/**
	 * Horizontal step per tick during the sweep. It starts at 4 and becomes 3 or -3 at the edges.
	 */
	private int moveSpeed;
	/**
	 * Starts at 3 and counts ticks spent at y 106 or below. Above 150 it switches to the sweep.
	 */
	private int idleFrames;
	private int tickCounter;
	/**
	 * 0 or 1, selecting which of two alternating volleys fires next.
	 */
	private int attackPhase;

	public BossBlade(Image image, int x, int y, GameCanvas gameCanvas) {
		super(image, x, y, gameCanvas);
		phase = 1;
		//图片横向两帧，每帧宽为图片宽度的一半
		width = image.getWidth() / 2;
		height = image.getHeight();
		
		idleFrames = 3;
		hitPoints = 2000;
		moveSpeed = 4;
		isBoss = true;
		tickCounter = 0;
		attackPhase = 0;
		System.out.println(new StringBuffer("宽").append(width).append("\t高").append(height).toString());
	}
	
	public final void draw(Graphics g) {
		// Draws cell phase, centred on x and y.
		GraphicsUtil.drawRegion(g, image, x - (width >> 1), y - (height >> 1), phase * width, 0, width, height);
	}
	/*Boss 的移动与攻击状态*/
	public final void update(BulletManager bulletManager, GameCanvas gameCanvas) {
		tickCounter++;
		// Wraps the counter so the modulo timers keep working without overflow.
		if(tickCounter > 999999){
			tickCounter = 0;
		}
		// 保证使用第二帧
		if (phase ==0){
			phase =1;
		}
		// Moves down 3 pixels a tick until y reaches 106, and only then does idleFrames grow. From
		// 3, it passes 150 on the 148th tick at that height.
		if (y < 106) {
			y += 3;
		} else {
			idleFrames++;
		}
		
		if (hitPoints > 1200){			
			System.err.println(new StringBuffer("坐标").append(x).append("\t").append(y).append("\t").append(((240-width))>>1).toString());
			
			// Once this holds, the branch returns every tick, so the fan and grid volleys below no
			// longer fire.
			if (idleFrames > 150){
				//左右移动并周期性齐射
				if ((x > (width>>1) && x < (240-width)>>1) || (x < (240-(width>>1)) && x >(240 - width >> 1) + width)) {										
					if (tickCounter % 15 ==0) {
					attackPhase = 0;
				bulletManager.spawnEnemyBullet(2, x - 15, y,0,6, gameCanvas);
				bulletManager.spawnEnemyBullet(2, x - 7, y,0,6, gameCanvas);
				bulletManager.spawnEnemyBullet(2, x, y,0,6, gameCanvas);
				bulletManager.spawnEnemyBullet(2, x + 7, y,0,6, gameCanvas);
				bulletManager.spawnEnemyBullet(2, x + 15, y,0,6, gameCanvas);
					bulletManager.spawnEnemyBullet(2, x - 15, y - 7,0,6, gameCanvas);
					bulletManager.spawnEnemyBullet(2, x - 7, y - 7,0,6, gameCanvas);
					bulletManager.spawnEnemyBullet(2, x, y - 7,0,6, gameCanvas);
					bulletManager.spawnEnemyBullet(2, x + 7, y - 7,0,6, gameCanvas);
					bulletManager.spawnEnemyBullet(2, x + 15, y - 7,0,6, gameCanvas);
					bulletManager.spawnEnemyBullet(2, x - 15, y + 7,0,6, gameCanvas);
					bulletManager.spawnEnemyBullet(2, x - 7, y + 7,0,6, gameCanvas);
					bulletManager.spawnEnemyBullet(2, x, y + 7,0,6, gameCanvas);
					bulletManager.spawnEnemyBullet(2, x + 7, y + 7,0,6, gameCanvas);
					bulletManager.spawnEnemyBullet(2, x + 15, y + 7,0,6, gameCanvas);
					}
					}
				
				// Bounces by reversing moveSpeed once the centre passes half a cell from either
				// edge.
				if (x < width >>1){
					moveSpeed = 3;
				}
				
				if (x > 240- (width >>1)){
					moveSpeed = -3;
				}
				x += moveSpeed;
				return;
			
			}
			
			// Every 40 ticks the fan (10 bullets with x speeds from -6 to 6) and the 15-bullet
			// grid take turns.
			if (tickCounter % 40 == 0 && attackPhase == 0) {
				//扇形攻击
				bulletManager.spawnEnemyBullet(2, x, y,-6,0, gameCanvas);
				bulletManager.spawnEnemyBullet(2, x, y,6,0, gameCanvas);
				bulletManager.spawnEnemyBullet(2, x, y,-6,6, gameCanvas);
				bulletManager.spawnEnemyBullet(2, x, y,6,6, gameCanvas);
				bulletManager.spawnEnemyBullet(2, x, y,-3,6, gameCanvas);
				bulletManager.spawnEnemyBullet(2, x, y,3,6, gameCanvas);
				bulletManager.spawnEnemyBullet(2, x, y,-1,6, gameCanvas);
				bulletManager.spawnEnemyBullet(2, x, y,1,6, gameCanvas);
				bulletManager.spawnEnemyBullet(2, x, y,-2,6, gameCanvas);
				bulletManager.spawnEnemyBullet(2, x, y,2,6, gameCanvas);
				
				attackPhase=attackPhase +1;
			} else if (tickCounter % 40	== 0 && attackPhase == 1) {
				//散布攻击
				bulletManager.spawnEnemyBullet(2, x - 15, y,0,6, gameCanvas);
				bulletManager.spawnEnemyBullet(2, x - 7, y,0,6, gameCanvas);
				bulletManager.spawnEnemyBullet(2, x, y,0,6, gameCanvas);
				bulletManager.spawnEnemyBullet(2, x + 7, y,0,6, gameCanvas);
				bulletManager.spawnEnemyBullet(2, x + 15, y,0,6, gameCanvas);
				
				bulletManager.spawnEnemyBullet(2, x - 15, y - 7,0,6, gameCanvas);
				bulletManager.spawnEnemyBullet(2, x - 7, y - 7,0,6, gameCanvas);
				bulletManager.spawnEnemyBullet(2, x, y - 7,0,6, gameCanvas);
				bulletManager.spawnEnemyBullet(2, x + 7, y - 7,0,6, gameCanvas);
				bulletManager.spawnEnemyBullet(2, x + 15, y - 7,0,6, gameCanvas);
				
				bulletManager.spawnEnemyBullet(2, x - 15, y + 7,0,6, gameCanvas);
				bulletManager.spawnEnemyBullet(2, x - 7, y + 7,0,6, gameCanvas);
				bulletManager.spawnEnemyBullet(2, x, y + 7,0,6, gameCanvas);
				bulletManager.spawnEnemyBullet(2, x + 7, y + 7,0,6, gameCanvas);
				bulletManager.spawnEnemyBullet(2, x + 15, y + 7,0,6, gameCanvas);
				
				attackPhase=0;
			}
		}
		else{
			System.err.println(new StringBuffer("坐标X:").append(x).append("\tY:").append(y).append("\t宽度:").append(((240-width))>>1).toString());
			
			// Walks x one pixel per tick toward (240-width)/2 + width/2, which is 120 for width
			// 80.
			if(x<(240-width)/2+(width>>1)){
				x++;
			}
			if(x>(240-width)/2+(width>>1)){
				x--;
			}
			// Fires only once centred, every 50 ticks. Phase 0 fires 12 angled bullets, phase 1
			// fires 8 falling and 8 diagonal bullets, and then the cycle repeats.
			if (x == (240-width)/2+(width>>1)){
				//第一阶段攻击
				if (attackPhase == 0 && tickCounter % 50 == 0) {
					
					bulletManager.spawnEnemyBullet(2, x, y,-4,6, gameCanvas);
					bulletManager.spawnEnemyBullet(2, x, y,4,6, gameCanvas);
					
					bulletManager.spawnEnemyBullet(2, x, y - 5,-4,6, gameCanvas);
					bulletManager.spawnEnemyBullet(2, x, y - 5,4,6, gameCanvas);
					
					bulletManager.spawnEnemyBullet(2, x, y + 5,-4,6, gameCanvas);
					bulletManager.spawnEnemyBullet(2, x, y + 5,4,6, gameCanvas);
					
					bulletManager.spawnEnemyBullet(2, x, y,-3,6, gameCanvas);
					bulletManager.spawnEnemyBullet(2, x, y,3,6, gameCanvas);
					bulletManager.spawnEnemyBullet(2, x, y,-1,6, gameCanvas);
					bulletManager.spawnEnemyBullet(2, x, y,1,6, gameCanvas);
					bulletManager.spawnEnemyBullet(2, x, y,-2,6, gameCanvas);
					bulletManager.spawnEnemyBullet(2, x, y,2,6, gameCanvas);
					
					attackPhase++;
					return;
				}else if (attackPhase == 1 && tickCounter % 50 == 0) {
					
					bulletManager.spawnEnemyBullet(2, x - 5, y - 8,0,6, gameCanvas);
					bulletManager.spawnEnemyBullet(2, x + 5, y - 8,0,6, gameCanvas);
					
					bulletManager.spawnEnemyBullet(2, x - 5, y - 3,0,6, gameCanvas);
					bulletManager.spawnEnemyBullet(2, x + 5, y - 3,0,6, gameCanvas);
					
					bulletManager.spawnEnemyBullet(2, x - 5, y + 2,0,6, gameCanvas);
					bulletManager.spawnEnemyBullet(2, x + 5, y + 2,0,6, gameCanvas);
					
					bulletManager.spawnEnemyBullet(2, x - 5, y + 7,0,6, gameCanvas);
					bulletManager.spawnEnemyBullet(2, x + 5, y + 7,0,6, gameCanvas);
					
					
					bulletManager.spawnEnemyBullet(2, x + 6, y - 5,-6,5, gameCanvas);
					bulletManager.spawnEnemyBullet(2, x - 6, y - 5,6,5, gameCanvas);
					
					bulletManager.spawnEnemyBullet(2, x, y,-6,5, gameCanvas);
					bulletManager.spawnEnemyBullet(2, x, y,6,5, gameCanvas);
					
					bulletManager.spawnEnemyBullet(2, x - 6, y + 5,-6,5, gameCanvas);
					bulletManager.spawnEnemyBullet(2, x + 6, y + 5,6,5, gameCanvas);
					
					bulletManager.spawnEnemyBullet(2, x + 6, y - 5,-6,5, gameCanvas);
					bulletManager.spawnEnemyBullet(2, x - 6, y + 5,6,5, gameCanvas);
					attackPhase=0;
				}
			}
		}
	}
	
	public final void affect(PickupManager pickups) {
	}
}
