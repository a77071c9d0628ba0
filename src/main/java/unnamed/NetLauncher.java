package unnamed;

import javax.microedition.midlet.MIDlet;

/**
 * The game's entry to the community module: settings, login, the community screens and score
 * submission by SMS.
 */
public final class NetLauncher {

	/** 短信提交成绩的号码 */
	private static final String SMS_NUMBER = "1065000000";

	/** Score submission: 3 sending, 1 sent, 2 failed. */
	public static int status = 0;

	private static int gameId = 0;

	/**
	 * Hands the settings community.gameId, community.key and community.secret to the module.
	 */
	public static void init() {
		String id = System.getProperty("community.gameId");
		String key = System.getProperty("community.key");
		String secret = System.getProperty("community.secret");
		gameId = id == null ? 0 : Integer.parseInt(id);
		GameCanvas.setSession(gameId, key == null ? "" : key, secret == null ? "" : secret);
	}

	/** Logs in in the background. */
	public static void connect() {
		new Thread() {
			public void run() {
				GameCanvas.loadAutoLogin();
			}
		}.start();
	}

	public static void launch(MIDlet midlet) {
		GameCanvas.launch(midlet);
	}

	/** Sends the score by SMS in the background. */
	public static void submitScore(final int score) {
		status = 3;
		new Thread() {
			public void run() {
				status = ImageLoader.sendSms(SMS_NUMBER, "#" + gameId + "#" + score + "#") ? 1 : 2;
			}
		}.start();
	}
}
