/*
 * Tests community pieces directly: URL encoding, ItemList selection, scrolling, events and
 * painting, and the new login after status 1007. With no engine loop running, the tests set
 * pressedAction and call update themselves; an inline HttpServer stands in for the community
 * server, its answers steered by loginStatus and counted in logins and listRequests.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import harness.Host;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * Rules of the community module: URL encoding of request data, list selection, keys and
 * painting, and the new login after the server's 1007 (session expired).
 */
public class CommunityRulesTest {

	/** A server that answers each login with loginStatus, and a game list after one 1007. */
	static HttpServer server;

	/**
	 * Status put in every auto_reg answer, which always carries uid 9.
	 */
	static String loginStatus;

	static int logins;

	/**
	 * Counts requests other than auto_reg; the one that brings it to 1 gets 1007, so resetting it
	 * to 0 re-arms one expiry.
	 */
	static int listRequests;

	@BeforeClass
	public static void startDevice() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String body;
			if (exchange.getRequestURI().getPath().endsWith("/auto_reg")) {
				logins++;
				body = "<response><status>" + loginStatus + "</status><message>服务端会话过期</message>"
						+ "<user><uid>9</uid></user></response>";
			} else if (++listRequests == 1) {
				body = "<response><status>1007</status><message>服务端会话过期</message></response>";
			} else {
				body = "<response><status>0</status><message>OK</message>"
						+ "<gameNesting><gameName>g1</gameName></gameNesting></response>";
			}
			byte[] bytes = body.getBytes("UTF-8");
			exchange.sendResponseHeaders(200, bytes.length);
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
			out.close();
		});
		server.start();
		System.setProperty("community.gateway", "127.0.0.1:" + server.getAddress().getPort());
		// the game MIDlet: no engine loop runs to clear the actions set below
		Host.start("gamePackage.Startup");
		Host.waitFor("device", () -> org.microemu.MIDletBridge.getCurrentMIDlet() != null);
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	@Test
	public void urlEncoderKeepsSafeCharsAndPercentEncodesUtf8() {
		assertEquals("mobile_type=1", UrlEncoder.encode("mobile_type=1", "UTF-8"));
		// '=' and '_' stay; space becomes '+', '&' %26, '/' %2F, and 中 its UTF-8 bytes E4 B8 AD.
		// An unknown encoding name must not throw; only ASCII is checked there.
		assertEquals("a+b%26c%2F%E4%B8%AD", UrlEncoder.encode("a b&c/中", "UTF-8"));
		assertEquals("a+b%26c%2F", UrlEncoder.encode("a b&c/", "NO-SUCH-ENCODING"));
	}

	int selectedAfter(ItemList list, int action) {
		// Cleared right after one update, so each call applies exactly one step.
		engine.base.GameCanvas.pressedAction = action;
		list.update();
		engine.base.GameCanvas.pressedAction = 0;
		return list.selectedIndex;
	}

	@Test
	public void itemListWrapsItsSelectionAndScrollsItIntoView() throws Exception {
		Font font = Font.getDefaultFont();
		int h = font.getHeight();
		final int[] fired = { -1 };
		ItemList list = new ItemList();
		list.listener = new GameListener() {
			public void handleEvent(Object source, int eventId) {
				fired[0] = eventId;
			}
		};
		// Two rows of height h fit. Action 6 steps down: at 2 the offset becomes h; at 4 it is
		// 4h+h-2h = 3h; past 4 it wraps to 0 with offset 0. Action 1 from 0 wraps to 4, offset 3h.
		list.setBounds(0, 0, 100, 2 * h);
		for (int i = 0; i < 5; i++) {
			list.addItem(new TextItem("item" + i, font));
		}
		list.selectFirst();
		assertEquals(1, selectedAfter(list, 6));
		assertEquals(0, Host.get(list, "scrollOffset"));
		assertEquals(2, selectedAfter(list, 6));
		assertEquals(h, Host.get(list, "scrollOffset"));
		assertEquals(3, selectedAfter(list, 6));
		assertEquals(4, selectedAfter(list, 6));
		assertEquals(3 * h, Host.get(list, "scrollOffset"));
		assertEquals(0, selectedAfter(list, 6));
		assertEquals(0, Host.get(list, "scrollOffset"));
		assertEquals(4, selectedAfter(list, 1));
		assertEquals(3 * h, Host.get(list, "scrollOffset"));
		// Action 8 fires event 4; actions 2 and 5 fire the ids held in actionLeft and actionRight.
		selectedAfter(list, 8);
		assertEquals(4, fired[0]);
		list.actionLeft = 10;
		list.actionRight = 11;
		selectedAfter(list, 2);
		assertEquals(10, fired[0]);
		selectedAfter(list, 5);
		assertEquals(11, fired[0]);
	}

	/** @return whether the row of item i holds dark (text) pixels */
	static boolean darkTextIn(Image image, int i, int h) {
		int[] rgb = new int[image.getWidth() * h];
		image.getRGB(rgb, 0, image.getWidth(), 0, i * h, image.getWidth(), h);
		for (int j = 0; j < rgb.length; j++) {
			// The low byte is blue; the white ground has 0xff there, so any value below 0x80
			// counts as text.
			if ((rgb[j] & 0xff) < 0x80) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void filledHighlightPaintsTheOtherItemsInTheirOwnColour() {
		Font font = Font.getDefaultFont();
		int h = font.getHeight();
		ItemList list = new ItemList();
		list.setBounds(0, 0, 100, 3 * h);
		for (int i = 0; i < 3; i++) {
			list.addItem(new TextItem("MMMM", font));
		}
		list.selectFirst();
		// Item 1 is selected; the unselected rows 0 and 2 must still show dark pixels on the white
		// ground.
		selectedAfter(list, 6);
		Image image = Image.createImage(100, 3 * h);
		Graphics g = image.getGraphics();
		g.setColor(0xffffff);
		g.fillRect(0, 0, 100, 3 * h);
		list.paint(g);
		assertTrue(darkTextIn(image, 0, h));
		assertTrue(darkTextIn(image, 2, h));
	}

	@Test
	public void expiredSessionLogsInAgainOnceThenRequestsAgain() {
		loginStatus = "1007";
		logins = 0;
		// Every login answers 1007; currentUser must stay null and retries must stop within three
		// auto_reg requests.
		GameCanvas.loadAutoLogin();
		assertNull(GameCanvas.currentUser);
		assertTrue(logins <= 3);

		loginStatus = "0";
		listRequests = 0;
		// The first list request gets 1007; the game must log in again (status 0, uid 9) and
		// repeat it, which returns g1, so listRequests ends at 2.
		Vector games = GameCanvas.getMoreGames();
		assertEquals(2, listRequests);
		assertEquals("9", GameCanvas.currentUser.uid);
		assertEquals(1, games.size());
		assertEquals("g1", ((GameInfo) games.elementAt(0)).gameName);
	}
}
