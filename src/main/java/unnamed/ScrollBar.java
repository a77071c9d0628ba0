package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A minimal vertical scroll bar.
 * Thin grey track; thumb painted over the scrollable range
 */
public final class ScrollBar {
	public static void drawScrollBar(Graphics g, int x, int y,
			int heigth, int itemToSkip, int allItems, int numVisible) {
		if(allItems == 0 || allItems < numVisible) {
			return;
		}

		if(itemToSkip + numVisible > allItems) {
			itemToSkip = allItems - numVisible;
		}
		g.setClip(x, y, 5, heigth);
		
		g.setColor(0xd2d2d2);
		g.fillRect(x, y, 5, heigth);
		
		int size = heigth * numVisible / allItems;
		int offset = itemToSkip * heigth / allItems;
		
		g.setColor(0x6c6c6c);
		g.fillRect(x, y + offset, 5, size);
	}
}
