/*
 * Stand-in for Google Mobile Ads' full-screen interstitial ad; the ad service is not rebuilt
 * here. loadAd answers later on the main looper: onAdLoaded, or onAdFailedToLoad(1) (invalid
 * request) when no ad unit id is set; isLoading is true until then, isLoaded after a good load.
 * show() opens the loaded ad (onAdOpened, posted) and the stand-in dismisses it itself right
 * after (onAdClosed, posted next); no ad screen is drawn. An ad shows once: after show it is no
 * longer loaded. show() without a loaded ad does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
	private final Handler m_handler = new Handler(Looper.getMainLooper());
	private String m_ad_unit_id = null;
	private AdListener m_ad_listener = null;
	private boolean m_loading = false;
	private boolean m_loaded = false;

	public InterstitialAd(Context in_context) {
	}

	public void setAdUnitId(String in_ad_unit_id) {
		m_ad_unit_id = in_ad_unit_id;
	}

	public void setAdListener(AdListener in_ad_listener) {
		m_ad_listener = in_ad_listener;
	}

	public boolean isLoading() {
		return m_loading;
	}

	public boolean isLoaded() {
		return m_loaded;
	}

	public void loadAd(AdRequest in_request) {
		m_loading = true;
		m_handler.post(new Runnable() {
			@Override
			public void run() {
				m_loading = false;
				m_loaded = m_ad_unit_id != null && m_ad_unit_id.length() > 0;
				if (m_ad_listener == null) {
					return;
				}
				if (m_loaded) {
					m_ad_listener.onAdLoaded();
				} else {
					m_ad_listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
				}
			}
		});
	}

	public void show() {
		if (!m_loaded) {
			return;
		}
		m_loaded = false;
		m_handler.post(new Runnable() {
			@Override
			public void run() {
				if (m_ad_listener != null) {
					m_ad_listener.onAdOpened();
				}
				// The stand-in dismisses the ad at once.
				m_handler.post(new Runnable() {
					@Override
					public void run() {
						if (m_ad_listener != null) {
							m_ad_listener.onAdClosed();
						}
					}
				});
			}
		});
	}
}
