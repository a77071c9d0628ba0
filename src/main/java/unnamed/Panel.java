package unnamed;

import engine.base.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Base for screen containers: holds the child components, the bounds chosen
 * by {@link #applyLayout(byte)} and the clip area the children are painted in.
 *
 * @file Panel.java
 */
public class Panel extends UiComponent {
	
	public Vector children = new Vector(); //Ui Components of the panel
	
	public int width; //Panel width
	public int height; //Panel height
	public int top; //Y coordinate
	public int left; //X coordinate
	
	public int clipX; //Clip X coordinate
	public int clipY;
	public int clipWidth;
	public int clipHeight;

	private String label;
	
	/** Creates a panel with the full-screen layout. */
	public Panel() {
		applyLayout((byte) 0); //Applies default panel layout
	}

	/** Inits the panel using layout mode.
	 * @param mode which type of panel
	 */
	public final void applyLayout(byte mode) {
		final int panelWidth = GameCanvas.screenWidth;
		final int panelHeight = GameCanvas.screenHeight;

		final int fullScreen = 0;
		final int smallDialog = 1;
		final int largeDialog = 4;

		switch(mode) {
		case fullScreen:
			top = 0;
			left = 0;
			width = panelWidth;
			height = panelHeight;
			break;

		case smallDialog:
			width = (panelWidth << 1) / 3;
			height = panelHeight / 3;
			left = (panelWidth - width) >> 1;
			top = (panelHeight - height) >> 1;
			break;

		case largeDialog:
			width = (panelWidth << 3) / 9;
			height = panelHeight * (3) / (5);
			left = (panelWidth - width) >> 1;
			top = (panelHeight - height) / 3; //not at center
			break;
		}
		label = null;

		clipX = left + 1;
		clipWidth = width - 2;
		clipY = top + 1 + FontHolder.padding;
		clipHeight = height - 1 - 1 - FontHolder.padding - FontHolder.padding;
	}
	
	/**
	 * Paints the panel background; empty by default
	 * @param graphics paints at this graphics
	 * @see Graphics
	 */
	public void paintBackground(Graphics graphics) {
	}
	
	/**
	 * Paints background, clips to the content area and paints all children
	 * @param graphics paints at this graphics
	 * @see Graphics
	 */
	public void paint(Graphics graphics) {
		paintBackground(graphics);
		graphics.setClip(clipX, clipY, clipWidth, clipHeight);
		
		for(int j = 0; j < children.size(); j++) {
			UiComponent item = (UiComponent)children.elementAt(j);
			item.paint(graphics);
		}
	}
}
