/*
 * Stand-in for Google Play Games' SnapshotMetadata: facts about one saved game.
 */
package com.google.android.gms.games.snapshot;

public final class SnapshotMetadata {
	private final String m_unique_name;
	private final long m_last_modified;

	public SnapshotMetadata(String in_unique_name, long in_last_modified) {
		m_unique_name = in_unique_name;
		m_last_modified = in_last_modified;
	}

	public String getUniqueName() {
		return m_unique_name;
	}

	public long getLastModifiedTimestamp() {
		return m_last_modified;
	}
}
