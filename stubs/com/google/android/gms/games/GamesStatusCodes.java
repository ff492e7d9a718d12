/*
 * Stand-in for Google Play Games' GamesStatusCodes: the status codes of Games API results.
 */
package com.google.android.gms.games;

/**
 * Only some of Play Games' status codes; the real class has more.
 */
public final class GamesStatusCodes {
	public static final int STATUS_OK = 0;
	public static final int STATUS_INTERNAL_ERROR = 1;
	public static final int STATUS_CLIENT_RECONNECT_REQUIRED = 2;
	public static final int STATUS_NETWORK_ERROR_STALE_DATA = 3;
	public static final int STATUS_NETWORK_ERROR_NO_DATA = 4;
	public static final int STATUS_NETWORK_ERROR_OPERATION_DEFERRED = 5;
	public static final int STATUS_LICENSE_CHECK_FAILED = 7;
	public static final int STATUS_SNAPSHOT_NOT_FOUND = 4000;
	public static final int STATUS_SNAPSHOT_CREATION_FAILED = 4001;
	public static final int STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE = 4002;
	public static final int STATUS_SNAPSHOT_COMMIT_FAILED = 4003;
	public static final int STATUS_SNAPSHOT_CONFLICT = 4004;
}
