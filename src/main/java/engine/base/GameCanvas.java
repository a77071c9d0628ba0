/*
 * Runs a fixed-rate game loop on a full-screen Canvas and feeds each frame's input to one active
 * BaseScreen. The key callbacks only store the latest key code. Once per frame, run() turns that
 * code into the public action fields, calls tick() on the screen set through setScreen, repaints
 * synchronously and sleeps out the rest of the frame. All this state is static, so every instance
 * shares it.
 */
package engine.base;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public final class GameCanvas extends Canvas implements Runnable{

	/*
	 * 软键盘映射
	 * 不同手机映射不同。不过大多是不变的，也就是说一般情况下可以看做是常量。
	 */
	public static int softKeyLeft = -21;
	public static int softKeyRight = -22;
	
	/* 每帧最短间隔 */
	private static int frameIntervalMs = 100; //毫秒
	private static BaseScreen currentScreen;
	public static short screenWidth;
	public static short screenHeight;
	/**
	 * Height read before full-screen mode is set. sizeChanged compares screenHeight with it.
	 */
	public static short initialHeight; 
	
	/* 画布是否被隐藏（显示之前也算隐藏） */
	public static boolean hidden = true;
	
	/* 本帧开始时间与耗时 */
	private static long frameStartTime;
	private static long frameDuration;

	private static int frameCount;
	public static String sizeInfo = null;
	public static String debugInfo;

	/*------------------------------辅助数据------------------------------*/
	/** 本帧新按下的动作（仅在新按下时有效） */
	public static int secondaryAction;
	/** 本帧新按下的动作 */
	public static int pressedAction;
	/** 当前按住的动作 */
	public static int heldAction;
	//当前动作
	public static int currentAction;

	/** 是否按下 */
	private static boolean pointerDown;
	/** 按下位置 */
	private static int pointerStartX;
	private static int pointerStartY;
	/** in drag mode */
	private static boolean dragging;
	/** drag point pos. */
	private static int dragX;
	private static int dragY;

	/** 连续按住最后一键编号 */
	private static int lastKey;
	/** 最后一键编号 */
	private static int pendingKey;

	//按住时间
	public static short keyHoldFrames;
	
	public GameCanvas(MIDlet midlet) {
		initialHeight = (short) getHeight();

		setFullScreenMode(true);
		screenWidth = (short) getWidth();
		screenHeight = (short) getHeight();
	}

	/*
	 *  游戏主循环  
	 */
	public final void run() {
		while (true) {
			frameCount++;
			try {
				/*开始循环 记录 系统运行时间*/
				frameStartTime = System.currentTimeMillis();
				// All four action fields start each frame at 0, so a frame with no new key reports
				// no action.
				this.pressedAction = 0;
				this.secondaryAction = 0;
				this.heldAction = 0;
				this.currentAction = 0;
				
				// lastKey differs from pendingKey only after keyPressed stored a new code. Only
				// that frame sets pressedAction and restarts keyHoldFrames.
				if (lastKey != pendingKey) {
					/*新按下的按键*/
					lastKey = pendingKey;
					pressedAction = mapKeyCode(pendingKey);
					keyHoldFrames=0;
				} else if (pendingKey != 0) {
					/*按住不放*/
					keyHoldFrames++;
				} else {
					keyHoldFrames = 0;
				}
				this.currentAction = mapKeyCode(pendingKey);
				this.heldAction = mapKeyCode(pendingKey);
				// secondaryAction mirrors pressedAction. On a fresh press of a FIRE key, for
				// example, both are FIRE, and on every other frame secondaryAction stays 0.
				if(pressedAction != 0){
					this.secondaryAction = mapKeyCode(pendingKey);
				}else{
					this.secondaryAction = 0;
				}
				// Clearing both codes here means one frame consumes each keyPressed. The next
				// frame then sees 0 == 0 and resets keyHoldFrames.
				lastKey = 0;
				pendingKey = 0;
			
				//可以修改 currentScreen ， 使游戏进入不同场景
				if (currentScreen != null) {
					currentScreen.tick();
				}
			
				/*重置鼠标*/
				if (pointerDown) {
					pointerDown = false;
				}
			
				if (!hidden) {
					/*重新绘制*/
					repaint();
					// serviceRepaints waits for paint to finish, so drawing time counts toward
					// frameDuration.
					serviceRepaints();
				}

				// A frame that worked for 30 ms sleeps 70 ms. One that took 120 ms does not sleep.
				if ((frameDuration=(System.currentTimeMillis() - frameStartTime)) < frameIntervalMs) {
					long sleepTime =frameIntervalMs - frameDuration;
					/*消耗  多余的时间 (frameIntervalMs-frameDuration)*/
					try {
						Thread.sleep(sleepTime);
					}catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				/*获取 调整后的时间*/
				frameDuration =  System.currentTimeMillis() - frameStartTime;
			}catch (Exception e) {
				//忽略本帧异常，继续循环
			}
		
		}
	}

	public static void setScreen(BaseScreen screen) {
		currentScreen = screen;
	}
	

	//记录当前屏幕的尺寸
	protected final void sizeChanged(int newWidth, int newHeight){
		// A new size is stored only while screenHeight still equals initialHeight. Once a
		// different height has been stored, later calls change nothing.
		if( initialHeight == screenHeight){
			//仅当高度尚未改变时更新尺寸
			screenHeight = (short) newHeight;
			screenWidth = (short) newWidth;
			sizeInfo = new StringBuffer().append(screenWidth).append("  ").append(screenHeight).toString();			
		}
		super.sizeChanged(newWidth, newHeight);
	}
	
	/**
	 * 绘制方法
	 */
	public final void paint(Graphics g) {
		if (hidden) {
			return;
		}
		if (currentScreen == null) {
			return;
		}

		currentScreen.paintScreen(g);
	}

	/**
	 * 隐藏通知
	 */
	public final void hideNotify(){
		hidden = true;
		// Clearing the key codes on hide and on show keeps a key held across the switch from being
		// reported.
		currentAction = pendingKey = lastKey = 0;
	}

	/**
	 * 显示通知
	 */
	public final void showNotify(){
		hidden = false;
		currentAction = pendingKey = lastKey = 0;
	}

	/**
	 * 键盘输入
	 */
	public final void keyPressed(int keyCode) {
		// Only the latest code is kept, so of two presses within one frame only the second is
		// seen.
		pendingKey = keyCode;
	}

	/**
	 * 取得动作类别
	 * @param keyCode
	 */
	private int mapKeyCode(int keyCode){	
		if (0 == keyCode){
			return 0;
		}else if(keyCode == softKeyRight){
			//扩展 软键盘
			return 98;
		}else if (keyCode == softKeyLeft){
			return 99;
		}
		
		return this.getGameAction(keyCode);
	}

	/**
	 * 键盘离开
	 */
	public final void keyReleased(int keyCode) {
		// A release clears the pending key only when the codes match. Releasing an older key
		// therefore leaves a newer press pending.
		if (keyCode == pendingKey) {
			pendingKey = 0;
			lastKey = 0;
		}
	}

	/**
	 * 键盘重复
	 */
	public final void keyRepeated(int keyCode) {
	}

	/**
	 * 按下
	 */
	protected final void pointerPressed(int x, int y) {
		pointerDown = true;
		pointerStartX = x;
		pointerStartY = y;
	}

	/**
	 * 释放
	 */
	protected final void pointerReleased(int x, int y) {
		pointerDown = false;
		dragging = false;
	}

	/**
	 * 拖拉
	 */
	protected final void pointerDragged(int x, int y) {
		int prevX, prevY;

		// The first drag after a press starts from the press point. pointerReleased clears
		// dragging again.
		if (!dragging) {
			prevX = pointerStartX;
			prevY = pointerStartY;
			dragging = true;
		} else {
			prevX = dragX;
			prevY = dragY;
		}

		dragX = x;
		dragY = y;
		BaseScreen.updateDrag();
	}
}
