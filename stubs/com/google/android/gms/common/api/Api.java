/*
 * Stand-in for Google Play services' Api: names one service API (Plus, Games) that a
 * GoogleApiClient is built with.
 */
package com.google.android.gms.common.api;

public final class Api {
	private final String m_name;

	public Api(String in_name) {
		m_name = in_name;
	}

	@Override
	public String toString() {
		return m_name;
	}
}
