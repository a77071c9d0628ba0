/*
 * Runs the login off the main loop: it loads the auto-login user if none is set, then creates the
 * session onTick waits for, or hides the loading indicator when login failed.
 */
package unnamed;

/**
 * 游戏加载线程，避免阻塞主循环。
 * 
 */
final class GameLoadThread extends Thread {
	/**
	 * 主逻辑
	 */
	private GameCanvas canvas;

	/**
	 * 构造器
	 * 
	 * @param canvas
	 *            主逻辑画布
	 */
	GameLoadThread(GameCanvas canvas) {
		this.canvas = canvas;
	}

	/**
	 * 线程执行体
	 */
	public void run() {
		if (GameCanvas.currentUser == null) {
			canvas.loadAutoLogin();
		}

		if (GameCanvas.currentUser != null) {
			// 初始化游戏时，设置session变量为当前游戏。
			GameCanvas.session = new GameSession();
		} else {
			canvas.hideLoadingIndicator();
		}
	}
}
