package unnamed;

import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Image loading, sprite-sheet cells, outlined text, digit strips, text wrapping and random
 * numbers for the game and the community screens.
 */
public final class GraphicsUtil {

	private static Random random = new Random();

	/**
	 * @return the image resource at path, or null (with a log line) when it is missing
	 */
	public static Image loadImage(String path) {
		// 从类路径读取，MIDlet 构造期间也可用
		InputStream in = GraphicsUtil.class.getResourceAsStream(path);
		try {
			return Image.createImage(in);
		} catch (Exception e) {
			System.out.println("图片载入失败: " + path);
			return null;
		}
	}

	/**
	 * Draws the w x h cell at srcX, srcY of img with its top-left corner at x, y.
	 */
	public static void drawRegion(Graphics g, Image img, int x, int y, int srcX, int srcY, int w, int h) {
		int cx = g.getClipX();
		int cy = g.getClipY();
		int cw = g.getClipWidth();
		int ch = g.getClipHeight();
		g.clipRect(x, y, w, h);
		g.drawImage(img, x - srcX, y - srcY, Graphics.TOP | Graphics.LEFT);
		g.setClip(cx, cy, cw, ch);
	}

	/**
	 * Draws text in the current colour with a 1-pixel outline in colour outline.
	 */
	public static void drawText(Graphics g, int outline, String text, int x, int y, int anchor) {
		int color = g.getColor();
		g.setColor(outline);
		g.drawString(text, x - 1, y, anchor);
		g.drawString(text, x + 1, y, anchor);
		g.drawString(text, x, y - 1, anchor);
		g.drawString(text, x, y + 1, anchor);
		g.setColor(color);
		g.drawString(text, x, y, anchor);
	}

	/**
	 * Draws value from a strip of ten w x h digit cells, gap pixels apart. align 1 puts the right
	 * edge at x, 0 the left edge.
	 */
	public static void drawNumber(Graphics g, Image digits, int value, int x, int y, int w, int h, int align, int gap) {
		String s = String.valueOf(value);
		int left = x;
		if (align == 1) {
			left = x - s.length() * (w + gap) + gap;
		}
		for (int i = 0; i < s.length(); i++) {
			int d = s.charAt(i) - '0';
			if (d >= 0 && d <= 9) {
				drawRegion(g, digits, left + i * (w + gap), y, d * w, 0, w, h);
			}
		}
	}

	/**
	 * @return the lines of text split at sep, each wrapped to width in font
	 */
	public static String[] splitText(String text, int width, Font font, char sep) {
		Vector lines = new Vector();
		int start = 0;
		while (true) {
			int end = text.indexOf(sep, start);
			String part = end < 0 ? text.substring(start) : text.substring(start, end);
			int lineStart = 0;
			for (int i = 1; i <= part.length(); i++) {
				if (i - lineStart > 1 && font.substringWidth(part, lineStart, i - lineStart) > width) {
					lines.addElement(part.substring(lineStart, i - 1));
					lineStart = i - 1;
				}
			}
			lines.addElement(part.substring(lineStart));
			if (end < 0) {
				break;
			}
			start = end + 1;
		}
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}

	/**
	 * @return a random number from min to max, both included
	 */
	public static int randomInt(int min, int max) {
		return min + random.nextInt(max - min + 1);
	}
}
