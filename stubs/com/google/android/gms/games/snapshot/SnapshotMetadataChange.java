/*
 * Stand-in for Google Play Games' SnapshotMetadataChange: metadata (description, cover image) to
 * set when a snapshot is committed. EMPTY_CHANGE keeps the saved metadata as it is.
 */
package com.google.android.gms.games.snapshot;

import android.graphics.Bitmap;

public final class SnapshotMetadataChange {
	public static final SnapshotMetadataChange EMPTY_CHANGE = new SnapshotMetadataChange(null, null);

	private final String m_description;
	private final Bitmap m_cover_image;

	private SnapshotMetadataChange(String in_description, Bitmap in_cover_image) {
		m_description = in_description;
		m_cover_image = in_cover_image;
	}

	public static final class Builder {
		private String m_description = null;
		private Bitmap m_cover_image = null;

		public Builder setDescription(String in_description) {
			m_description = in_description;
			return this;
		}

		public Builder setCoverImage(Bitmap in_cover_image) {
			m_cover_image = in_cover_image;
			return this;
		}

		public SnapshotMetadataChange build() {
			return new SnapshotMetadataChange(m_description, m_cover_image);
		}
	}
}
