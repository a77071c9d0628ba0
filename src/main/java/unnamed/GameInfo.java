/*
 * Field holder for one more-games entry, shown and opened by GameSession.
 */
package unnamed;

/**
 * 更多游戏列表中的一款游戏。
 */
public final class GameInfo {
	public String gameName;
	public String fee;
	public String typeName;
	public String imageUrl;
	public String detailsUrl;
}
