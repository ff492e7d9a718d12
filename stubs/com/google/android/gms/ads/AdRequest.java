/*
 * Stand-in for Google Mobile Ads' ad request; the ad service is not rebuilt here. The stand-in
 * serves no real ads, so test devices change nothing and the request carries nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {
	/// Test device id that stands for any emulator.
	public static final String DEVICE_ID_EMULATOR = "EMULATOR";

	/// Error code for a request the service can't serve (no ad unit id).
	static final int ERROR_CODE_INVALID_REQUEST = 1;

	public static final class Builder {
		public Builder addTestDevice(String in_device_id) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
