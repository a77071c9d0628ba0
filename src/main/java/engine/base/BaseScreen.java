/*
 * Base for screens driven by GameCanvas. tick() comes from DelayedValue, a queued value reaches
 * the subclass through onValue, and paintScreen calls drawContent.
 */
package engine.base;

import javax.microedition.lcdui.Graphics;

public abstract class BaseScreen extends DelayedValue {

	/**
	 * Copied from GameCanvas when the screen is constructed. A later sizeChanged does not update
	 * it.
	 */
	public int width = GameCanvas.screenWidth;

	public int height = GameCanvas.screenHeight;

	private static int margin = 10;

	public static void updateDrag(){
		
	}
	public BaseScreen() {
		//记录屏幕尺寸信息
		GameCanvas.sizeInfo = new StringBuffer().append(width).append("  ").append(height).toString();
	}

	public abstract void onValue(int arg);

	public abstract void drawContent(Graphics g);

	public final void tick() {
		super.tick();
	}

	public final void applyValue(int arg) {
		onValue(arg);
	}

	public final void paintScreen(Graphics g) {	
		// -1 marks a screen with no value yet, so nothing is drawn and only a log line is printed.
		if (currentValue == -1) {
			System.out.println("  myscreen  尚未初始化  !!!!");
			return;
		}
		else{
			drawContent(g);
		}
	}	
}
