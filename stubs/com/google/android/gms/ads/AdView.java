/*
 * Stand-in for Google Mobile Ads' banner view; the ad service is not rebuilt here. It is a plain
 * view of its ad size that shows one solid colour once an ad is loaded. loadAd answers later on the
 * main looper, as the service would: onAdLoaded, or onAdFailedToLoad(1) (invalid request) when no
 * ad unit id or size is set. While paused, a finished load is held back and reported on resume;
 * after destroy nothing is reported. The stand-in never opens an ad, so it raises no
 * onAdOpened, onAdClosed or onAdLeftApplication.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {
	private static final int AD_COLOR = 0xFF3F7FBF;

	private final Handler m_handler = new Handler(Looper.getMainLooper());
	private AdSize m_ad_size = null;
	private String m_ad_unit_id = null;
	private AdListener m_ad_listener = null;
	private boolean m_paused = false;
	private boolean m_destroyed = false;
	/// Result of a load that finished while paused; null when none is waiting.
	private Boolean m_pending_result = null;

	public AdView(Context in_context) {
		super(in_context);
	}

	public void setAdSize(AdSize in_ad_size) {
		m_ad_size = in_ad_size;
		float density = getResources().getDisplayMetrics().density;
		setMinimumWidth((int) (in_ad_size.m_width_dp * density));
		setMinimumHeight((int) (in_ad_size.m_height_dp * density));
	}

	public void setAdUnitId(String in_ad_unit_id) {
		m_ad_unit_id = in_ad_unit_id;
	}

	public void setAdListener(AdListener in_ad_listener) {
		m_ad_listener = in_ad_listener;
	}

	public AdListener getAdListener() {
		return m_ad_listener;
	}

	public void loadAd(AdRequest in_request) {
		if (m_destroyed) {
			return;
		}
		postReport(m_ad_unit_id != null && m_ad_unit_id.length() > 0 && m_ad_size != null);
	}

	public void pause() {
		m_paused = true;
	}

	public void resume() {
		m_paused = false;
		if (m_pending_result != null) {
			boolean loaded = m_pending_result;
			m_pending_result = null;
			postReport(loaded);
		}
	}

	public void destroy() {
		m_destroyed = true;
		m_pending_result = null;
		m_handler.removeCallbacksAndMessages(null);
	}

	/// The load's result reaches the listener later, on the main looper.
	private void postReport(final boolean in_loaded) {
		m_handler.post(new Runnable() {
			@Override
			public void run() {
				report(in_loaded);
			}
		});
	}

	private void report(boolean in_loaded) {
		if (m_destroyed) {
			return;
		}
		if (m_paused) {
			m_pending_result = in_loaded;
			return;
		}
		if (in_loaded) {
			setBackgroundColor(AD_COLOR);
		}
		if (m_ad_listener == null) {
			return;
		}
		if (in_loaded) {
			m_ad_listener.onAdLoaded();
		} else {
			m_ad_listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
		}
	}

	/// Wrap content takes the ad size (a plain View would fill its parent).
	@Override
	protected void onMeasure(int in_width_spec, int in_height_spec) {
		setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), in_width_spec), resolveSize(getSuggestedMinimumHeight(), in_height_spec));
	}
}
