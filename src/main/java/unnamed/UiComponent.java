package unnamed;

import engine.base.GameCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The Ui component.
 *
 * @file UiComponent.java
 */
public class UiComponent {

	public Font font; //Font
	public boolean visible = true; //Visibility
	private boolean deferred = true; //Deferred action
	private int pendingCode = -1; //Pending action code
	private byte pendingTicks; //Pending tick counter
	public int actionUp = 1; //Action codes; -1 disables
	public int actionDown = 2;
	public int actionLeft = -2;
	public int actionRight = -3;
	private int backAction = -2; //Action code for FIRE
	public boolean primarySoftKeys = true; //Primary soft key priority
	public GameListener listener; //Game listener implementation of game actions

	/** Paints the component; the base only applies its font. */
	public void paint(Graphics g) {
		if(font != null) {
			g.setFont(font);
		}
	}

	/** Updates UI component instance. */
	public void update() {
		flushPending();
		handleKeys();
	}
	
	/** Dispatch an action to listener if defined.
	 *  @param force when deferral is enabled, queue the action for a later update
	 *  instead of dispatching it now
	 *  @param actionCode action identifier
	 */
	public void dispatchAction(boolean force, int actionCode) {
		if(deferred && force) {
			// Queue the action; flushPending dispatches it two updates later
			this.pendingCode = actionCode;
			return;
		}
		if(listener != null && actionCode != -1) {
			listener.handleEvent(this, actionCode);
		}
	}

	/**
	 * Reads incoming keys and calls related action
	 * @see GameCanvas
	 */
	public final void handleKeys() {
		int primary = GameCanvas.pressedAction;
		if(!primarySoftKeys) {
			primary = GameCanvas.secondaryAction;
		}
		switch(primary) {
		case Canvas.FIRE:
			dispatchAction(false, backAction); //Call back event
			break;
		case 98:
			dispatchAction(false, actionRight);
			break;
		case 99:
			dispatchAction(false, actionLeft);
			break;
		}
	}
	
	public final void clearActions() {
		actionDown = actionUp = actionRight = actionLeft = -1;
	}
	
	/** Flush pending deferred keycode action */
	public final void flushPending() {
		if(!deferred) return;

		if(pendingCode != -1) {
			if(++pendingTicks >= 2) {
				pendingTicks = 0;
				dispatchAction(false, pendingCode);
				pendingCode = -1;
			}
		}
	}
}
