/*
 * Stand-in for Google Play Games' Snapshot: one opened saved game, its metadata and contents.
 */
package com.google.android.gms.games.snapshot;

public final class Snapshot {
	private final SnapshotMetadata m_metadata;
	private final SnapshotContents m_contents;

	Snapshot(String in_name, byte[] in_data, long in_last_modified) {
		m_metadata = new SnapshotMetadata(in_name, in_last_modified);
		m_contents = new SnapshotContents(in_data);
	}

	public SnapshotMetadata getMetadata() {
		return m_metadata;
	}

	public SnapshotContents getSnapshotContents() {
		return m_contents;
	}
}
