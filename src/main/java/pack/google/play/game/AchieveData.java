/*
 * Holds one achievement's ids, texts, unlock flag and incremental step count.
 */
package pack.google.play.game;

public class AchieveData {
	public int nID = 0;
	public String strID;
	public String strName;
	public String strDes;
	public boolean unlocked = false;
	public boolean incremental = false;
	public int steps = 0;
	
}
