package unnamed;

import javax.microedition.lcdui.Font;

/**
 * Fonts and spacing shared by the community screens.
 */
public final class FontHolder {
	public static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	public static Font defaultFont = Font.getDefaultFont();
	public static int padding = 2;
}
