/*
 * Stand-in for Google Analytics' Tracker. Instead of sending hits to the Analytics service it logs
 * each one (tag "GAv4"), with its tracking id and the screen name that is set, and keeps the count.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public final class Tracker {
	public static final String TAG = "GAv4";

	private final String m_tracking_id;
	private String m_screen_name = null;
	private int m_hit_count = 0;

	Tracker(String in_tracking_id) {
		m_tracking_id = in_tracking_id;
	}

	public void setScreenName(String in_screen_name) {
		m_screen_name = in_screen_name;
	}

	public void send(Map<String, String> in_hit) {
		Map<String, String> hit = new TreeMap<String, String>(in_hit);
		hit.put("&tid", m_tracking_id);
		if (m_screen_name != null) {
			hit.put("&cd", m_screen_name);
		}
		m_hit_count++;
		Log.i(TAG, "hit " + m_hit_count + ": " + hit);
	}
}
