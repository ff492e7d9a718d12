/*
 * Stand-in for Google Play Games' LeaderboardScore: the player's score on one leaderboard.
 */
package com.google.android.gms.games.leaderboard;

public final class LeaderboardScore {
	private final long m_raw_score;

	public LeaderboardScore(long in_raw_score) {
		m_raw_score = in_raw_score;
	}

	public long getRawScore() {
		return m_raw_score;
	}
}
