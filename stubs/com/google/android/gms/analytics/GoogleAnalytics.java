/*
 * Stand-in for Google Analytics' GoogleAnalytics: one instance per app that makes trackers.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {
	private static GoogleAnalytics s_instance = null;

	private GoogleAnalytics() {}

	public static synchronized GoogleAnalytics getInstance(Context in_context) {
		if (s_instance == null) {
			s_instance = new GoogleAnalytics();
		}
		return s_instance;
	}

	public Tracker newTracker(String in_tracking_id) {
		return new Tracker(in_tracking_id);
	}
}
