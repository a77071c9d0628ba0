package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The start screen: shows the splash images in turn, then tells its listener. Also takes the
 * module's settings (soft keys, screen size).
 */
public final class SplashLauncher extends Canvas implements Runnable {

	private static final int SHOW_MS = 1000;

	private static String[] imagePaths;

	private static boolean ready = false;

	private Display display;

	private boolean enabled;

	private GameListener listener;

	private Image image;

	public SplashLauncher(Display display) {
		this.display = display;
		setFullScreenMode(true);
	}

	public static void setImages(String first, String second, String third) {
		imagePaths = new String[] { first, second, third };
	}

	/** Key codes of the left and right soft keys. */
	public static void setSoftKeys(int left, int right) {
		engine.base.GameCanvas.softKeyLeft = left;
		engine.base.GameCanvas.softKeyRight = right;
	}

	public static void setScreenSize(int width, int height) {
		GameCanvas.setScreenSize(width, height);
	}

	/** @return the splash has ended */
	public static boolean isReady() {
		return ready;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setListener(GameListener listener) {
		this.listener = listener;
	}

	/** Shows the splash; a disabled one ends at once. */
	public void start() {
		if (enabled) {
			display.setCurrent(this);
		}
		new Thread(this).start();
	}

	public void run() {
		for (int i = 0; enabled && imagePaths != null && i < imagePaths.length; i++) {
			image = GraphicsUtil.loadImage(imagePaths[i]);
			repaint();
			try {
				Thread.sleep(SHOW_MS);
			} catch (InterruptedException e) {
			}
		}
		image = null;
		ready = true;
		if (listener != null) {
			listener.handleEvent(this, 0);
		}
	}

	protected void paint(Graphics g) {
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, getWidth(), getHeight());
		if (image != null) {
			g.drawImage(image, getWidth() >> 1, getHeight() >> 1, Graphics.HCENTER | Graphics.VCENTER);
		}
	}
}
