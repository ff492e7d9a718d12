/*
 * Stand-in for Google Analytics' HitBuilders: build the parameter map of a screen-view or an event
 * hit for Tracker.send.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public final class HitBuilders {

	public static class ScreenViewBuilder {
		public Map<String, String> build() {
			Map<String, String> hit = new HashMap<String, String>();
			hit.put("&t", "screenview");
			return hit;
		}
	}

	public static class EventBuilder {
		private final Map<String, String> m_hit = new HashMap<String, String>();

		public EventBuilder() {
			m_hit.put("&t", "event");
		}

		public EventBuilder setCategory(String in_category) {
			m_hit.put("&ec", in_category);
			return this;
		}

		public EventBuilder setAction(String in_action) {
			m_hit.put("&ea", in_action);
			return this;
		}

		public EventBuilder setLabel(String in_label) {
			m_hit.put("&el", in_label);
			return this;
		}

		public EventBuilder setValue(long in_value) {
			m_hit.put("&ev", Long.toString(in_value));
			return this;
		}

		public Map<String, String> build() {
			return new HashMap<String, String>(m_hit);
		}
	}
}
