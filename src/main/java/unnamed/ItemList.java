package unnamed;

import engine.base.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Scrollable list of TextItems with a selectable row, key-driven selection
 * and a scroll bar when the content is taller than the view.
 */
public class ItemList extends UiComponent {

	public boolean filledHighlight = true; //Highlight the selected row with a filled bar
	private boolean autoScroll = true; //Selection handling and auto scroll
	
	private boolean wrapForward = true; //Wrap forward
	private boolean wrapBackward = true; //Wrap backward
	public boolean handlesKeys = filledHighlight;
	private boolean clipContent = true; //Clipping with scissors
	
	public Font itemFont; //Default font

	private static Font defaultFont = FontHolder.defaultFont;
	
	public short selectedIndex = -1; //-1 = nothing selected
	private int originX; //Left coordinate
	private int originY; //Top coordinate
	private int scrollOffset; //scroll by how much

	public int itemWidth; //Width available to the items
	private int contentHeight; //Total height of the items

	private int viewWidth;
	private int viewHeight;
	
	public byte mode;

	private Vector backingItems; //Items added to the list
	public Vector items; //Items in the list

	private boolean selectionVisible = true; //Selection visibility
	private boolean needsScrollbar; //Content taller than the view

	public byte alignX;
	public byte alignY;
	
	private int selectionColor = 0x3F760A; //Color tint

	public TextItem selectedItem = null; //Selected item instance
	
	/** Create empty ItemList. */
	public ItemList() {
		clearActions(); //Make existing action codes equal -1
		this.itemFont = defaultFont;
		items = backingItems = new Vector();
	}

	/**
	 * Set bounds of item list
	 */
	public final void setBounds(int originX, int originY, int viewWidth, int viewHeight) {
		this.originX = originX;
		this.originY = originY;
		this.viewWidth = viewWidth;
		this.itemWidth = viewWidth - 5;
		this.viewHeight = viewHeight;
	}

	/**
	 * Add item of type TextItem into this item list
	 * @see TextItem
	 */
	public final void addItem(TextItem item)
	{
		if(backingItems.size() > 0) {
			contentHeight += (0);
		}
		
		item.posY = contentHeight;
		backingItems.addElement(item);
		
		contentHeight += item.height;
		item.parent = this;
	}
	
	/** Center the text item horizontally */
	public final void centerItem(TextItem item) {
		item.posX = (itemWidth - item.width) >> 1;
	}

	/** Adjust selected item (if outside the view) */
	private void adjustScroll() {
		if(items.size() != 0) {
			if(selectedIndex < 0) {
				if(!wrapBackward)
					selectedIndex = 0;
				else
					selectedIndex = (short)(items.size() - 1);
			} else if(selectedIndex > (items.size() - 1)) {
				if(wrapForward)
					selectedIndex = 0;
				else
					selectedIndex = (short)(items.size() - 1);
			}
		}
		if(autoScroll && selectedIndex != -1 && items.size() > 0) {
			TextItem item = ((TextItem)items.elementAt(selectedIndex));
			int top = item.getY() - scrollOffset;
			int bottom = item.getBottom() - scrollOffset;
			
			boolean topVisible = ImageLoader.isInRange(top, viewHeight);
			boolean bottomVisible = ImageLoader.isInRange(bottom, viewHeight);

			boolean centerTop = !topVisible && !bottomVisible;
			boolean scrollUp = centerTop ? (bottom < 0) : !topVisible;
			boolean scrollDown = centerTop ? (bottom >= 0 && viewHeight < top) : !bottomVisible;

			if(scrollUp) {
				scrollOffset += top;
			}
			if(scrollDown) {
				scrollOffset += bottom - viewHeight;
			}
		}
	}

	/** Updates the list: deferred actions, key handling, the selected item
	 * and the selection movement
	 */
	public final void update() {
		flushPending();
		if(!autoScroll)
			return;
		
		handleKeys();

		if(selectedItem != null) {
			selectedItem.update();
		}
		int code = GameCanvas.secondaryAction;
		if(primarySoftKeys) {
			code = GameCanvas.pressedAction;
		}
		
		boolean scrollView = false;

		if(code == Canvas.UP || code == Canvas.DOWN) {
			scrollView = true;
		} else if((GameCanvas.keyHoldFrames > 6)) {
			// key held down: repeat with the held key
			code = GameCanvas.currentAction;
			if(primarySoftKeys) {
				code = GameCanvas.heldAction;
			}
			scrollView = true;
		}
		if(scrollView) {
			moveSelection(code);
		}
		
		if(handlesKeys) {
			switch(code) {
			case Canvas.LEFT:
				dispatchAction(false, actionLeft);
				break;
			case Canvas.RIGHT:
				dispatchAction(false, actionRight);
				break;
			}
		}
	}

	/** Do the specified action when triggered; action code -2 stands for the
	 * selected index
	 * @param force see {@link UiComponent#dispatchAction(boolean, int)}
	 * @param actionCode action identifier
	 */
	public final void dispatchAction(boolean force, int actionCode) {
		if(actionCode == -2) {
			actionCode = selectedIndex;
		}
		super.dispatchAction(force, actionCode);
	}
	
	/** Adjust the selection via keyboard
	 * @param key input
	 */
	private void moveSelection(int key) {
		switch(key) {
		case Canvas.UP:
		case Canvas.DOWN:
			if(key == Canvas.UP) {
				selectedIndex--;
			} else {
				selectedIndex++;
			}
			adjustScroll();
			break;
		} 
	}
	
	/** Paints the visible items, the selection highlight and the scroll bar */
	public final void paint(Graphics g) {

		int itemViewHeight = (contentHeight > viewHeight) ? viewHeight : contentHeight;
		needsScrollbar = contentHeight > viewHeight;
		int scrollBarX = originX + viewWidth - 5;
		int viewX = originX;
		int viewY = originY;
		int viewW = itemWidth;

		boolean showSelection = selectionVisible;

		if(backingItems.size() != 0) {
			if(clipContent) {
				ImageLoader.saveClip(g);
				g.setClip(viewX, viewY, viewW, itemViewHeight);
			}

			g.translate(viewX, viewY - scrollOffset);

			if(autoScroll && selectedIndex != -1 && showSelection && items.size() > 0) {
				selectedItem = ((TextItem)items.elementAt(selectedIndex));

				if(ImageLoader.overlaps(scrollOffset, itemViewHeight, selectedItem.getY(), selectedItem.height)) {
						TextItem item = selectedItem;
						if(filledHighlight) {
							g.setColor(0xebebeb);
							g.fillRect(0, item.posY, (itemWidth - 1), item.height);
						} else {
							item.fillBackground(g, selectionColor);
						}
				}
			} else {
				selectedItem = null;
			}
			
			for(int i = 0; i < backingItems.size(); i++) {
				TextItem item = (TextItem)backingItems.elementAt(i);

				if(ImageLoader.overlaps(scrollOffset, itemViewHeight, item.getY(), item.height)) {
						g.setFont(itemFont);
						if(filledHighlight) {
							if(selectedItem == item) {
								item.paintInverted(g);
							} else {
									item.paintColored(g);
							}
						} else {
							if(selectedItem == item) {
								item.paintSelected(g);
							} else {
								item.paintColored(g);
							}
						}
				}
			}
			g.translate(-viewX, -viewY + scrollOffset);

			if(clipContent) {
				ImageLoader.restoreClip(g);
			}
		}

		if(needsScrollbar) {
			if(clipContent) {
				ImageLoader.saveClip(g);
			}
			ScrollBar.drawScrollBar(g, scrollBarX, originY, viewHeight, scrollOffset, contentHeight, viewHeight);
			if(clipContent) {
				ImageLoader.restoreClip(g);
			}
		}
	}
	
	public final void selectFirst() {
		if(backingItems.size() > 0) {
			this.selectedIndex = 0;
			adjustScroll();
		}
	}
}
