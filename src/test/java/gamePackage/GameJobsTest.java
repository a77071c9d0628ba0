/*
 * Plays the game in the emulator as a user would. The MIDlet is started once, and the tests run in
 * name order. Each test leaves the game at menu state 3 for the next one. The helpers send keys
 * and wait on GameCanvas.screenState, or on private fields read through Host.get. Some tests plant
 * actors, bullets or items into the live managers to force a hit, a stage clear or a game over.
 */
package gamePackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import harness.Host;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.SplashLauncher;

/**
 * The game's jobs, run as a user runs them: the MIDlet started in the emulator and keys sent to
 * its canvas. Each test starts and ends at the main menu.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameJobsTest {

	static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, FIRE = -5, UP = -1, DOWN = -2, RIGHT = -4;

	static GameCanvas game;

	@BeforeClass
	public static void startGame() throws Exception {
		Host.start("gamePackage.Startup");
		Host.waitFor("splash", () -> Startup.instance != null && SplashLauncher.isReady());
		game = Startup.instance.gameScreen;
		// The prompt this waits for is dismissed with the right soft key, which leads to menu
		// state 3.
		Host.waitFor("network prompt", () -> GameCanvas.screenState == 930710);
		press(RIGHT_SOFT, 3);
	}

	/** Presses key and holds it until the game reaches state. */
	static void press(int key, int state) throws Exception {
		game.keyPressed(key);
		Host.waitFor("state " + state + " after key " + key, () -> GameCanvas.screenState == state);
		// The key is held until the state changes, so the loop's polling is sure to see it.
		game.keyReleased(key);
	}

	static void menu(int item, int state) throws Exception {
		// Moves down one item at a time, each time waiting for state 3 again, until the private
		// menuIndex equals item.
		while ((Integer) Host.get(game, "menuIndex") != item) {
			press(DOWN, 3);
		}
		press(FIRE, state);
	}

	/** From the main menu into play with character 1 or 2. */
	static void newGame(int character) throws Exception {
		game.keyPressed(FIRE);
		// A saved game first shows prompt 263, which the left soft key turns into character select
		// 4.
		Host.waitFor("select or save prompt", () -> GameCanvas.screenState == 4 || GameCanvas.screenState == 263);
		game.keyReleased(FIRE);
		if (GameCanvas.screenState == 263) {
			press(LEFT_SOFT, 4);
		}
		if (character == 2) {
			press(RIGHT, 4);
		}
		press(LEFT_SOFT, 20);
		assertEquals(character, GameCanvas.playerType);
	}

	static void backToMenu() throws Exception {
		// Pause is state 6; FIRE on pause item 2 leads to 930711, and the right soft key then
		// returns to menu state 3.
		press(LEFT_SOFT, 6);
		while ((Integer) Host.get(game, "pauseIndex") != 2) {
			press(UP, 6);
		}
		press(FIRE, 930711);
		press(RIGHT_SOFT, 3);
	}

	/** @return whether the game's loop thread is still running */
	static boolean loopRunning() {
		// Looks for GameCanvas.run on every live thread's stack, so a loop that has died reads as
		// false.
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (int i = 0; i < stack.length; i++) {
				if (stack[i].getClassName().equals("gamePackage.GameCanvas") && stack[i].getMethodName().equals("run")) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void a_startReachesMainMenuWithDataReadyAndResumesThereAfterHiding() throws Exception {
		assertTrue(GameCanvas.dataReady);
		assertEquals(3, GameCanvas.screenState);
		java.io.ByteArrayOutputStream errors = new java.io.ByteArrayOutputStream();
		java.io.PrintStream err = System.err;
		System.setErr(new java.io.PrintStream(errors, true));
		try {
			// Hiding and then key 42 must come back to the menu without a NullPointerException in
			// the captured System.err.
			game.hideNotify();
			press(42, 3);
			Thread.sleep(300);
		} finally {
			System.setErr(err);
		}
		assertFalse(errors.toString().contains("NullPointerException"));
	}

	@Test
	public void b_newGameWithEachCharacterFiresItsBullets() throws Exception {
		newGame(1);
		assertEquals(200, GameCanvas.health);
		Host.waitFor("character 1 bullets", () -> game.projectiles.playerBullets[0] instanceof SparkProjectile);
		backToMenu();
		newGame(2);
		Host.waitFor("character 2 bullets", () -> game.projectiles.playerBullets[0] instanceof OrbProjectile);
		backToMenu();
	}

	@Test
	public void c_playHitsEnemiesAndPicksUpItems() throws Exception {
		newGame(1);
		int score = GameCanvas.score;
		// A Dropper in the last enemy slot right above the player is shot down with no key
		// pressed; its kill must be worth at least 10 points.
		Actor enemy = new Dropper(game.enemies.images[0], GameCanvas.player.x, 120, game);
		game.enemies.actors[game.enemies.actors.length - 1] = enemy;
		Host.waitFor("enemy shot down", () -> enemy.hitPoints <= 0);
		assertTrue(GameCanvas.score >= score + 10);
		// Items spawned on the player are taken at once: type 1 raises weapon level to 2, type 2
		// raises speed to 7, type 3 raises ammo to 11.
		game.pickups.spawnItem(1, GameCanvas.player.x, GameCanvas.player.y);
		Host.waitFor("weapon level up", () -> GameCanvas.weaponLevel == 2);
		game.pickups.spawnItem(2, GameCanvas.player.x, GameCanvas.player.y);
		Host.waitFor("speed up", () -> GameCanvas.playerSpeed == 7);
		game.pickups.spawnItem(3, GameCanvas.player.x, GameCanvas.player.y);
		Host.waitFor("bomb added", () -> GameCanvas.ammo == 11);
		backToMenu();
	}

	@Test
	public void d_bombClearsTheScreen() throws Exception {
		newGame(1);
		Actor enemy = new Spinner(game.enemies.images[3], 30, 60, game);
		game.enemies.actors[game.enemies.actors.length - 1] = enemy;
		// Key 53 sets off a bomb, which takes ammo from its starting 10 to 9.
		game.keyPressed(53);
		game.keyReleased(53);
		assertEquals(9, GameCanvas.ammo);
		Host.waitFor("bomb over", () -> !((StageScript) Host.get(game, "bomb")).running);
		assertTrue(enemy.hitPoints <= 0);
		backToMenu();
	}

	@Test
	public void e_pauseHelpResumeAndHide() throws Exception {
		newGame(2);
		press(LEFT_SOFT, 6);
		// Pause item 1 opens state 25; the right soft key goes back to pause, and UP then FIRE
		// resumes play in state 20.
		while ((Integer) Host.get(game, "pauseIndex") != 1) {
			press(DOWN, 6);
		}
		press(FIRE, 25);
		press(RIGHT_SOFT, 6);
		press(UP, 6);
		press(FIRE, 20);
		game.hideNotify();
		// Hiding during play moves to state 262, and key 42 resumes play.
		assertEquals(262, GameCanvas.screenState);
		press(42, 20);
		backToMenu();
	}

	@Test
	public void f_bossKilledClearsStageAndLoadsTheNext() throws Exception {
		newGame(1);
		// With 1 hit point the boss dies to the first bullet. After state 7, the test waits for
		// slideX to reach 320 before the left soft key loads stage index 1.
		Actor boss = new BossSprite(game.enemies.images[5], GameCanvas.player.x, 200, game);
		boss.hitPoints = 1;
		game.enemies.actors[game.enemies.actors.length - 1] = boss;
		Host.waitFor("stage clear", () -> GameCanvas.screenState == 7);
		Host.waitFor("clear screen slid in", () -> (Integer) Host.get(game, "slideX") == 320);
		press(LEFT_SOFT, 20);
		assertEquals(1, GameCanvas.stageIndex);
		backToMenu();
	}

	@Test
	public void g_gameOverSubmitsTheScoreBySms() throws Exception {
		newGame(1);
		GameCanvas.health = 1;
		GameCanvas.score = 120;
		game.projectiles.enemyBullets[0] = new StraightBullet(game.pickups.itemImages[0], GameCanvas.player.x,
				GameCanvas.player.y, 0, 0, game);
		Host.waitFor("game over", () -> GameCanvas.screenState == 9);
		// the key and a repaint come while the loop is still updating the game-over screen
		final boolean[] updating = { false };
		// Its update sleeps 500 ms, so FIRE and a repaint arrive while the loop is inside the
		// game-over update; afterwards the loop thread must still run.
		game.enemies.actors[0] = new Actor(game.pickups.itemImages[0], 0, 0, game) {
			public void update(BulletManager bullets, GameCanvas canvas) {
				updating[0] = true;
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
				}
			}

			public void draw(javax.microedition.lcdui.Graphics g) {
			}

			public void affect(PickupManager pickups) {
			}
		};
		Host.waitFor("loop in the game-over update", () -> updating[0]);
		game.keyPressed(FIRE);
		game.repaint();
		game.serviceRepaints();
		game.keyReleased(FIRE);
		assertEquals(930711, GameCanvas.screenState);
		Thread.sleep(600);
		assertTrue(loopRunning());
		game.keyPressed(LEFT_SOFT);
		// The first left soft press reaches submitState 2. The second sends "#0#120#", which is
		// game id 0 and score 120, and waits for status 1.
		Host.waitFor("sms prompt", () -> (Integer) Host.get(game, "submitState") == 2);
		game.keyReleased(LEFT_SOFT);
		game.keyPressed(LEFT_SOFT);
		Host.waitFor("sent", () -> unnamed.NetLauncher.status == 1);
		game.keyReleased(LEFT_SOFT);
		assertTrue(Host.output().contains("SMS to 1065000000: #0#120#"));
		press(LEFT_SOFT, 3);
	}

	@Test
	public void h_continueResumesTheRecordSavedAtStageStart() throws Exception {
		newGame(2);
		GameCanvas.score = 777;
		GameCanvas.weaponLevel = 3;
		backToMenu();
		// Setting type 1 shows that Continue (item 1, state 8) restores type 2 from the saved
		// record, along with the score, weapon level, health and ammo from the stage start.
		GameCanvas.playerType = 1;
		menu(1, 8);
		Host.waitFor("play", () -> GameCanvas.screenState == 20);
		assertEquals(2, GameCanvas.playerType);
		assertEquals(0, GameCanvas.score);
		assertEquals(1, GameCanvas.weaponLevel);
		assertEquals(200, GameCanvas.health);
		assertEquals(10, GameCanvas.ammo);
		backToMenu();
		// clearing the save on a new game deletes it: continue then starts a new game
		while ((Integer) Host.get(game, "menuIndex") != 0) {
			press(DOWN, 3);
		}
		game.keyPressed(FIRE);
		Host.waitFor("save prompt", () -> GameCanvas.screenState == 263);
		game.keyReleased(FIRE);
		press(LEFT_SOFT, 4);
		String[] stores = javax.microedition.rms.RecordStore.listRecordStores();
		// Confirming a new game over a save leaves no ARPG1 store, so Continue then goes to
		// character select.
		assertTrue(stores == null || !java.util.Arrays.asList(stores).contains("ARPG1"));
		press(RIGHT_SOFT, 3);
		menu(1, 4);
		press(RIGHT_SOFT, 3);
	}

	@Test
	public void i_helpAndAboutReturnToTheMenu() throws Exception {
		menu(4, 25);
		press(RIGHT_SOFT, 3);
		menu(5, 24);
		press(RIGHT_SOFT, 3);
	}

	@Test
	public void z_exitConfirmLinksAndQuit() throws Exception {
		// Items 3 and 6 open states 930707 and 930708, each closed with the right soft key. On a
		// second visit, two left soft presses show the links and then quit the MIDlet.
		menu(3, 930707);
		press(RIGHT_SOFT, 3);
		menu(6, 930708);
		press(RIGHT_SOFT, 3);
		menu(6, 930708);
		game.keyPressed(LEFT_SOFT);
		Host.waitFor("links", () -> (Boolean) Host.get(game, "showExitLinks"));
		game.keyReleased(LEFT_SOFT);
		game.keyPressed(LEFT_SOFT);
		Host.waitFor("portal opened and game quit",
				() -> Host.output().contains("http://portal.example/go/game") && Host.output().contains("notifyDestroyed"));
	}
}
