/*
 * Runs the game MIDlet in the headless device against a local CommunityServer and drives its
 * community screens by key codes. The tests share one device, one user and the static session
 * state, so the fixed name order matters: a_ logs in, b_ and c_ each open the recommended list and
 * return to the main menu, and c_ restores the secret that d_ needs.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import harness.Host;

import java.io.File;

import javax.microedition.lcdui.Display;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import stubs.CommunityServer;

/**
 * The community jobs, from the game MIDlet as a user reaches them, against the server stand-in.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CommunityJobsTest {

	static CommunityServer server;

	static gamePackage.GameCanvas game;

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 takes a free port; key k1 and secret s1 match the community properties set below,
		// otherwise each signed request gets status 1002.
		server = new CommunityServer(0, "k1", "s1", new File("stubs/games.txt"));
		server.start();
		System.setProperty("community.gateway", "127.0.0.1:" + server.getPort());
		System.setProperty("community.gameId", "7");
		System.setProperty("community.key", "k1");
		System.setProperty("community.secret", "s1");
		Host.start("gamePackage.Startup");
		Host.waitFor("network prompt", () -> gamePackage.Startup.instance != null && SplashLauncher.isReady()
				&& Display.getDisplay(gamePackage.Startup.instance).getCurrent() instanceof gamePackage.GameCanvas);
		game = (gamePackage.GameCanvas) Display.getDisplay(gamePackage.Startup.instance).getCurrent();
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	/** Sends a key to the engine canvas and holds it until the loop has read it. */
	static void engineKey(int key) throws Exception {
		engine.base.GameCanvas canvas = (engine.base.GameCanvas) Host.get(GameCanvas.class, "loader");
		canvas.keyPressed(key);
		// pendingKey back at 0 means the engine loop has read the key, so later steps see its
		// effect.
		Host.waitFor("key " + key + " read", () -> (Integer) Host.get(engine.base.GameCanvas.class, "pendingKey") == 0);
	}

	/** The game comes back hidden: 按*键继续. */
	static void backToTheGame() throws Exception {
		Host.waitFor("back to the game", () -> Display.getDisplay(gamePackage.Startup.instance).getCurrent() == game);
		// Per the wait labels, 262 is the paused-while-hidden state and 3 the main menu; key code
		// 42 is '*'.
		Host.waitFor("paused while hidden", () -> (Integer) Host.get(gamePackage.GameCanvas.class, "screenState") == 262);
		game.keyPressed(42);
		Host.waitFor("main menu", () -> (Integer) Host.get(gamePackage.GameCanvas.class, "screenState") == 3);
		game.keyReleased(42);
	}

	static void openRecommended() throws Exception {
		Host.set(game, "menuIndex", 2);
		game.keyPressed(-5);
		game.keyReleased(-5);
		Host.waitFor("engine canvas shown", () -> Display.getDisplay(gamePackage.Startup.instance)
				.getCurrent() instanceof engine.base.GameCanvas && !engine.base.GameCanvas.hidden);
	}

	@Test
	public void a_yesOnTheNetworkPromptLogsIn() throws Exception {
		game.keyPressed(-6);
		Host.waitFor("login", () -> GameCanvas.currentUser != null);
		game.keyReleased(-6);
		// uid is 1 because this is the stub's first registration; the stub names a user 玩家 plus
		// the last four digits of the caller id, so that id ends in 0000.
		assertEquals("1", GameCanvas.currentUser.uid);
		assertEquals("玩家0000", GameCanvas.currentUser.name);
		Host.waitFor("main menu", () -> (Integer) Host.get(gamePackage.GameCanvas.class, "screenState") == 3);
	}

	@Test
	public void b_recommendedGamesListOpensAPageAndGoesBack() throws Exception {
		openRecommended();
		Host.waitFor("game list", () -> GameCanvas.screens[0] instanceof GameSession
				&& !(Boolean) Host.get(GameCanvas.class, "showLoading"));
		ItemList list = (ItemList) Host.get(GameCanvas.screens[0], "list");
		assertEquals(6, list.items.size());
		assertTrue(list.items.elementAt(0) instanceof ImageItem);
		assertEquals("雷霆战机 射击 免费", ((TextItem) list.items.elementAt(1)).text);
		engineKey(-2);
		engineKey(-2);
		// Two -2 presses move the selection to 2; -5 on it must then request that game's details
		// page.
		assertEquals(2, list.selectedIndex);
		engineKey(-5);
		Host.waitFor("page request", () -> Host.output().contains("http://service.example/cmgcenter/games/1002"));
		engineKey(-7);
		backToTheGame();
	}

	@Test
	public void c_wrongSecretShowsTheMappedServerMessage() throws Exception {
		// The wrong secret fails the stub's signature check, which answers 1002; clearing user and
		// session forces a new login, whose failure must show the game's own message and leave
		// session null.
		GameCanvas.setSession(7, "k1", "wrong");
		GameCanvas.currentUser = null;
		GameCanvas.session = null;
		openRecommended();
		Host.waitFor("error dialog", () -> GameCanvas.screens[1] instanceof ErrorScreen);
		String[] lines = (String[]) Host.get(GameCanvas.screens[1], "lines");
		assertEquals("登陆失败，请使用正确方式进行登陆！", String.join("", lines));
		assertNull(GameCanvas.session);
		engineKey(-5);
		assertFalse(GameCanvas.screens[1].visible);
		engineKey(-7);
		backToTheGame();
		GameCanvas.setSession(7, "k1", "s1");
	}

	@Test
	public void d_orderSmsCarriesKeyAndGame() throws Exception {
		assertTrue(GameCanvas.sendOrderSms(5));
		// The sms stub prints each text as "SMS to NUMBER: TEXT", so the order's body must carry
		// key k1 and the value 5.
		assertTrue(Host.output().contains("SMS to 1065000000: #k1#5#"));
	}
}
