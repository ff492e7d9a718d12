/*
 * Stand-in for Google Play Games' Achievements API: unlock, increment and load, answered by the
 * in-memory GamesServer, and the intent of the achievements screen.
 */
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesServer;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.List;

public final class Achievements {
	public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

	public static final class LoadAchievementsResult implements Result {
		private final List<Achievement> m_achievements;

		LoadAchievementsResult(List<Achievement> in_achievements) {
			m_achievements = in_achievements;
		}

		public Status getStatus() {
			return new Status(GamesStatusCodes.STATUS_OK);
		}

		public List<Achievement> getAchievements() {
			return m_achievements;
		}
	}

	/**
	 * in_force_reload is ignored; every load reads the in-memory server and reports STATUS_OK,
	 * where Play Games can answer with a network error code.
	 */
	public PendingResult<LoadAchievementsResult> load(GoogleApiClient in_client, boolean in_force_reload) {
		GamesServer.checkConnected(in_client);
		return new PendingResult<LoadAchievementsResult>(new LoadAchievementsResult(GamesServer.achievements()));
	}

	public void unlock(GoogleApiClient in_client, String in_id) {
		GamesServer.checkConnected(in_client);
		GamesServer.unlockAchievement(in_id);
	}

	public void increment(GoogleApiClient in_client, String in_id, int in_steps) {
		GamesServer.checkConnected(in_client);
		GamesServer.incrementAchievement(in_id, in_steps);
	}

	public Intent getAchievementsIntent(GoogleApiClient in_client) {
		GamesServer.checkConnected(in_client);
		return new Intent(ACTION_SHOW_ACHIEVEMENTS);
	}
}
