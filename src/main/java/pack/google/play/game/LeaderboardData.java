/*
 * Holds a leaderboard's numeric and string ids with one integer value.
 */
package pack.google.play.game;

public class LeaderboardData {
	public int nID = 0; 
	public String strID;
	public int data = 0;

}
