/*
 * Stand-in for Google Play Games' Games entry class: the Games API and scope for GoogleApiClient,
 * sign-out, and the Leaderboards, Achievements and Snapshots APIs, all answered by the in-memory
 * GamesServer.
 */
package com.google.android.gms.games;

import com.google.android.gms.common.AccountStore;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.snapshot.Snapshots;

public final class Games {
	public static final Api API = new Api("Games.API");
	public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");

	public static final Leaderboards Leaderboards = new Leaderboards();
	public static final Achievements Achievements = new Achievements();
	public static final Snapshots Snapshots = new Snapshots();

	/** Signs the account out of Play services and drops the client's connection. */
	public static void signOut(GoogleApiClient in_client) {
		GamesServer.checkConnected(in_client);
		AccountStore.signOut();
		in_client.disconnect();
	}
}
