/*
 * Puts the current session into screen slot 0 and hides the loading indicator, off the main loop.
 */
package unnamed;

/**
 * 用于尽快初始化启动菜单。
 * 
 */
final class StartupThread extends Thread {
	private GameCanvas canvas;

	/**
	 * @param canvas
	 *            游戏画布
	 */
	StartupThread(GameCanvas canvas) {
		super();
		this.canvas = canvas;
	}

	public void run() {
		GameCanvas.setActiveScreen(GameCanvas.session);
		GameCanvas.hideLoadingIndicator();
	}
}
