/*
 * Draws the menu background, then the soft-key label at selectedIndex in white, right-aligned and
 * vertically centred in the bottom 25-pixel strip.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * 游戏更多信息的菜单。
 * 
 */
final class DownloadMenu extends MenuScreen
{
	public final void paintLabel(Graphics g) {
		super.paintBackground(g);
		int y = height - 25;
		g.setFont(FontHolder.font);
		g.setColor(0xffffff);

		int x = width - 9;
		g.drawString(this.softKeys[selectedIndex], x, y
				+ ((25 - g.getFont().getHeight()) >> 1), Graphics.TOP | Graphics.RIGHT);
	}
}
