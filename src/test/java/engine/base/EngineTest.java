/*
 * Starts the engine MIDlet once in the emulator harness. It checks that the canvas fills the
 * device's full height. It also checks that the loop thread reports each key press as one tick's
 * actions, using the soft key codes set through SplashLauncher.
 */
package engine.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import harness.Host;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.SplashLauncher;

/**
 * The engine MIDlet: its own loop thread reads the keys, mapped as the community module sets them up.
 */
public class EngineTest {

	static GameCanvas canvas;

	/** Records the actions each tick sees. */
	static final Vector actions = new Vector();

	@BeforeClass
	public static void start() throws Exception {
		Host.start("engine.base.MyMidlet");
		// Tests must not touch the canvas before the MIDlet has put it on screen.
		Host.waitFor("engine canvas shown", () -> current() instanceof GameCanvas && current().isShown());
		canvas = (GameCanvas) current();
	}

	static Displayable current() throws Exception {
		Object midlet = org.microemu.MIDletBridge.getCurrentMIDlet();
		return midlet == null ? null : Display.getDisplay((javax.microedition.midlet.MIDlet) midlet).getCurrent();
	}

	@Test
	public void midletShowsTheFullScreenCanvas() {
		assertFalse(GameCanvas.hidden);
		assertEquals(org.microemu.device.DeviceFactory.getDevice().getDeviceDisplay().getFullHeight(), canvas.getHeight());
		assertEquals(canvas.getHeight(), GameCanvas.screenHeight);
	}

	@Test
	public void loopMapsSoftKeysAndGameActionsOncePerPress() throws Exception {
		SplashLauncher.setSoftKeys(-6, -7);
		GameCanvas.setScreen(new BaseScreen() {
			public void onValue(int arg) {
			}

			public void drawContent(Graphics g) {
			}

			public void onTick() {
				// Only ticks that carry an action are recorded, so idle ticks between presses add
				// nothing.
				if (GameCanvas.pressedAction != 0 || GameCanvas.heldAction != 0) {
					actions.addElement(GameCanvas.pressedAction + "/" + GameCanvas.secondaryAction + "/"
							+ GameCanvas.heldAction);
				}
			}
		});
		int[] keys = { -7, -6, -5, -1 };
		for (int i = 0; i < keys.length; i++) {
			canvas.keyPressed(keys[i]);
			// Each press must show up as one recorded tick before the next key is sent, which
			// keeps the list in key order.
			final int seen = i + 1;
			Host.waitFor("key read", () -> actions.size() == seen);
		}
		Thread.sleep(300);
		// Right soft -7 gives 98 and left soft -6 gives 99, as mapped above; FIRE -5 gives 8 and
		// UP -1 gives 1, in all three slots. The pause before it lets any repeat tick appear.
		assertEquals("[98/98/98, 99/99/99, 8/8/8, 1/1/1]", actions.toString());
	}
}
