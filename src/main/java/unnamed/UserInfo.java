/*
 * Plain field holder for one community user's profile, rank and score.
 */
package unnamed;

/**
 * 社区用户信息。
 */
public final class UserInfo {
	public String uid;
	public String ub;
	public String feint;
	public int rank;
	public String name;
	public int score;
	public String profilePictureUrl;
	public String province;
	public String city;
	public String mood;
}
