/*
 * Builds a scrolling list from the more-games entries: one text row per game, plus an image row
 * before it when the image loads. itemGames is a parallel vector from row index to game. A list
 * event with a row index opens that game's detailsUrl through the MIDlet. The right soft key on
 * the panel returns to the game. refresh rebuilds the list of the last panel created.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 精品推荐: the list of more games with their images. FIRE opens the chosen game's page, the
 * right soft key goes back to the game.
 */
public final class GameSession extends Panel implements GameListener {

	private static final int TITLE_HEIGHT = 24;

	/**
	 * Set by each constructor; refresh only reloads this one.
	 */
	private static GameSession current;

	private ItemList list;

	/** The game of each list item. */
	private Vector itemGames;

	public GameSession() {
		current = this;
		listener = this;
		load();
	}

	/** Loads the list again. */
	public static void refresh() {
		if (current != null) {
			current.load();
		}
	}

	private void load() {
		ItemList items = new ItemList();
		items.listener = this;
		items.filledHighlight = false;
		// The list fills the gap between the 24-pixel title bar and the 25-pixel soft key bar
		// painted below it.
		items.setBounds(clipX, TITLE_HEIGHT, clipWidth, height - TITLE_HEIGHT - 25);
		Vector games = GameCanvas.getMoreGames();
		Vector owners = new Vector();
		for (int i = 0; i < games.size(); i++) {
			if (!(games.elementAt(i) instanceof GameInfo)) {
				continue;
			}
			GameInfo game = (GameInfo) games.elementAt(i);
			// A game with no imageUrl, or whose image fails to load, gets only its text row.
			Image image = game.imageUrl == null ? null : GameCanvas.loadImage(game.imageUrl);
			if (image != null) {
				items.addItem(new ImageItem(image));
				// Added once per row so that itemGames stays aligned with list indices: a game
				// with an image takes two indices, and both map to it.
				owners.addElement(game);
			}
			items.addItem(new TextItem(game.gameName + " " + game.typeName + " " + game.fee, FontHolder.font,
					items.itemWidth));
			owners.addElement(game);
		}
		items.selectFirst();
		itemGames = owners;
		list = items;
		children.removeAllElements();
		children.addElement(items);
	}

	public void update() {
		super.update();
		list.update();
	}

	public void paintBackground(Graphics g) {
		g.setColor(0xffffff);
		g.fillRect(0, 0, width, height);
		g.setFont(FontHolder.font);
		g.setColor(0x3F760A);
		g.fillRect(0, 0, width, TITLE_HEIGHT);
		g.fillRect(0, height - 25, width, 25);
		g.setColor(0xffffff);
		g.drawString("精品推荐", width >> 1, 2, Graphics.TOP | Graphics.HCENTER);
		g.drawString("返回", width - 9, height - 2, Graphics.BOTTOM | Graphics.RIGHT);
	}

	public void handleEvent(Object source, int eventId) {
		// The range check keeps codes outside itemGames, such as negative ones, away from
		// elementAt.
		if (source == list && eventId >= 0 && eventId < itemGames.size()) {
			try {
				GameCanvas.midlet.platformRequest(((GameInfo) itemGames.elementAt(eventId)).detailsUrl);
			} catch (ConnectionNotFoundException e) {
				e.printStackTrace();
			}
		} else if (source == this && eventId == actionRight) {
			GameCanvas.restoreDisplay();
		}
	}
}
