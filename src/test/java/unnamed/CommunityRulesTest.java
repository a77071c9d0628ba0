package unnamed;

import static org.junit.Assert.assertEquals;

import harness.Host;

import javax.microedition.lcdui.Font;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Rules of the community module: URL encoding of request data, list selection and scrolling.
 */
public class CommunityRulesTest {

	@BeforeClass
	public static void startDevice() throws Exception {
		Host.start("engine.base.MyMidlet");
		Host.waitFor("device", () -> org.microemu.MIDletBridge.getCurrentMIDlet() != null);
	}

	@Test
	public void urlEncoderKeepsSafeCharsAndPercentEncodesUtf8() {
		assertEquals("mobile_type=1", UrlEncoder.encode("mobile_type=1", "UTF-8"));
		assertEquals("a+b%26c%2F%E4%B8%AD", UrlEncoder.encode("a b&c/中", "UTF-8"));
	}

	int selectedAfter(ItemList list, int action) {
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
		selectedAfter(list, 8);
		assertEquals(4, fired[0]);
	}
}
