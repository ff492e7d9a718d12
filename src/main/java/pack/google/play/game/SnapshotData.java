/*
 * Holds a saved snapshot's ids, a long last_time value and its raw bytes.
 */
package pack.google.play.game;

public class SnapshotData {
	public int nID = 0;
	public String strID;
	public long last_time = 0;
	public byte[] data = null;
}
