/*
 * Runs a vertical-scrolling shooter on a fixed 240x320 canvas as a state machine keyed on the
 * static screenState. A thread started in the constructor loops every 50 ms. On each pass it
 * advances timers, loads or drops images, updates the stage, player, enemies, bullets, effects and
 * pickups for the current state, and then requests a repaint. paint draws the same state, and
 * several dialog screens also act on pendingKey there: keyPressed sets it, and a handler resets it
 * to 999 once acted on. Progress lives in static fields, which loadRecord and the stage-loading
 * screen read from and write to the "ARPG1" record store as seven ints in a fixed order.
 */
package gamePackage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

import unnamed.GraphicsUtil;
import unnamed.NetLauncher;
import unnamed.TextPage;

/**
 * Implements Runnable so this object is also the body of the update thread. That thread and the UI
 * callbacks share the fields below, and only the two synchronized blocks coordinate them.
 */
public final class GameCanvas extends Canvas implements Runnable {

	private Image loadBar = null;
	private StageScript bomb;
	PickupManager pickups;
	EffectManager effects;
	EnemySpawner enemies;
	BulletManager projectiles;
	/**
	 * Selects behaviour in run, paint and keyPressed. For example, 3 is the main menu, 4 character
	 * select, 8 stage loading, 20 play, 6 pause, 7 stage clear, 9 the game-over prompt and 262 the
	 * screen shown after hideNotify; the 93xxxx values are network, score and exit dialogs.
	 */
	static int screenState;
	private static ScrollingBackground stage;
	static MovableSprite player;
	private Image playerImage = null;
	/**
	 * Player kind, 1 or 2, chosen from charIndex on character select. It picks the sprite sheet,
	 * the bullet pattern and the stage-clear image.
	 */
	static int playerType;
	private int[] playerFrames;
	private Image hpBar = null;
	private Image hpBarFrame = null;
	private Image selectImage1 = null;
	private Image selectImage2 = null;
	/**
	 * Character-select column, kept at 0 or 1 by the left and right handlers.
	 */
	private int charIndex;
	private int scrollY;
	/**
	 * Used as a frame counter by the loading sequences and as a per-tick velocity by the state-2
	 * bounce. setScreen zeroes it on every state change.
	 */
	private int timer;
	private int phase;
	private Image menuBackground = null;
	private int menuIndex;
	/**
	 * Offset of the stage-clear panel, grown by 4 per tick up to 320. Continuing from stage clear
	 * is accepted only once it reaches 320.
	 */
	private int slideX;
	private Image levelBackground = null;
	private Image loadingBackground;
	/**
	 * State that pause item 0 returns to; it is set to 20 when play is paused.
	 */
	private int returnState;
	private int scrollOffset;
	private boolean upPressed;
	private boolean downPressed;
	private boolean leftPressed;
	private boolean rightPressed;
	private Image gameOverImage;
	/**
	 * State to restore when the hide-pause screen 262 is dismissed with the star key.
	 */
	private int savedState;
	private Font font = null;
	private Image hudPoints;
	private int fontHeight;
	private String[] pauseItems = { "继续游戏", "游戏帮助", "回主菜单" };
	private int pauseIndex = 0;
	private Image hudNumbers = null;
	private String[] menuItems = { "开始游戏", "继续游戏", "精品推荐", "更多游戏", "游戏帮助", "关于游戏", "退出游戏" };
	private TextPage helpPage = null;
	private TextPage aboutPage = null;
	private Image logoImage = null;
	/**
	 * Set by the first network prompt. Main menu item 2 reads it to decide between launching
	 * directly and asking to connect.
	 */
	private static boolean netAllowed = false;
	private boolean netPending = false;
	private int submitState = 0;
	private boolean showExitLinks = false;
	/**
	 * Polled by state 1 in run; loading continues only once it is true.
	 */
	public static boolean dataReady = false;
	/**
	 * Screen the help page returns to, recorded by the main menu and by the pause menu before they
	 * open help.
	 */
	private int savedScreen = 0;
	/**
	 * Last key pressed, consumed by paint-driven dialogs; 999 means no key is pending. -6 is the
	 * code the bottom-left touch area produces and -7 the bottom-right one.
	 */
	private int pendingKey;
	/**
	 * Game progress shared by all screens. health, score, ammo, stageIndex, playerType,
	 * playerSpeed and weaponLevel are the seven ints saved and loaded together.
	 */
	public static int health;
	public static int score;
	public static int ammo;
	public static int weaponLevel;
	public static int playerSpeed;
	public static int stageIndex;

	/**
	 * Clears the held-direction flags so that a release missed while on another screen cannot
	 * leave the player drifting.
	 */
	private void resetKeys() {
		this.upPressed = false;
		this.downPressed = false;
		this.leftPressed = false;
		this.rightPressed = false;
	}

	/**
	 * Pauses into screen 262 when the canvas is hidden. The guard stops a second call from storing
	 * 262 as savedState, which would leave the star key nowhere to return to.
	 */
	protected final void hideNotify() {
		if (screenState != 262) {
			this.savedState = screenState;
			screenState = 262;
		}
		resetKeys();
	}

	protected final void showNotify() {
	}

	/**
	 * The font and its height are set before the thread starts, because the first repaint from the
	 * thread draws text with them. The first screen is the network prompt, 930710.
	 */
	public GameCanvas() {
		this.setFullScreenMode(true);
		screenState = 930710;
		this.font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		this.fontHeight = this.font.getHeight();
		new Thread(this).start();
	}

	/**
	 * Paints the full 240x320 area with colour 0 after resetting the clip, which other draws may
	 * have narrowed.
	 */
	private static void clearScreen(Graphics g, int arg) {
		g.setClip(0, 0, 240, 320);
		g.setColor(0);
		g.fillRect(0, 0, 240, 320);
	}

	/**
	 * Centres the item block vertically, reserving one extra row. Because >> binds after -, "240 -
	 * w >> 1" means (240 - w) / 2. With three items and a 12 px font, the block is 4 * 13 = 52 px,
	 * so the top is (320 - 52) >> 1 = 134 and the items sit at 134, 147 and 160.
	 */
	private void drawPauseMenu(Graphics g) {
		clearScreen(g, 0);
		for (int i = 0; i < this.pauseItems.length; i++) {
			// The selected item gets its own colour; the others are drawn in colour 0.
			if (i == this.pauseIndex)
				g.setColor(16711680);
			else
				g.setColor(0);
			GraphicsUtil.drawText(g, -1, this.pauseItems[i], 240
					- this.font.stringWidth(this.pauseItems[i]) >> 1,
					(320 - (this.pauseItems.length + 1) * (this.fontHeight + 1) >> 1)
							+ i * (this.fontHeight + 1), Graphics.TOP | Graphics.LEFT);
		}
		drawSoftKeyLeft(g, -1, "确认");
	}

	/**
	 * The clear image slides down from y = -320 while the texts slide in from x = -320, both
	 * driven by slideX. At slideX 320 everything is in its resting place.
	 */
	private void drawStageClear(Graphics g) {
		stage.draw(g);
		player.draw(g);
		g.setColor(-1);
		g.setFont(this.font);
		g.drawImage(this.levelBackground, 0, -320 + slideX, 0);
		g.setColor(-1);
		g.setFont(this.font);

		// Places the prompt just below the vertically centred clear image, with the score one text
		// row above it. For an image 200 px high, baseY = 320 - 60 = 260.
		int baseY = 320 - (320 - levelBackground.getHeight()) / 2;

		g.drawString("积分: " + score,
				-320 + slideX + (240 - this.font.stringWidth("积分: " + score)) / 2,
				baseY - this.fontHeight - 2, Graphics.TOP | Graphics.LEFT);

		// After the last stage, a completion message replaces the next-stage prompt.
		if (stageIndex < 3) {
			g.drawString("确定键进入下一关", -320
					+ (240 - this.font.stringWidth("确定键进入下一关")) / 2 + slideX,
					baseY, Graphics.TOP | Graphics.LEFT);
		} else {
			g.drawString("恭 喜 通 关", -320
					+ (240 - this.font.stringWidth("恭 喜 通 关")) / 2 + slideX,
					baseY, Graphics.TOP | Graphics.LEFT);
		}
		this.effects.draw(g);
		drawSoftKeyLeft(g, -1, "确定");
	}

	/**
	 * Draws the stopped stage with the game-over graphic and a prompt. The prompt is placed one
	 * full image height below the graphic's vertical position.
	 */
	private void drawPressCenterPrompt(Graphics g) {
		stage.draw(g);
		GraphicsUtil.drawRegion(g, gameOverImage, 240 - gameOverImage.getWidth() >> 1,
				320 - gameOverImage.getHeight() / 2 >> 1, 0, gameOverImage
						.getHeight() >> 1, gameOverImage.getWidth(),
				gameOverImage.getHeight() >> 1);
		g.setColor(16711680);
		GraphicsUtil
				.drawText(g, 0, "按中间键继续", 240
						- this.font.stringWidth("按中间键继续") >> 1,
						(320 - gameOverImage.getHeight() / 2 >> 1)
								+ gameOverImage.getHeight(), Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Draw order sets layering: background, boss-intro banner, enemies, player bullets, enemy
	 * bullets, pickups, pickup message, player, then the HUD and effects on top.
	 */
	private void drawGame(Graphics g) {
		// The number strip is loaded on first use and kept for later frames.
		if (this.hudNumbers == null)
			this.hudNumbers = GraphicsUtil.loadImage("/JIEMIAN/num.png");
		stage.draw(g);
		EnemySpawner spawner = this.enemies;
		// The banner shows only while the spawner is in its boss intro and its boss count is zero
		// or less.
		if ((spawner.bossIntro) && spawner.bossCount <= 0)
			g.drawImage(spawner.images[5], 0, 50, 0);
		for (int i = 0; i < spawner.actors.length; i++)
			if (spawner.actors[i] != null)
				spawner.actors[i].draw(g);
		BulletManager mgr = this.projectiles;
		for (int i = 0; i < mgr.playerBullets.length; i++)
			if (mgr.playerBullets[i] != null)
				mgr.playerBullets[i].draw(g);

		for (int i = 0; i < mgr.enemyBullets.length; i++)
			if (mgr.enemyBullets[i] != null)
				mgr.enemyBullets[i].draw(g);
		for (int i = 0; i < pickups.items.length; i++)
			if (pickups.items[i] != null)
				pickups.items[i].draw(g);
		// The pickup message is timed by paint calls: it stays for 15 paints and then clears
		// itself, so its duration follows the repaint rate.
		if (pickups.pickedUp) {
			pickups.elapsed += 1;
			g.setColor(16777215);
			g.setFont(pickups.font);
			g.drawString(pickups.message, 240
					- g.getFont().stringWidth(pickups.message) >> 1, 320
					- g.getFont().getHeight() >> 1, Graphics.TOP | Graphics.LEFT);
			if (pickups.elapsed >= 15) {
				pickups.pickedUp = false;
				pickups.elapsed = 0;
			}
		}
		// The player sprite disappears once health goes negative.
		if (health >= 0)
			player.draw(g);
		g.drawImage(this.hudPoints, 240 - this.hudPoints.getWidth(), 0, Graphics.TOP | Graphics.LEFT);
		// Widens the clip again so the score digits are not cut by an earlier clip.
		g.setClip(0, 0, 500, 500);
		GraphicsUtil.drawNumber(g, hudNumbers, score, 238, 5, 9, 13, 1, 0);
		g.drawImage(this.hudPoints, 0, 0, Graphics.TOP | Graphics.LEFT);

		g.drawImage(this.pickups.itemImages[2], 2, 2, Graphics.TOP | Graphics.LEFT);
		GraphicsUtil.drawNumber(g, hudNumbers, ammo, 25, 5, 9, 13, 0, 0);
		// The clip width scales the HP bar to health. 200 gives 200 * 41 / 200 = 41 px, and 100
		// gives 20 px because of integer division.
		g.setClip(240 - hpBarFrame.getWidth() + 3,
				320 - hpBarFrame.getHeight() - 2, health * 41 / 200, 7);
		g.drawImage(this.hpBar, 240 - hpBarFrame.getWidth() + 3,
				320 - hpBarFrame.getHeight() - 2, Graphics.TOP | Graphics.LEFT);
		g.setClip(0, 0, 500, 500);
		g.drawImage(hpBarFrame, 240 - hpBarFrame.getWidth(), 320
				- hpBarFrame.getHeight() - 2 - 3, 0);
		g.setColor(0);
		GraphicsUtil
				.drawText(g, -1, "菜单", 2, 320 - this.font.getHeight() - 2, Graphics.TOP | Graphics.LEFT);
		this.effects.draw(g);
		if (this.hpBar == null)
			this.hpBar = GraphicsUtil.loadImage("/JIEMIAN/hp.png");
		if (this.hpBarFrame == null)
			this.hpBarFrame = GraphicsUtil.loadImage("/JIEMIAN/hp_K.png");
	}

	/**
	 * Draws the left soft-key label at the bottom-left corner, which pointerPressed also treats as
	 * key -6.
	 */
	private void drawSoftKeyLeft(Graphics g, int arg, String text) {
		g.setColor(-1);
		g.drawString(text, 2, 318 - this.fontHeight, Graphics.TOP | Graphics.LEFT);
	}

	private void drawSoftKeyRight(Graphics g, int arg, String text) {
		g.setColor(-1);
		g
				.drawString(text, 240 - this.font.stringWidth(text) - 2,
						318 - this.fontHeight, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Exit-to-channel confirmation, driven by pendingKey during paint. -7 returns to the menu and
	 * drops the logo so it is reloaded next time. -6 moves to 930709, where paint shuts the
	 * program down.
	 */
	private void drawExitConfirm(Graphics g) {
		if (this.logoImage == null) {
			this.logoImage = GraphicsUtil.loadImage("/logo/xjoy.png");
		}
		clearScreen(g, 0);
		g.drawImage(this.logoImage, 240 - this.logoImage.getWidth() >> 1, 320
				- this.logoImage.getHeight() >> 1, Graphics.TOP | Graphics.LEFT);
		String[] lines = GraphicsUtil.splitText("您确认进入游戏频道并退出游戏吗?", 220, this.font,
				'\n');
		g.setColor(-1);
		for (int i = 0; i < lines.length; i++) {
			g.drawString(lines[i], 240 - this.font.stringWidth(lines[i]) >> 1,
					(320 - (lines.length + 1) * (this.fontHeight + 1)) / 2 + i
							* (this.fontHeight + 1), Graphics.TOP | Graphics.LEFT);
		}
		drawSoftKeyLeft(g, -1, "确认");
		drawSoftKeyRight(g, -1, "返回");

		// Each branch sets pendingKey to 999 first, so the next paint does not act on the same key
		// again.
		switch (this.pendingKey)
		{
		case -7:
			this.pendingKey = 999;
			this.logoImage = null;
			setScreen(3);
			break;
		case -6:
			this.pendingKey = 999;
			screenState = 930709;
			break;
		}
	}

	/**
	 * First screen after start-up. -7 sets netAllowed and goes on to loading state 1. -6 calls
	 * NetLauncher.connect, clears netAllowed and also goes to state 1.
	 */
	private void drawNetworkPrompt(Graphics g) {
		String[] lines = GraphicsUtil.splitText("需要联网才能使用互动功能,是否立即联网?", 200, this.font,
				'\n');
		g.setFont(this.font);
		g.setColor(0);
		g.fillRect(0, 0, 240, 320);
		g.setColor(-1);
		for (int i = 0; i < lines.length; i++) {
			g.drawString(lines[i], 240 - this.font.stringWidth(lines[i]) >> 1,
					106 + i * this.font.getHeight(), Graphics.TOP | Graphics.LEFT);
		}
		g.drawString("是", 0, 320 - this.font.getHeight(), Graphics.TOP | Graphics.LEFT);
		g.drawString("否", 240 - this.font.stringWidth("否"), 320
				- this.font.getHeight(), Graphics.TOP | Graphics.LEFT);

		switch (this.pendingKey)
		{
		case -7:
			netAllowed = true;
			this.pendingKey = 999;
			screenState = 1;
			break;
		case -6:
			this.pendingKey = 999;
			screenState = 1;
			NetLauncher.connect();
			netAllowed = false;
			break;
		}

	}

	/**
	 * Connect prompt reached from main menu item 2. -6 either starts connecting and waits in
	 * 930000, which polls the connection on every paint, or launches right away if a connection
	 * already exists. -7 goes back to the menu.
	 */
	private void drawNetworkPromptAlt(Graphics g) {
		String[] lines = GraphicsUtil.splitText("需要联网才能使用互动功能,是否立即联网?", 200, this.font, '\n');
		g.setFont(this.font);
		g.setColor(0);
		g.fillRect(0, 0, 240, 320);
		g.setColor(-1);
		for (int i = 0; i < lines.length; i++) {
			g.drawString(lines[i], 240 - this.font.stringWidth(lines[i]) >> 1,
					106 + i * this.font.getHeight(), Graphics.TOP | Graphics.LEFT);
		}
		g.drawString("是", 0, 320 - this.font.getHeight(), Graphics.TOP | Graphics.LEFT);
		g.drawString("否", 240 - this.font.stringWidth("否"), 320
				- this.font.getHeight(), Graphics.TOP | Graphics.LEFT);

		switch (this.pendingKey)
		{
		case -7:
			openMainMenu();
			break;
		case -6:
			this.pendingKey = 999;
			if (!TextPage.isConnected()) {
				NetLauncher.connect();
				screenState = 930000;
			} else {
				openMainMenu();
				NetLauncher.launch(Startup.instance);
			}
			break;
		}
	}

	/**
	 * Loading screens drop menuBackground, so it is reloaded here before the menu draws it.
	 */
	private void openMainMenu() {
		if (this.menuBackground == null)
			this.menuBackground = GraphicsUtil.loadImage("/CAIDAN/kaishi.png");
		setScreen(3);
	}

	/**
	 * Score submission flow chosen by submitState. In 0 the player is asked; -6 moves to 2, where
	 * -6 again sets 1 and sends the score. State 1 then reports NetLauncher.status: 1 success, 2
	 * failure with retry, 3 in progress. A negative score is always sent and shown as 0.
	 */
	private void drawSubmitScore(Graphics g) {
		clearScreen(g, 0);
		g.setColor(-1);
		String[] lines;
		switch (this.submitState) {
		case 0:
			lines = GraphicsUtil
					.splitText(
							"您当前积分数为"
									+ (score <= 0 ? 0 : score)
									+ "\n是否提交成绩?\n选择 是 提交成绩\n选择 否 返回主菜单",
							220, this.font, '\n');
			for (int i = 0; i < lines.length; i++) {
				g.drawString(lines[i], 10, (320 - lines.length
						* this.font.getHeight() >> 1)
						+ i * this.font.getHeight(), Graphics.TOP | Graphics.LEFT);
			}
			g.drawString("是", 0, 320 - this.font.getHeight(), Graphics.TOP | Graphics.LEFT);
			g.drawString("否", 240 - this.font.stringWidth("否"), 320
					- this.font.getHeight(), Graphics.TOP | Graphics.LEFT);

			// -7 abandons submission and returns to the menu. submitState goes back to 0 so the
			// next visit starts at the question.
			switch (this.pendingKey)
			{
			case -7:
				this.pendingKey = 999;
				openMainMenu();
				this.submitState = 0;
				break;
			case -6:
				this.pendingKey = 999;
				this.submitState = 2;
				break;
			}
			break;
		case 1:
			switch (NetLauncher.status) {
			case 1:
				g.setColor(-1);
				g.drawString("上传成功", 240 - this.font.stringWidth("上传成功") >> 1,
						106, Graphics.TOP | Graphics.LEFT);
				g.drawString("确认", 0, 320 - this.font.getHeight(), Graphics.TOP | Graphics.LEFT);

				switch (this.pendingKey)
				{
				case -6:
					this.pendingKey = 999;
					openMainMenu();
					this.submitState = 0;
				}
				break;
			case 2:
				g.drawString("上传失败", 240 - this.font.stringWidth("上传失败") >> 1,
						106, Graphics.TOP | Graphics.LEFT);
				g.drawString("重试", 0, 320 - this.font.getHeight(), Graphics.TOP | Graphics.LEFT);
				g.drawString("返回", 240 - this.font.stringWidth("返回"), 320
						- this.font.getHeight(), Graphics.TOP | Graphics.LEFT);

				switch (this.pendingKey)
				{
				case -7:
					this.pendingKey = 999;
					openMainMenu();
					this.submitState = 0;
					break;
				case -6:
					this.pendingKey = 999;
					// Retry resends the score but leaves submitState at 1, so the status display
					// continues.
					NetLauncher.submitScore(score <= 0 ? 0 : score);
				}
				break;
			case 3:
				g.drawString("上传中...", 240 - this.font.stringWidth("上传中...") >> 1,
						160, Graphics.TOP | Graphics.LEFT);
			}

			break;
		case 2:
			lines = GraphicsUtil.splitText("将发送短信提交成绩，是否继续", 200, this.font, '\n');
			g.setFont(this.font);
			g.setColor(0);
			g.fillRect(0, 0, 240, 320);
			g.setColor(-1);
			for (int i = 0; i < lines.length; i++) {
				g.drawString(lines[i], 240 - this.font.stringWidth(lines[i]) >> 1,
						106 + i * this.font.getHeight(), Graphics.TOP | Graphics.LEFT);
			}
			drawSoftKeyLeft(g, -1, "是");
			drawSoftKeyRight(g, -1, "否");

			switch (this.pendingKey)
			{
			case -7:
				openMainMenu();
				this.submitState = 0;
				break;
			case -6:
				this.pendingKey = 999;
				this.submitState = 1;
				NetLauncher.submitScore(score <= 0 ? 0 : score);
			}

		}

		// 与主循环的结束画面更新互斥，释放后主循环不再进入该画面
		synchronized (this) {
			// Each check tests for null first, so repeated paints of this screen release each
			// object at most once. Nothing is left for run's state-9 branch to update.
			if (this.enemies != null) {
				this.enemies.release();
				this.enemies = null;
			}
			if (this.projectiles != null) {
				this.projectiles.releaseImages();
				this.projectiles = null;
			}
			if (this.effects != null) {
				this.effects.release();
				this.effects = null;
			}
			if (this.pickups != null) {
				this.pickups.releaseImages();
				this.pickups = null;
			}
			if (stage != null) {
				stage.release();
				stage = null;
			}
			if (this.levelBackground != null)
				this.levelBackground = null;
		}
	}

	/**
	 * Two-step exit. The first -6 turns on the links page. On that page, -7 ends the program
	 * directly through notifyDestroyed, while -6 goes through the 930709 shutdown path in paint.
	 */
	private void drawExitScreen(Graphics g) {
		clearScreen(g, 0);
		g.setColor(-1);
		if (!this.showExitLinks) {
			g.drawString("确认退出", 240 - this.font.stringWidth("确认退出") >> 1, 106,
					Graphics.TOP | Graphics.LEFT);
			drawSoftKeyLeft(g, -1, "是");
			drawSoftKeyRight(g, -1, "否");

			switch (this.pendingKey)
			{
			// Declining returns to the menu and drops the logo image.
			case -7:
				this.pendingKey = 999;
				this.showExitLinks = false;
				setScreen(3);
				this.logoImage = null;
				break;
			case -6:
				this.pendingKey = 999;
				this.showExitLinks = true;
			}
			return;
		}
		if (this.logoImage == null) {
			this.logoImage = GraphicsUtil.loadImage("/logo/xjoy.png");
		}
		g.drawImage(this.logoImage, 240 - this.logoImage.getWidth() >> 1, 320
				- this.logoImage.getHeight() >> 1, Graphics.TOP | Graphics.LEFT);
		String[] lines = { "更多精彩游戏", "尽在游戏频道", "wap.studio.example" };
		g.setColor(-1);
		for (int i = 0; i < lines.length; i++) {
			g.drawString(lines[i], 240 - this.font.stringWidth(lines[i]) >> 1,
					(320 - 4 * (this.fontHeight + 1)) / 2 + i
							* (this.fontHeight + 1), Graphics.TOP | Graphics.LEFT);
		}
		drawSoftKeyLeft(g, -1, "确认");
		drawSoftKeyRight(g, -1, "退出");

		switch (this.pendingKey)
		{
		case -7:
			this.pendingKey = 999;
			Startup.instance.notifyDestroyed();
			break;
		case -6:
			this.pendingKey = 999;
			screenState = 930709;
		}
	}

	/**
	 * Logs the state and score to System.err on every paint.
	 */
	protected final void paint(Graphics g) {
		g.setFont(this.font);
		System.err.println(screenState + "\t" + "积分: " + score);
		switch (screenState)
		{
		// Only the star key leaves this pause. It restores the saved state, clears held keys and
		// resets the player to frame 1, because keys released while hidden were never seen.
		case 262:
			clearScreen(g, 0);
			g.setColor(16776960);
			GraphicsUtil.drawText(g, 0, "按*键继续", 240
					- this.font.stringWidth("按*键继续") >> 1, 320
					- this.fontHeight >> 1, Graphics.TOP | Graphics.LEFT);

			switch (this.pendingKey)
			{
			case KEY_STAR:
				this.pendingKey = 999;
				screenState = this.savedState;
				resetKeys();
				if (player != null)
					player.setFrames(new int[] { 1 });
			}
			break;
		case 263:
			drawSaveConfirm(g);
			break;
		case 261:
			break;
		case 251:
			break;
		// The about page is built once and kept. -7 returns to the menu and calls reset on the
		// page.
		case 24:
			clearScreen(g, 0);
			if (this.aboutPage == null) {
				this.aboutPage = new TextPage(240, 320,
						"关于\n游戏名称: 神龙守护-游在江湖\n提供商: 示例游戏工作室\n客服电话: 4000000000\n邮箱: service@studio.example");
			}
			this.aboutPage.draw(g);
			if (this.pendingKey == -7) {
				this.pendingKey = 999;
				setScreen(3);
				this.aboutPage.reset();
			}
			break;
		// Help returns to whatever screen recorded savedScreen, then clears it to 0.
		case 25:
			clearScreen(g, 0);

			if (this.helpPage == null)
				this.helpPage = new TextPage(
						240,
						320,
						"帮助\n方向键或2,4,6,8键控制主角的移动\n游戏中中间键或5键释放必杀\n左软键为系统菜单\n在选人界面按右软键返回主菜单\n道具“S”增加主角的速度\n道具“P”增加主角的子弹威力\n道具“B”增加主角的必杀数量\n当道具满时, 会增加主角分数。\n本游戏具有互动功能, 使用互动功能将会产生流量, 流量资费中国移动流量标准资费收取");
			this.helpPage.draw(g);
			if (this.pendingKey == -7) {
				this.pendingKey = 999;
				setScreen(this.savedScreen);
				this.savedScreen = 0;
				this.helpPage.reset();
			}
			break;
		case 26:
			break;
		case 20:
			drawGame(g);
			break;
		case 6:
			drawPauseMenu(g);
			break;
		case 9:
			drawPressCenterPrompt(g);
			break;
		case 7:
			drawStageClear(g);
			break;
		// Waiting screen. Each paint checks the connection and, once connected, opens the menu and
		// launches NetLauncher.
		case 930000:
			clearScreen(g, 0);
			g.setColor(-1);
			g.setFont(this.font);
			String waitMsg = "正在联网...";
			g.drawString(waitMsg, 240 - this.font.stringWidth(waitMsg) >> 1,
					160, Graphics.TOP | Graphics.LEFT);
			if (TextPage.isConnected()) {
				openMainMenu();
				NetLauncher.launch(Startup.instance);
			}
			break;
		case 930001:
			drawNetworkPromptAlt(g);
			break;
		case 930710:
			drawNetworkPrompt(g);
			break;
		// Starts the exit task, waits one second on the painting thread and then ends the program.
		// The state is not changed here, so any further paint repeats these steps.
		case 930709:
			new Thread(new ExitTask(this)).start();
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Startup.instance.notifyDestroyed();
			break;
		case 930707:
			drawExitConfirm(g);
			break;
		case 930708:
			drawExitScreen(g);
			break;
		case 930711:
			drawSubmitScore(g);
			break;
		case 1:
			clearScreen(g, 0);
			g.setColor(-1);
			String loadMsg = "加载中...";
			g.drawString(loadMsg, 240 - this.font.stringWidth(loadMsg) >> 1,
					320 - this.fontHeight >> 1, Graphics.TOP | Graphics.LEFT);
			break;
		case 2:
			break;
		case 3:
			g.drawImage(this.menuBackground, 0, 0, 0);
			g.setColor(16776960);

			if (this.menuItems[this.menuIndex].equals("更多游戏"))
				g.setColor(16711680);
			GraphicsUtil.drawText(g, 0, this.menuItems[this.menuIndex], 240
					- this.font.stringWidth(this.menuItems[this.menuIndex]) >> 1,
					270, Graphics.TOP | Graphics.LEFT);
			break;
		case 4:
			g.drawImage(this.menuBackground, 0, 0, 0);
			g.drawImage(this.selectImage1, 0, 0, 0);
			GraphicsUtil.drawRegion(g, this.selectImage2, this.charIndex
					* (this.selectImage1.getWidth() / 2), 0, this.charIndex
					* (this.selectImage1.getWidth() / 2), 0, this.selectImage1
					.getWidth() / 2, this.selectImage1.getHeight());
			g.setColor(16776960);
			GraphicsUtil.drawText(g, 0, "确认", 2, 320 - this.fontHeight - 2, Graphics.TOP | Graphics.LEFT);
			GraphicsUtil.drawText(g, 0, "返回", 240 - this.font.stringWidth("返回") - 2,
					320 - this.fontHeight - 2, Graphics.TOP | Graphics.LEFT);
			break;
		case 5:
			g.drawImage(this.loadBar, 0, 0, 0);
			g.setClip(0, 280, this.timer, 5);
			g.drawImage(this.loadBar, 0, 280, 0);
			break;
		case 21:
			g.drawImage(this.loadingBackground, 0, 0, 0);
			g.setClip(0, 280, this.timer, 5);
			g.drawImage(this.loadBar, 0, 280, 0);
			break;
		// Stage loading driven by paint. timer rises by 10 per paint and is also the width of the
		// progress bar. Assets are replaced at 0, 10, 30 and 50, and at 240 (24 paints) play
		// starts and progress is saved.
		case 8:
			// At the start everything from the previous stage is dropped so its images can be
			// freed before new ones load.
			if (this.timer == 0) {
				this.projectiles = null;
				this.enemies = null;
				this.effects = null;
				this.pickups = null;
				this.bomb = null;
				stage = null;
				this.menuBackground = null;
				this.selectImage1 = null;
				this.selectImage2 = null;
				this.playerFrames = new int[] { 1 };
			}
			if (this.loadingBackground == null)
				this.loadingBackground = GraphicsUtil
						.loadImage("/LOADING/loading" + (stageIndex + 1) + ".png");
			if (this.loadBar == null)
				this.loadBar = GraphicsUtil
						.loadImage("/LOADING/loadingtiao.png");
			g.drawImage(this.loadingBackground, 0, 0, 0);
			g.setClip(0, 290, this.timer, 5);
			g.drawImage(this.loadBar, 0, 290, 0);
			// The player is rebuilt at (110, 300) from the sprite sheet matching playerType. Held
			// keys are cleared so that movement does not carry over.
			if (this.timer == 10) {
				this.levelBackground = GraphicsUtil.loadImage("/guoguan/guoguan"
						+ playerType + ".png");
				this.rightPressed = false;
				this.leftPressed = false;

				this.downPressed = false;
				this.upPressed = false;
				this.playerImage = (playerType == 1 ? GraphicsUtil
						.loadImage("/players/player.png") : GraphicsUtil
						.loadImage("/players/player2.png"));
				player = new PlayerSprite(this.playerImage, this.playerFrames,
						110, 300, 19, 27, 9, 13);
				this.playerFrames = new int[] { 1 };
				this.scrollOffset = 0;
			}
			if (this.timer == 30) {
				this.hpBar = GraphicsUtil.loadImage("/JIEMIAN/hp.png");
				this.hpBarFrame = GraphicsUtil
						.loadImage("/JIEMIAN/hp_K.png");
				this.levelBackground = GraphicsUtil.loadImage("/guoguan/guoguan"
						+ playerType + ".png");
			}
			// Fresh managers and a background for the current stageIndex, so the stage just
			// cleared is never reused.
			if (this.timer == 50) {
				player.setFrames(new int[] { 1 });
				this.rightPressed = false;
				this.leftPressed = false;

				this.downPressed = false;
				this.upPressed = false;
				this.projectiles = new BulletManager(100);
				this.enemies = new EnemySpawner(80, this);
				this.effects = new EffectManager();
				this.pickups = new PickupManager(20);
				this.bomb = new StageScript(this);
				stage = new ScrollingBackground(stageIndex);
				stage.scrollOffset = 0;
			}
			this.timer += 10;
			// The reset timer and setScreen(20) stop this block from running again. The save
			// writes seven ints in the exact order loadRecord reads them.
			if (this.timer == 240) {
				setScreen(20);
				this.timer = 0;
				byte[] saveData = null;
				try {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					DataOutputStream dos = new DataOutputStream(baos);
					dos.writeInt(health);
					dos.writeInt(score);
					dos.writeInt(ammo);
					dos.writeInt(stageIndex);
					dos.writeInt(playerType);
					dos.writeInt(playerSpeed);
					dos.writeInt(weaponLevel);
					saveData = baos.toByteArray();
					baos.close();
					dos.close();
				} catch (Exception e) {
					System.out.println("保存纪录失败" + e.toString());
				}
				RecordStore store = null;
				try {
					store = RecordStore.openRecordStore("ARPG1",
							true);
					// An empty store gets its first record; otherwise record 1 is overwritten.
					// This keeps a single save at id 1.
					if (store.getNumRecords() <= 0)
						store.addRecord(saveData, 0, saveData.length);
					else
						store.setRecord(1, saveData, 0, saveData.length);
				} catch (Exception e) {
					System.out.println("保存纪录失败" + e.toString());
				} finally {
					closeRecord(store);
				}
				break;
			}
			break;
		default:
		}
	}

	/**
	 * Starting values for a new game. playerType is not touched here, so callers set it before
	 * calling.
	 */
	private static void resetGameData() {
		health = 200;
		score = 0;
		ammo = 10;
		stageIndex = 0;
		playerSpeed = 5;
		weaponLevel = 1;
	}

	/**
	 * Every change of screen goes through here so that timer restarts at 0 for the timed
	 * sequences.
	 */
	private void setScreen(int state) {
		screenState = state;
		this.timer = 0;

		switch (screenState)
		{
		case 4:
			if (this.menuBackground == null)
				this.menuBackground = GraphicsUtil.loadImage("/CAIDAN/kaishi.png");
			break;
		// Builds a complete stage up front. paint's state 8 then discards and rebuilds these
		// objects over its timer steps, using stageIndex for the background.
		case 8:
			this.projectiles = null;
			this.enemies = null;
			this.effects = null;
			this.pickups = null;
			this.bomb = null;
			stage = null;
			this.menuBackground = null;
			this.selectImage1 = null;
			this.selectImage2 = null;
			this.playerFrames = new int[] { 1 };

			this.scrollOffset = 0;
			this.playerImage = (playerType == 1 ? GraphicsUtil
					.loadImage("/players/player.png") : GraphicsUtil
					.loadImage("/players/player2.png"));
			player = new PlayerSprite(this.playerImage, this.playerFrames, 110,
					300, 19, 27, 9, 13);
			this.hpBar = GraphicsUtil.loadImage("/JIEMIAN/hp.png");
			this.hpBarFrame = GraphicsUtil.loadImage("/JIEMIAN/hp_K.png");
			this.levelBackground = GraphicsUtil.loadImage("/guoguan/guoguan"
					+ playerType + ".png");
			this.rightPressed = false;
			this.leftPressed = false;

			this.downPressed = false;
			this.upPressed = false;
			this.projectiles = new BulletManager(100);
			this.enemies = new EnemySpawner(80, this);
			this.effects = new EffectManager();
			this.pickups = new PickupManager(20);
			this.bomb = new StageScript(this);
			stage = new ScrollingBackground(0);
			break;
		// Entering play drops the loading images, which are no longer drawn.
		case 20:
			this.loadBar = null;
			this.loadingBackground = null;
		}
	}

	/**
	 * Update loop that never exits. Each pass runs one step of the current state, requests a
	 * repaint and sleeps 50 ms, giving about 20 ticks per second.
	 */
	public final void run() {
		while (true) {
			switch (screenState) {
			// Waits for dataReady, then loads shared images and the saved record, which fills the
			// static progress fields, and opens the menu.
			case 1:
				if (dataReady) {
					this.gameOverImage = GraphicsUtil
							.loadImage("/guoguan/gameover.png");

					this.hudPoints = GraphicsUtil.loadImage("/hud_pts.png");
					loadRecord();
					this.scrollY = -320;
					this.timer = 0;
					this.phase = 0;
					if (this.menuBackground == null)
						this.menuBackground = GraphicsUtil.loadImage("/CAIDAN/kaishi.png");
					this.menuIndex = 0;

					setScreen(3);
				}
				break;
			// Bounce animation. timer acts as a velocity added to scrollY and grows by 5 each
			// tick. Each time scrollY passes 0, the velocity restarts at -40, -30, -20, -10 and
			// then 0, so each bounce is smaller. At phase 30 the menu opens.
			case 2:
				this.scrollY += this.timer;
				if (this.phase <= 0) {
					this.timer += 5;
					if (this.scrollY > 0) {
						this.timer = -40;
						this.phase += 1;
					}
				} else if (this.phase < 2) {
					this.timer += 5;
					if (this.scrollY > 0) {
						this.scrollY = 0;
						this.timer = -30;
						this.phase += 1;
					}
				} else if (this.phase < 3) {
					this.timer += 5;
					if (this.scrollY > 0) {
						this.scrollY = 0;
						this.timer = -20;
						this.phase += 1;
					}
				} else if (this.phase < 4) {
					this.timer += 5;
					if (this.scrollY > 0) {
						this.scrollY = 0;
						this.timer = -10;
						this.phase += 1;
					}
				} else if (this.phase >= 4) {
					this.timer += 5;
					if (this.scrollY > 0) {
						this.scrollY = 0;
						this.timer = 0;
						this.phase += 1;
					}
				}
				if (this.phase == 30) {
					this.menuBackground =
							GraphicsUtil.loadImage("/CAIDAN/kaishi.png" );

					this.menuIndex = 0;
					setScreen(3);

					this.timer = 0;
					this.phase = 0;
				}
				break;
			case 5:
				this.timer += 1;
				if (this.timer == 20) {
					this.projectiles = null;
					this.enemies = null;
					this.effects = null;
					this.pickups = null;
					this.bomb = null;
					stage = null;
					this.menuBackground = null;
					this.selectImage1 = null;
					this.selectImage2 = null;
					this.playerFrames = new int[] { 1 };
				}
				if (this.timer == 40) {
					this.scrollOffset = 0;
					this.playerImage = (playerType == 1 ? GraphicsUtil
							.loadImage("/players/player.png") : GraphicsUtil
							.loadImage("/players/player2.png"));
					player = new PlayerSprite(this.playerImage, this.playerFrames,
							110, 300, 19, 27, 9, 13);
				}
				if (this.timer == 90) {

					this.hpBar = GraphicsUtil.loadImage("/JIEMIAN/hp.png");
					this.hpBarFrame = GraphicsUtil
							.loadImage("/JIEMIAN/hp_K.png");
				}
				if (this.timer == 130) {
					this.levelBackground = GraphicsUtil.loadImage("/guoguan/guoguan"
							+ playerType + ".png");
					this.rightPressed = false;
					this.leftPressed = false;

					this.downPressed = false;
					this.upPressed = false;
				}
				if (this.timer == 170) {
					this.projectiles = new BulletManager(100);
					this.enemies = new EnemySpawner(80, this);
					this.effects = new EffectManager();
					this.pickups = new PickupManager(20);
					this.bomb = new StageScript(this);
					stage = new ScrollingBackground(0);
				}

				setScreen(20);

				break;
			// After a stage is cleared, the player flies up 5 px per tick. Once above the top
			// edge, the clear panel slides in until slideX reaches 320.
			case 7:
				stage.update();
				player.setFrames(new int[] { 1 });
				player.y -= 5;
				if (player.y < 0) {
					this.slideX += 4;
					if (this.slideX >= 320)
						this.slideX = 320;
				}
				this.effects.update();
				break;
			// Under the lock, the state is checked again. If keyPressed has already moved on to
			// score submission, drawSubmitScore may have released the managers, so they are not
			// touched.
			case 9:
				synchronized (this) {
					if (screenState != 9)
						break;
					// Advances scrollOffset by 3 per tick, capped at 160.
					this.scrollOffset += 3;
					if (this.scrollOffset > 160) {
						this.scrollOffset = 160;
					}
					this.enemies.update(this.projectiles, this);

					this.effects.update();
					this.projectiles.updateAndCollide(this, this.effects,
							this.pickups);
					this.pickups.updateItems();
					this.bomb.update();
				}
				break;
			// One tick of play: scroll the background, move the player, auto-fire a volley
			// matching playerType and weaponLevel, then update enemies, effects, bullets with
			// collisions, pickups and the special attack. A weaponLevel outside 1 to 4 fires
			// nothing.
			case 20:
				stage.update();
				switch (playerType)
				{
				case 1:
					player.move(this.upPressed, this.downPressed,
							this.leftPressed, this.rightPressed);
					switch (weaponLevel)
					{
					case 1:
						// Level 1 spawns two bullets at the same point and speed, so they overlap.
						this.projectiles.spawnPlayerBullet(1, player.x + 1,
								player.y, 0, -13, this);
						this.projectiles.spawnPlayerBullet(1, player.x + 1,
								player.y, 0, -13, this);
						break;
					case 2:
						this.projectiles.spawnPlayerBullet(1, player.x - 2,
								player.y, 0, -13, this);
						this.projectiles.spawnPlayerBullet(1, player.x + 3,
								player.y, 0, -13, this);
						break;
					case 3:
						this.projectiles.spawnPlayerBullet(1, player.x - 2,
								player.y, 0, -13, this);
						this.projectiles.spawnPlayerBullet(1, player.x + 3,
								player.y, 0, -13, this);
						this.projectiles.spawnPlayerBullet(1, player.x - 6,
								player.y + 5, 0, -13, this);
						this.projectiles.spawnPlayerBullet(1, player.x + 7,
								player.y + 5, 0, -13, this);
						break;
					case 4:
						this.projectiles.spawnPlayerBullet(1, player.x - 2,
								player.y, 0, -13, this);
						this.projectiles.spawnPlayerBullet(1, player.x + 3,
								player.y, 0, -13, this);
						this.projectiles.spawnPlayerBullet(1, player.x - 6,
								player.y + 5, 0, -13, this);
						this.projectiles.spawnPlayerBullet(1, player.x + 7,
								player.y + 5, 0, -13, this);
						this.projectiles.spawnPlayerBullet(1, player.x - 10,
								player.y + 8, 0, -13, this);
						this.projectiles.spawnPlayerBullet(1, player.x + 11,
								player.y + 8, 0, -13, this);
						// The outermost pair at level 4 moves at -18 instead of -13, so it pulls
						// ahead of the others.
						this.projectiles.spawnPlayerBullet(1, player.x - 14,
								player.y + 8, 0, -18, this);
						this.projectiles.spawnPlayerBullet(1, player.x + 15,
								player.y + 8, 0, -18, this);
					}
					break;
				case 2:
					player.move(this.upPressed, this.downPressed,
							this.leftPressed, this.rightPressed);
					switch (weaponLevel)
					{
					case 1:
						this.projectiles.spawnPlayerBullet(2, player.x - 4,
								player.y, 0, -14, this);
						this.projectiles.spawnPlayerBullet(2, player.x + 1,
								player.y - 4, 0, -14, this);
						this.projectiles.spawnPlayerBullet(2, player.x + 6,
								player.y, 0, -14, this);
						break;
					case 2:
						this.projectiles.spawnPlayerBullet(2, player.x - 2,
								player.y, 0, -14, this);
						this.projectiles.spawnPlayerBullet(2, player.x + 3,
								player.y, 0, -14, this);
						// From level 2 up, the side bullets of type 2 get a horizontal speed of -2
						// or +2 and spread in a fan. Levels 3 and 4 add wider angles such as ±6
						// and ±10.
						this.projectiles.spawnPlayerBullet(2, player.x - 8,
								player.y + 4, -2, -14, this);
						this.projectiles.spawnPlayerBullet(2, player.x + 10,
								player.y + 4, 2, -14, this);
						break;
					case 3:
						this.projectiles.spawnPlayerBullet(2, player.x - 2,
								player.y, 0, -14, this);
						this.projectiles.spawnPlayerBullet(2, player.x + 3,
								player.y, 0, -14, this);
						this.projectiles.spawnPlayerBullet(2, player.x - 8,
								player.y + 4, -2, -14, this);
						this.projectiles.spawnPlayerBullet(2, player.x + 10,
								player.y + 4, 2, -14, this);
						this.projectiles.spawnPlayerBullet(2, player.x - 5,
								player.y + 5, -6, -15, this);
						this.projectiles.spawnPlayerBullet(2, player.x + 5,
								player.y + 5, 6, -15, this);
						break;
					case 4:
						this.projectiles.spawnPlayerBullet(2, player.x - 2,
								player.y, 0, -14, this);
						this.projectiles.spawnPlayerBullet(2, player.x + 3,
								player.y, 0, -14, this);
						this.projectiles.spawnPlayerBullet(2, player.x - 8,
								player.y + 4, -2, -14, this);
						this.projectiles.spawnPlayerBullet(2, player.x + 10,
								player.y + 4, 2, -14, this);
						this.projectiles.spawnPlayerBullet(2, player.x - 5,
								player.y + 5, -6, -15, this);
						this.projectiles.spawnPlayerBullet(2, player.x - 8,
								player.y + 5, -10, -11, this);
						this.projectiles.spawnPlayerBullet(2, player.x + 5,
								player.y + 5, 6, -15, this);
						this.projectiles.spawnPlayerBullet(2, player.x + 8,
								player.y + 5, 10, -11, this);
					}
					break;
				}

				// New bullets are spawned before updateAndCollide, so they move and can hit on the
				// same tick.
				this.enemies.update(this.projectiles, this);

				this.effects.update();
				this.projectiles.updateAndCollide(this, this.effects,
						this.pickups);
				this.pickups.updateItems();
				this.bomb.update();
				break;
			// Scripted switch to stage 2, 10 timer units per tick. At 20 the player is placed at
			// (105, 280), at 130 the old objects are dropped, at 170 they are rebuilt with a
			// 100-slot spawner, and at 240 (24 ticks) play resumes.
			case 22:
				this.timer += 10;
				if (this.timer == 20) {
					if (player != null) {
						player.x = 105;
						player.y = 280;
					}
					this.playerFrames = new int[] { 1 };
				}
				if (this.timer == 130) {
					this.levelBackground = GraphicsUtil.loadImage("/guoguan/guoguan"
							+ playerType + ".png");
					this.rightPressed = false;
					this.leftPressed = false;

					this.downPressed = false;
					this.upPressed = false;
					this.projectiles = null;
					this.enemies = null;
					this.effects = null;
					this.pickups = null;
					this.bomb = null;
					stage = null;
				}
				if (this.timer == 170) {
					this.projectiles = new BulletManager(100);
					this.enemies = new EnemySpawner(100, this);
					this.effects = new EffectManager();
					this.pickups = new PickupManager(20);
					this.bomb = new StageScript(this);
					stage = new ScrollingBackground(2);
					stageIndex = 2;
					stage.scrollOffset = 0;
				}
				if (this.timer == 240) {
					setScreen(20);
				}
				break;
			// Same sequence as state 22, but it builds stage 3 and sets stageIndex to 3.
			case 23:
				this.timer += 10;
				if (this.timer == 20) {
					if (player != null) {
						player.x = 105;
						player.y = 280;
					}
					this.playerFrames = new int[] { 1 };
				}
				if (this.timer == 130) {
					this.levelBackground = GraphicsUtil.loadImage("/guoguan/guoguan"
							+ playerType + ".png");
					this.rightPressed = false;
					this.leftPressed = false;
					this.downPressed = false;
					this.upPressed = false;
					this.projectiles = null;
					this.enemies = null;
					this.effects = null;
					this.pickups = null;
					this.bomb = null;
					stage = null;
				}
				if (this.timer == 170) {
					this.projectiles = new BulletManager(100);
					this.enemies = new EnemySpawner(100, this);
					this.effects = new EffectManager();
					this.pickups = new PickupManager(20);
					this.bomb = new StageScript(this);
					stage = new ScrollingBackground(3);
					stageIndex = 3;
					stage.scrollOffset = 0;
				}
				if (this.timer == 240) {
					setScreen(20);
				}
				break;
			}
			// Repaint is requested on every pass, whatever the state, so paint-driven dialogs keep
			// checking pendingKey.
			repaint();
			try {
				Thread.sleep(50L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A tap in the bottom-left 24x24 corner acts as key -6 and one in the bottom-right corner as
	 * -7. These match where the soft-key labels are drawn. The bounds are strict, so x = 0 or y =
	 * 320 are ignored.
	 */
	protected final void pointerPressed(int x, int y) {
		this.pendingKey = 999;
		if ((x > 0) && (x < 25) && (y > 295) && (y < 320))
			keyPressed(-6);
		else if ((x > 215) && (x < 240) && (y > 295) && (y < 320))
			keyPressed(-7);
	}

	/**
	 * Clears the simulated key so that a dialog does not act on it again.
	 */
	protected final void pointerReleased(int x, int y) {
		this.pendingKey = 999;
	}

	/**
	 * The key is stored first so dialogs drawn in paint can react to it. States whose input is
	 * handled in paint have no case here.
	 */
	public final void keyPressed(int key) {
		this.pendingKey = key;
		switch (screenState)
		{
		case 20:
			// Arrow codes -1 to -4 and the digit keys 2, 8, 4 and 6 set the held-direction flags
			// that run passes to player.move. Left shows frame 0 (new int[1] is {0}) and right
			// shows frame 2.
			if ((key == -1) || (key == KEY_NUM2)) {
				this.upPressed = true;
			}
			if ((key == -2) || (key == KEY_NUM8)) {
				this.downPressed = true;
			}
			if ((key == -3) || (key == KEY_NUM4)) {
				this.leftPressed = true;
				switch (playerType)
				{
				case 1:
					player.setFrames(new int[1]);
					break;
				case 2:
					player.setFrames(new int[1]);
					break;
				}
			}
			if ((key == -4) || (key == KEY_NUM6)) {
				this.rightPressed = true;
				switch (playerType)
				{
				case 1:
					player.setFrames(new int[] { 2 });
					break;
				case 2:
					player.setFrames(new int[] { 2 });
				}
			}
			// -6 opens the pause menu and remembers play as the state to return to.
			if (key == -6) {
				this.pendingKey = 999;
				this.returnState = 20;
				setScreen(6);
			}
			// Key 5 or -5 starts the special attack only when it is not already running and ammo
			// is left. Each use costs one.
			if (((key == KEY_NUM5) || (key == -5)) && (!this.bomb.running)
					&& (ammo > 0)) {
				ammo--;
				this.bomb.timer = 0;
				this.bomb.running = true;
				return;
			}
			break;
		case 3:
			switch (key)
			{
			case KEY_NUM2:
			case -1:
				// Menu selection wraps: up from 0 goes to the last item, and down from the last
				// item goes to 0.
				this.menuIndex -= 1;
				if (this.menuIndex < 0)
					this.menuIndex = (this.menuItems.length - 1);
				break;
			case KEY_NUM8:
			case -2:
				this.menuIndex += 1;
				if (this.menuIndex > this.menuItems.length - 1)
					this.menuIndex = 0;
				break;
			case KEY_NUM5:
			case -5:
				switch (this.menuIndex)
				{
				case 0:
					// With a save present, a new game first asks in state 263 whether to erase it.
					// Otherwise it goes straight to character select.
					if (loadRecord()) {
						screenState = 263;
						return;
					}
					this.scrollY = 0;
					this.timer = 0;
					this.phase = 0;
					this.selectImage1 = GraphicsUtil.loadImage("/xuanren/xuanren1.png");

					this.selectImage2 = GraphicsUtil.loadImage("/xuanren/xuanren2.png");

					this.charIndex = 0;

					setScreen(4);
					break;
				case 1:
					this.timer = 0;
					// Continue loads the save and goes to stage loading for stageIndex 0 to 3. Any
					// other value leaves the menu showing. Without a save it behaves like a new
					// game.
					if (loadRecord()) {
						stage = new ScrollingBackground(0);
						this.timer += 1;

						switch (stageIndex)
						{
						case 0:
							this.loadBar = GraphicsUtil
									.loadImage("/LOADING/loadingtiao.png");
							this.timer = 0;
							setScreen(8);
							break;
						case 1:
							setScreen(8);
							break;
						case 2:
							setScreen(8);
							break;
						case 3:
							setScreen(8);
						}
					} else {
						this.scrollY = 0;
						this.timer = 0;
						this.phase = 0;
						this.selectImage1 = GraphicsUtil
								.loadImage("/xuanren/xuanren1.png");
						this.selectImage2 = GraphicsUtil
								.loadImage("/xuanren/xuanren2.png");
						this.charIndex = 0;
						setScreen(4);
					}
					break;
				case 2:
					// Launches NetLauncher when the first prompt left netAllowed false or a
					// connection already exists. Otherwise it asks through 930001.
					if ((!netAllowed) || (TextPage.isConnected())) {
						NetLauncher.launch(Startup.instance);
					} else {
						this.netPending = false;
						screenState = 930001;
					}
					break;
				case 3:
					screenState = 930707;
					break;
				case 4:
					// Help is set to return to the menu.
					this.savedScreen = screenState;
					setScreen(25);
					break;
				case 5:
					setScreen(24);
					break;
				case 6:
					screenState = 930708;
				}
				break;
			}
			break;
		case 6:
			switch (key)
			{
			case KEY_NUM2:
			case -1:
				// Pause selection wraps within its three items, 0 to 2.
				this.pauseIndex -= 1;
				if (this.pauseIndex < 0)
					this.pauseIndex = 2;
				break;
			case KEY_NUM8:
			case -2:
				this.pauseIndex += 1;
				if (this.pauseIndex > 2)
					this.pauseIndex = 0;
				break;
			case KEY_NUM5:
			case -5:
			// 5, -5 and -6 all confirm. Item 1 opens help and returns to the pause menu; item 2
			// ends the run through score submission.
			case -6:
				this.pendingKey = 999;
				switch (this.pauseIndex)
				{
				case 0:
					screenState = this.returnState;
					break;
				case 1:
					this.savedScreen = screenState;
					screenState = 25;
					break;
				case 2:
					screenState = 930711;
				}
			}
			break;
		case 7:
			switch (key)
			{
			case -6:
				this.pendingKey = 999;
				// Input is ignored until the slide-in has finished. stageIndex is raised after
				// loading is requested, and paint builds the background when its timer reaches 50,
				// so clearing stage 0 loads stage 1. After stage 3, submission opens and
				// stageIndex becomes 4.
				if (this.slideX >= 320) {
					this.slideX = 0;
					this.timer = 0;
					this.enemies.loadImages();
					if (stageIndex == 0) {
						setScreen(8);
					}
					if (stageIndex == 1) {
						setScreen(8);
					}
					if (stageIndex == 2) {
						setScreen(8);
					}
					if (stageIndex == 3) {
						screenState = 930711;
					}
					stageIndex += 1;
				}
			}
			break;
		case 26:
			if (key == -7)
				setScreen(3);
			break;
		case 251:
			if (key == -7)
				setScreen(6);
			break;
		case 261:
			if (key == -7) {
				setScreen(6);
			}
			break;
		case 9:
			// On the game-over prompt, 5 or -5 goes on to score submission.
			if ((key == -5) || (key == KEY_NUM5))
				screenState = 930711;
			break;
		case 4:
			switch (key)
			{
			case KEY_NUM4:
			case -3:
				// These checks keep charIndex at 0 or 1: left works only above 0, and right only
				// at 0.
				if (this.charIndex > 0)
					this.charIndex -= 1;
				break;
			case KEY_NUM6:
			case -4:
				if (this.charIndex <= 0)
					this.charIndex += 1;
				break;
			case -6:
				this.pendingKey = 999;
				// Column 0 maps to playerType 1 and column 1 to 2. The game data is then reset and
				// the first stage loads.
				if (this.charIndex == 0)
					playerType = 1;
				else
					playerType = 2;
				resetGameData();
				setScreen(8);
				break;
			case -7:
				this.pendingKey = 999;
				setScreen(3);
			}
			break;
		}
	}

	/**
	 * Every release clears pendingKey. A paint-driven dialog therefore reacts only if paint runs
	 * after the press and before the release.
	 */
	public final void keyReleased(int key) {
		this.pendingKey = 999;
		switch (screenState)
		{
		case 20:
			if ((key == -1) || (key == KEY_NUM2)) {
				this.upPressed = false;
			}
			if ((key == -2) || (key == KEY_NUM8)) {
				this.downPressed = false;
			}
			if ((key == -3) || (key == KEY_NUM4)) {
				this.leftPressed = false;
				// After left is released, the neutral frame is shown only if right is not still
				// held, so an overlapping right press keeps its frame.
				if (!this.rightPressed)
					switch (playerType)
					{
					case 1:
						player.setFrames(new int[] { 1 });
						break;
					case 2:
						player.setFrames(new int[] { 1 });
					}
			}
			if ((key == -4) || (key == KEY_NUM6)) {
				this.rightPressed = false;
				if (!this.leftPressed)
					switch (playerType)
					{
					case 1:
						player.setFrames(new int[] { 1 });
						break;
					case 2:
						player.setFrames(new int[] { 1 });
					}
			}
			break;
		}
	}

	/**
	 * Returns true only when record 1 was read in full. Opening with create set to true makes a
	 * missing store appear empty, so the method returns false. A read that fails partway may
	 * already have overwritten some of the static fields.
	 */
	private static boolean loadRecord() {
		boolean success = false;
		RecordStore store = null;
		try {
			store = RecordStore.openRecordStore("ARPG1", true);
			// The finally block still runs on this early return, so the store is closed either
			// way.
			if (store.getNumRecords() <= 0)
				return false;
			byte[] saveData = store.getRecord(1);
			ByteArrayInputStream bais = new ByteArrayInputStream(saveData);
			DataInputStream dis = new DataInputStream(bais);
			health = dis.readInt();
			score = dis.readInt();
			ammo = dis.readInt();
			stageIndex = dis.readInt();
			playerType = dis.readInt();
			playerSpeed = dis.readInt();
			weaponLevel = dis.readInt();
			dis.close();
			success = true;
		} catch (Exception e) {
			System.out.println("读取纪录失败" + e.toString());
			success = false;
		} finally {
			closeRecord(store);
		}
		return success;
	}

	/** 关闭纪录，纪录仍打开时无法删除 */
	private static void closeRecord(RecordStore store) {
		// Errors while closing are ignored, so callers never see a failure from this method.
		try {
			if (store != null)
				store.closeRecordStore();
		} catch (RecordStoreException e) {
		}
	}

	/**
	 * Confirms that the existing save will be erased. -6 resets progress, deletes the store and
	 * opens character select; -7 returns to the menu.
	 */
	private void drawSaveConfirm(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, 500, 500);
		g.setFont(this.font);
		String[] lines = GraphicsUtil
				.splitText("已有存档,清除存档会清空所有的游戏纪录\n是否开始新游戏?",
						240, this.font, '\n');
		g.setColor(-1);
		for (int i = 0; i < lines.length; i++) {
			g.drawString(lines[i], 240 - this.font.stringWidth(lines[i]) >> 1,
					(320 - (lines.length + 1) * (this.fontHeight + 1)) / 2 + i
							* (this.fontHeight + 1), Graphics.TOP | Graphics.LEFT);
		}
		drawSoftKeyLeft(g, -1, "是");
		drawSoftKeyRight(g, -1, "否");

		switch (this.pendingKey)
		{
		case -6:
			this.pendingKey = 999;
			this.scrollY = 0;
			this.timer = 0;
			this.phase = 0;
			stageIndex = 0;
			resetGameData();
			this.selectImage1 = GraphicsUtil.loadImage("/xuanren/xuanren1.png");
			this.selectImage2 = GraphicsUtil.loadImage("/xuanren/xuanren2.png");
			this.charIndex = 0;
			try {
				// Both exceptions are ignored so that a missing or busy store does not block
				// starting a new game. The save is recreated when the first stage finishes
				// loading.
				RecordStore.deleteRecordStore("ARPG1");
			} catch (RecordStoreNotFoundException e) {
			} catch (RecordStoreException e) {
			}
			setScreen(4);
			break;
		case -7:
			this.pendingKey = 999;
			setScreen(3);
		}
	}
}
