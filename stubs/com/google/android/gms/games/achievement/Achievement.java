/*
 * Stand-in for Google Play Games' Achievement: one achievement as the Games server holds it. It
 * exists on the server once the game unlocked or incremented it; incrementing makes it incremental.
 * The server keeps no console names or descriptions, so the name is the id.
 */
package com.google.android.gms.games.achievement;

public final class Achievement {
	public static final int STATE_UNLOCKED = 0;
	public static final int STATE_REVEALED = 1;

	public static final int TYPE_STANDARD = 0;
	public static final int TYPE_INCREMENTAL = 1;

	private final String m_id;
	private int m_state = STATE_REVEALED;
	private int m_type = TYPE_STANDARD;
	private int m_current_steps = 0;

	public Achievement(String in_id) {
		m_id = in_id;
	}

	public void unlock() {
		m_state = STATE_UNLOCKED;
	}

	public void increment(int in_steps) {
		m_type = TYPE_INCREMENTAL;
		m_current_steps += in_steps;
	}

	public Achievement copy() {
		Achievement a = new Achievement(m_id);
		a.m_state = m_state;
		a.m_type = m_type;
		a.m_current_steps = m_current_steps;
		return a;
	}

	public String getAchievementId() {
		return m_id;
	}

	public int getState() {
		return m_state;
	}

	public int getType() {
		return m_type;
	}

	public int getCurrentSteps() {
		return m_current_steps;
	}

	public String getName() {
		return m_id;
	}

	public String getDescription() {
		return "";
	}
}
