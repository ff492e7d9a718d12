/*
 * Stand-in for Google Play Games' SnapshotContents: the bytes of an opened saved game, read and
 * rewritten by the game until the snapshot is committed and closed.
 */
package com.google.android.gms.games.snapshot;

import java.io.IOException;

public final class SnapshotContents {
	private byte[] m_data;
	private boolean m_closed = false;

	SnapshotContents(byte[] in_data) {
		m_data = in_data;
	}

	public byte[] readFully() throws IOException {
		if (m_closed) {
			throw new IOException("Snapshot contents are closed");
		}
		return m_data.clone();
	}

	/** false once the snapshot was committed and closed. */
	public boolean writeBytes(byte[] in_data) {
		if (m_closed) {
			return false;
		}
		m_data = in_data.clone();
		return true;
	}

	byte[] bytes() {
		return m_data;
	}

	boolean isClosed() {
		return m_closed;
	}

	void close() {
		m_closed = true;
	}
}
