/*
 * Stand-in for Google+ sign-in's Plus entry class: the Plus API, its options (the app-activity
 * types the game may write) and scopes for GoogleApiClient, and the People API.
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

public final class Plus {
	public static final Api API = new Api("Plus.API");
	public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");
	public static final Scope SCOPE_PLUS_PROFILE = new Scope("https://www.googleapis.com/auth/plus.me");

	public static final People PeopleApi = new People();

	public static final class PlusOptions {
		private final String[] m_activity_types;

		private PlusOptions(String[] in_activity_types) {
			m_activity_types = in_activity_types;
		}

		public static Builder builder() {
			return new Builder();
		}

		public static final class Builder {
			private String[] m_activity_types = new String[0];

			public Builder addActivityTypes(String... in_activity_types) {
				m_activity_types = in_activity_types.clone();
				return this;
			}

			public PlusOptions build() {
				return new PlusOptions(m_activity_types);
			}
		}
	}
}
