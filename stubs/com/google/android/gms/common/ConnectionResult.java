/*
 * Stand-in for Google Play services' ConnectionResult: the outcome of GoogleApiClient.connect(),
 * an error code and, when the user can fix it, a resolution (an activity to start for result).
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

public class ConnectionResult {
	public static final int SUCCESS = 0;
	public static final int SERVICE_MISSING = 1;
	public static final int SERVICE_VERSION_UPDATE_REQUIRED = 2;
	public static final int SERVICE_DISABLED = 3;
	public static final int SIGN_IN_REQUIRED = 4;
	public static final int INVALID_ACCOUNT = 5;
	public static final int RESOLUTION_REQUIRED = 6;
	public static final int NETWORK_ERROR = 7;
	public static final int INTERNAL_ERROR = 8;
	public static final int SERVICE_INVALID = 9;
	public static final int DEVELOPER_ERROR = 10;
	public static final int LICENSE_CHECK_FAILED = 11;

	private static final String[] NAMES = { "SUCCESS", "SERVICE_MISSING", "SERVICE_VERSION_UPDATE_REQUIRED",
			"SERVICE_DISABLED", "SIGN_IN_REQUIRED", "INVALID_ACCOUNT", "RESOLUTION_REQUIRED", "NETWORK_ERROR",
			"INTERNAL_ERROR", "SERVICE_INVALID", "DEVELOPER_ERROR", "LICENSE_CHECK_FAILED" };

	private final int m_error_code;
	private final Intent m_resolution;

	public ConnectionResult(int in_error_code, Intent in_resolution) {
		m_error_code = in_error_code;
		m_resolution = in_resolution;
	}

	public int getErrorCode() {
		return m_error_code;
	}

	public boolean hasResolution() {
		return m_resolution != null;
	}

	/** Starts the resolution activity; its result comes back to in_activity under in_request_code. */
	public void startResolutionForResult(Activity in_activity, int in_request_code) throws IntentSender.SendIntentException {
		if (!hasResolution()) {
			return;
		}
		in_activity.startActivityForResult(m_resolution, in_request_code);
	}

	@Override
	public String toString() {
		String name = (m_error_code >= 0 && m_error_code < NAMES.length) ? NAMES[m_error_code] : "UNKNOWN(" + m_error_code + ")";
		return "ConnectionResult{statusCode=" + name + ", resolution=" + m_resolution + "}";
	}
}
