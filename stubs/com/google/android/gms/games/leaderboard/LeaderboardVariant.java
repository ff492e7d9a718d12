/*
 * Stand-in for Google Play Games' LeaderboardVariant: time span and collection of a leaderboard
 * query. The stand-in server keeps one all-time public board per id.
 */
package com.google.android.gms.games.leaderboard;

public final class LeaderboardVariant {
	public static final int TIME_SPAN_ALL_TIME = 2;
	public static final int COLLECTION_PUBLIC = 0;
}
