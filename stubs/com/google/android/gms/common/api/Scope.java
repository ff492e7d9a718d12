/*
 * Stand-in for Google Play services' Scope: an OAuth scope that a GoogleApiClient asks for.
 */
package com.google.android.gms.common.api;

public final class Scope {
	private final String m_uri;

	public Scope(String in_uri) {
		m_uri = in_uri;
	}

	@Override
	public String toString() {
		return m_uri;
	}
}
