/*
 * Stand-in for Google Play services' PendingResult: the answer of an API call. The stand-in
 * servers answer from memory at once, so await() returns it directly, and setResultCallback hands
 * it to the callback on the main thread, later, as the real one does.
 */
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public class PendingResult<R extends Result> {
	private final R m_result;

	public PendingResult(R in_result) {
		m_result = in_result;
	}

	public R await() {
		return m_result;
	}

	public void setResultCallback(final ResultCallback<R> in_callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				in_callback.onResult(m_result);
			}
		});
	}
}
