/*
 * Stand-in for the Google Play Games server (not a Play services class of its own): keeps in
 * memory what the game sends it, the best score of each leaderboard, the state of each
 * achievement and the bytes of each saved game, and answers loads from that.
 */
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.achievement.Achievement;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class GamesServer {

	/** One saved game as the server holds it. */
	public static final class SavedGame {
		public final byte[] data;
		public final long last_modified;

		SavedGame(byte[] in_data, long in_last_modified) {
			data = in_data;
			last_modified = in_last_modified;
		}
	}

	private static final Map<String, Long> s_scores = new LinkedHashMap<String, Long>();
	private static final Map<String, Achievement> s_achievements = new LinkedHashMap<String, Achievement>();
	private static final Map<String, SavedGame> s_saved_games = new LinkedHashMap<String, SavedGame>();

	/** Games calls need a connected client, as with Play services. */
	public static void checkConnected(GoogleApiClient in_client) {
		if (in_client == null || !in_client.isConnected()) {
			throw new IllegalStateException("GoogleApiClient is not connected yet.");
		}
	}

	/** A leaderboard keeps the player's best (highest) score. */
	public static synchronized void submitScore(String in_leaderboard_id, long in_score) {
		Long best = s_scores.get(in_leaderboard_id);
		if (best == null || in_score > best) {
			s_scores.put(in_leaderboard_id, in_score);
		}
	}

	public static synchronized Long score(String in_leaderboard_id) {
		return s_scores.get(in_leaderboard_id);
	}

	private static Achievement achievement(String in_id) {
		Achievement a = s_achievements.get(in_id);
		if (a == null) {
			a = new Achievement(in_id);
			s_achievements.put(in_id, a);
		}
		return a;
	}

	public static synchronized void unlockAchievement(String in_id) {
		achievement(in_id).unlock();
	}

	public static synchronized void incrementAchievement(String in_id, int in_steps) {
		achievement(in_id).increment(in_steps);
	}

	public static synchronized List<Achievement> achievements() {
		List<Achievement> list = new ArrayList<Achievement>();
		for (Achievement a : s_achievements.values()) {
			list.add(a.copy());
		}
		return list;
	}

	/** Returns null for an unknown name unless in_create, which starts it empty. */
	public static synchronized SavedGame openSavedGame(String in_name, boolean in_create) {
		SavedGame saved = s_saved_games.get(in_name);
		if (saved == null && in_create) {
			saved = new SavedGame(new byte[0], System.currentTimeMillis());
			s_saved_games.put(in_name, saved);
		}
		return saved;
	}

	public static synchronized SavedGame commitSavedGame(String in_name, byte[] in_data) {
		SavedGame saved = new SavedGame(in_data.clone(), System.currentTimeMillis());
		s_saved_games.put(in_name, saved);
		return saved;
	}
}
