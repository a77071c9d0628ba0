package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Full-screen community page with a soft key bar. The left soft key loads the community again,
 * the right one goes back to the game.
 */
class MenuScreen extends Panel implements GameListener {

	/** Labels of the left and right soft keys. */
	public String[] softKeys = new String[2];

	/** Label shown by a screen with one label. */
	public int selectedIndex = 1;

	public MenuScreen() {
		listener = this;
	}

	public void paintBackground(Graphics g) {
		g.setClip(0, 0, width, height);
		g.setColor(0x202020);
		g.fillRect(0, 0, width, height);
		g.setColor(0x3F760A);
		g.fillRect(0, height - 25, width, 25);
	}

	/** Paints the background and the soft key labels. */
	public void paintLabel(Graphics g) {
		paintBackground(g);
		g.setFont(FontHolder.font);
		g.setColor(0xffffff);
		int y = height - 25 + ((25 - FontHolder.font.getHeight()) >> 1);
		if (softKeys[0] != null) {
			g.drawString(softKeys[0], 9, y, Graphics.TOP | Graphics.LEFT);
		}
		if (softKeys[1] != null) {
			g.drawString(softKeys[1], width - 9, y, Graphics.TOP | Graphics.RIGHT);
		}
	}

	public void paint(Graphics g) {
		paintLabel(g);
	}

	public void handleEvent(Object source, int eventId) {
		if (eventId == actionRight) {
			GameCanvas.restoreDisplay();
		} else if (eventId == actionLeft) {
			GameCanvas.instance.pendingValue = 100;
		}
	}
}
