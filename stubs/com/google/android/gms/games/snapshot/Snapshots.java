/*
 * Stand-in for Google Play Games' Snapshots API (saved games): open (creating when asked),
 * commit and close, answered by the in-memory GamesServer, and the intent of the saved-games
 * screen. One device writes here, so an open never meets a conflict.
 */
package com.google.android.gms.games.snapshot;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesServer;
import com.google.android.gms.games.GamesStatusCodes;

public final class Snapshots {
	public static final String ACTION_SHOW_SELECT_SNAPSHOT = "com.google.android.gms.games.SHOW_SELECT_SNAPSHOT";
	public static final String EXTRA_SNAPSHOT_METADATA = "com.google.android.gms.games.SNAPSHOT_METADATA";
	public static final String EXTRA_SNAPSHOT_NEW = "com.google.android.gms.games.SNAPSHOT_NEW";

	public static final class OpenSnapshotResult implements Result {
		private final Status m_status;
		private final Snapshot m_snapshot;

		OpenSnapshotResult(int in_status_code, Snapshot in_snapshot) {
			m_status = new Status(in_status_code);
			m_snapshot = in_snapshot;
		}

		public Status getStatus() {
			return m_status;
		}

		public Snapshot getSnapshot() {
			return m_snapshot;
		}

		/** Opens here never conflict, so there is no conflicting snapshot or conflict id. */
		public Snapshot getConflictingSnapshot() {
			return null;
		}

		public String getConflictId() {
			return null;
		}
	}

	public static final class CommitSnapshotResult implements Result {
		private final Status m_status;

		CommitSnapshotResult(int in_status_code) {
			m_status = new Status(in_status_code);
		}

		public Status getStatus() {
			return m_status;
		}
	}

	public PendingResult<OpenSnapshotResult> open(GoogleApiClient in_client, String in_name, boolean in_create_if_not_found) {
		GamesServer.checkConnected(in_client);
		GamesServer.SavedGame saved = GamesServer.openSavedGame(in_name, in_create_if_not_found);
		if (saved == null) {
			return new PendingResult<OpenSnapshotResult>(new OpenSnapshotResult(GamesStatusCodes.STATUS_SNAPSHOT_NOT_FOUND, null));
		}
		return new PendingResult<OpenSnapshotResult>(new OpenSnapshotResult(GamesStatusCodes.STATUS_OK,
				new Snapshot(in_name, saved.data.clone(), saved.last_modified)));
	}

	/** Keeps in_snapshot as the one to use. */
	public PendingResult<OpenSnapshotResult> resolveConflict(GoogleApiClient in_client, String in_conflict_id, Snapshot in_snapshot) {
		// The conflict id is not checked and nothing is written to the server, where Play Games
		// would make in_snapshot the saved version.
		GamesServer.checkConnected(in_client);
		return new PendingResult<OpenSnapshotResult>(new OpenSnapshotResult(GamesStatusCodes.STATUS_OK, in_snapshot));
	}

	/**
	 * in_change is ignored, so no description or cover image is ever stored, unlike Play Games,
	 * which applies them to the saved game's metadata.
	 */
	public PendingResult<CommitSnapshotResult> commitAndClose(GoogleApiClient in_client, Snapshot in_snapshot, SnapshotMetadataChange in_change) {
		GamesServer.checkConnected(in_client);
		SnapshotContents contents = in_snapshot.getSnapshotContents();
		if (contents.isClosed()) {
			return new PendingResult<CommitSnapshotResult>(new CommitSnapshotResult(GamesStatusCodes.STATUS_SNAPSHOT_COMMIT_FAILED));
		}
		GamesServer.commitSavedGame(in_snapshot.getMetadata().getUniqueName(), contents.bytes());
		contents.close();
		return new PendingResult<CommitSnapshotResult>(new CommitSnapshotResult(GamesStatusCodes.STATUS_OK));
	}

	public Intent getSelectSnapshotIntent(GoogleApiClient in_client, String in_title, boolean in_allow_add,
			boolean in_allow_delete, int in_max_snapshots) {
		GamesServer.checkConnected(in_client);
		return new Intent(ACTION_SHOW_SELECT_SNAPSHOT)
				.putExtra("title", in_title)
				.putExtra("allowAdd", in_allow_add)
				.putExtra("allowDelete", in_allow_delete)
				.putExtra("maxSnapshots", in_max_snapshots);
	}
}
