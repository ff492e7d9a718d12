/*
 * Stand-in for Google Mobile Ads' ad listener (the events an ad reports to the app); the ad
 * service itself is not rebuilt here. Each event does nothing until a caller overrides it.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int in_error_code) {
	}

	public void onAdOpened() {
	}

	public void onAdClosed() {
	}

	public void onAdLeftApplication() {
	}
}
