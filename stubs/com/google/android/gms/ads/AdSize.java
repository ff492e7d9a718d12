/*
 * Stand-in for Google Mobile Ads' ad size; the ad service is not rebuilt here. Only the standard
 * banner, 320 x 50 dp.
 */
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);

	final int m_width_dp;
	final int m_height_dp;

	private AdSize(int in_width_dp, int in_height_dp) {
		m_width_dp = in_width_dp;
		m_height_dp = in_height_dp;
	}
}
