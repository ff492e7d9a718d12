/*
 * Stand-in for Google Mobile Ads' ad request; the ad service is not rebuilt here. The builder
 * keeps the test device ids it is given, and the request holds them.
 */
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class AdRequest {
	/// Test device id that stands for any emulator.
	public static final String DEVICE_ID_EMULATOR = "EMULATOR";

	/// Error code for a request the service can't serve (no ad unit id).
	static final int ERROR_CODE_INVALID_REQUEST = 1;

	private final List<String> m_test_devices;

	private AdRequest(List<String> in_test_devices) {
		m_test_devices = in_test_devices;
	}

	public static final class Builder {
		private final List<String> m_test_devices = new ArrayList<String>();

		public Builder addTestDevice(String in_device_id) {
			m_test_devices.add(in_device_id);
			return this;
		}

		public AdRequest build() {
			return new AdRequest(new ArrayList<String>(m_test_devices));
		}
	}
}
