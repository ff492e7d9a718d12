/*
 * Stand-in for Google Play Games' Leaderboards API: submit and load the player's score, answered
 * by the in-memory GamesServer, and the intent of a leaderboard's screen.
 */
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesServer;
import com.google.android.gms.games.GamesStatusCodes;

public final class Leaderboards {
	public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
	public static final String EXTRA_LEADERBOARD_ID = "com.google.android.gms.games.LEADERBOARD_ID";

	public static final class SubmitScoreResult implements Result {
		public Status getStatus() {
			return new Status(GamesStatusCodes.STATUS_OK);
		}
	}

	public static final class LoadPlayerScoreResult implements Result {
		private final LeaderboardScore m_score;

		LoadPlayerScoreResult(LeaderboardScore in_score) {
			m_score = in_score;
		}

		public Status getStatus() {
			return new Status(GamesStatusCodes.STATUS_OK);
		}

		/** null when the player has no score on this board. */
		public LeaderboardScore getScore() {
			return m_score;
		}
	}

	public Intent getLeaderboardIntent(GoogleApiClient in_client, String in_leaderboard_id) {
		GamesServer.checkConnected(in_client);
		return new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, in_leaderboard_id);
	}

	public PendingResult<SubmitScoreResult> submitScoreImmediate(GoogleApiClient in_client, String in_leaderboard_id, long in_score) {
		GamesServer.checkConnected(in_client);
		GamesServer.submitScore(in_leaderboard_id, in_score);
		return new PendingResult<SubmitScoreResult>(new SubmitScoreResult());
	}

	/**
	 * in_span and in_collection are ignored: the stub keeps one best score per leaderboard id,
	 * where Play Games answers for the requested time span and collection.
	 */
	public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient in_client,
			String in_leaderboard_id, int in_span, int in_collection) {
		GamesServer.checkConnected(in_client);
		Long score = GamesServer.score(in_leaderboard_id);
		return new PendingResult<LoadPlayerScoreResult>(new LoadPlayerScoreResult(score == null ? null : new LeaderboardScore(score)));
	}
}
