/*
 * Stand-in for Google Play services' Status: the status code of a finished API call
 * (GamesStatusCodes for the Games APIs).
 */
package com.google.android.gms.common.api;

public final class Status {
	private final int m_status_code;

	public Status(int in_status_code) {
		m_status_code = in_status_code;
	}

	public int getStatusCode() {
		return m_status_code;
	}

	@Override
	public String toString() {
		return "Status{statusCode=" + m_status_code + "}";
	}
}
