package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A text item, optionally wrapped to a maximum width, painted at posX/posY.
 */
public class TextItem extends UiComponent {
	private int color = 130817; //130817 means no custom colour
	private String[] wrappedLines;
	private boolean wrapped = false;
	private static final byte LINE_SPACING = 1;
	
	public String text; //Caption
	
	//Position
	public int posX;
	public int posY;
	
	public int width; //Width
	public int height; //Height
	
	public ItemList parent; //ItemList this item was added to
	
	/** Creates an empty item indented by 5 pixels */
	public TextItem() {
		posX = 5;
	}
	
	/**
	 * Initializer  with the font parameter
	 * @param text caption
	 * @param font The font used to display the current caption
	 */
	public TextItem(String text, Font font) {
		super();
		color = 0;
		this.font = font;
		this.text = text;
		width = this.font.stringWidth(this.text);
		height = this.font.getHeight();
	}

	/** Initializer with the font parameter and max. width  */
	public TextItem(String text, Font font, int maxWidth) {
		super();
		color = 0;
		this.font = font;
		this.text = text;
		if(font.stringWidth(text) > maxWidth) {
			this.wrappedLines = GraphicsUtil.splitText(text, maxWidth, this.font, '\n');
			width = maxWidth;
			height = wrappedLines.length * this.font.getHeight() + (wrappedLines.length - 1) * LINE_SPACING;
			this.wrapped = true;
		} else {
			width = this.font.stringWidth(this.text);
			height = this.font.getHeight();
		}
	}
	
	
	public final void paintSelected(Graphics g) {
		paintInverted(g);
	}
	
	public final void paintColored(Graphics g) {
		boolean customColor = (color != 130817);
		if(customColor) {
			g.setColor(color); //Customized color of the Text Item
		}
		paintText(g);
	}

	/** Generic function for drawing full text label */
	public void paintText(Graphics g) {
		if(font != null) {
			g.setFont(font); //Sets current font for drawing
		}
		
		if(text != null) {
			if(wrapped) {
				for(int i = 0; i < wrappedLines.length; i++) {
					g.drawString(wrappedLines[i], posX, posY + i * (font.getHeight() + LINE_SPACING), 0);
				}
			} else {
				g.drawString(text, posX, posY, 0);
			}
		}
	}
	
	/*Paints the text in white*/
	public final void paintInverted(Graphics g) {
		g.setColor(0xFFFFFF);
		paintText(g);
	}
	
	public final void paint(Graphics g) {
		paintColored(g);
	}

	/** Fill in the back rectangle - highlight */
	public void fillBackground(Graphics g, int color) {
		g.setColor(color);
		g.fillRect(posX, posY, width, height);
	}
	
	public final int getY() {
		return posY;
	}
	
	public final int getBottom() {
		return posY + height;
	}
	
	public static boolean isSelectable() {
		return true;
	}
	
	public static boolean isClickable() {
		return true;
	}
}
