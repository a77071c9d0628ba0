/*
 * Modal message panel: setMessage wraps the text into lines, and paintBackground draws them
 * centred in a light bordered box with a confirm label at the bottom. Being its own listener, any
 * event it gets hides it by clearing visible.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Small dialog with an error message; FIRE or a soft key closes it.
 */
final class ErrorScreen extends Panel implements GameListener {

	private String[] lines = new String[0];

	public ErrorScreen() {
		applyLayout((byte) 1);
		listener = this;
	}

	public void setMessage(String text) {
		// Wraps at each newline and again wherever a line would exceed the clip width less 8,
		// which leaves a 4-pixel margin on each side.
		lines = GraphicsUtil.splitText(text, clipWidth - 8, FontHolder.font, '\n');
	}

	public void paintBackground(Graphics g) {
		g.setColor(0xebebeb);
		g.fillRect(left, top, width, height);
		g.setColor(0x3F760A);
		g.drawRect(left, top, width - 1, height - 1);
		g.setFont(FontHolder.font);
		g.setColor(0);
		int lineHeight = FontHolder.font.getHeight();
		for (int i = 0; i < lines.length; i++) {
			g.drawString(lines[i], left + (width >> 1), clipY + 4 + i * lineHeight, Graphics.TOP | Graphics.HCENTER);
		}
		g.drawString("确定", left + (width >> 1), top + height - 2, Graphics.BOTTOM | Graphics.HCENTER);
	}

	public void handleEvent(Object source, int eventId) {
		visible = false;
	}
}
