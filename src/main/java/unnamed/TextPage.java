package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A page of wrapped text (help, about). Text taller than the page scrolls up by itself and starts
 * over at the top.
 */
public final class TextPage {

	private static final int MARGIN = 8;

	private int width;
	private int height;
	private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	private String[] lines;
	private int offset;

	public TextPage(int width, int height, String text) {
		this.width = width;
		this.height = height;
		lines = GraphicsUtil.splitText(text, width - 2 * MARGIN, font, '\n');
	}

	/**
	 * Paints the visible lines and the back label, and scrolls one pixel.
	 */
	public void draw(Graphics g) {
		int lineHeight = font.getHeight() + 1;
		int viewHeight = height - lineHeight - 2 * MARGIN;
		int textHeight = lines.length * lineHeight;
		g.setFont(font);
		g.setColor(0xFFFFFF);
		g.setClip(0, MARGIN, width, viewHeight);
		for (int i = 0; i < lines.length; i++) {
			g.drawString(lines[i], MARGIN, MARGIN + i * lineHeight - offset, Graphics.TOP | Graphics.LEFT);
		}
		g.setClip(0, 0, width, height);
		g.drawString("返回", width - 2, height - 2, Graphics.BOTTOM | Graphics.RIGHT);
		if (textHeight > viewHeight && ++offset > textHeight - viewHeight + 2 * lineHeight) {
			offset = 0;
		}
	}

	/** Back to the top. */
	public void reset() {
		offset = 0;
	}

	/**
	 * @return the community login has succeeded
	 */
	public static boolean isConnected() {
		return GameCanvas.currentUser != null;
	}
}
