/*
 * Stand-in for Google Play services' GoogleApiClient: the connection to Play services for the APIs
 * it was built with. connect() answers later on the main thread: onConnectionFailed with
 * SIGN_IN_REQUIRED and a resolution (AccountPickerActivity) while no account is signed in
 * (AccountStore), else onConnected. Answers go to the listeners registered on this client.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.common.AccountPickerActivity;
import com.google.android.gms.common.AccountStore;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

	public interface ConnectionCallbacks {
		void onConnected(Bundle in_connection_hint);
		void onConnectionSuspended(int in_cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult in_result);
	}

	public static final class Builder {
		private final GoogleApiClient m_client;

		public Builder(Context in_context) {
			m_client = new GoogleApiClient(in_context);
		}

		/**
		 * Unlike Play services, whose build() throws when no API was added, this stub ignores the
		 * API, so a client built with none still connects.
		 */
		public Builder addApi(Api in_api) {
			return this;
		}

		public Builder addApi(Api in_api, Object in_options) {
			return addApi(in_api);
		}

		public Builder addScope(Scope in_scope) {
			return this;
		}

		public Builder setViewForPopups(View in_view) {
			return this;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks in_listener) {
			m_client.registerConnectionCallbacks(in_listener);
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener in_listener) {
			m_client.registerConnectionFailedListener(in_listener);
			return this;
		}

		public GoogleApiClient build() {
			return m_client;
		}
	}

	private final Context m_context;
	private final List<ConnectionCallbacks> m_callbacks = new ArrayList<ConnectionCallbacks>();
	private final List<OnConnectionFailedListener> m_failed_listeners = new ArrayList<OnConnectionFailedListener>();
	private boolean m_connecting = false;
	private boolean m_connected = false;

	private GoogleApiClient(Context in_context) {
		m_context = in_context;
	}

	/** A listener already registered is not added twice. */
	public void registerConnectionCallbacks(ConnectionCallbacks in_listener) {
		// Play services calls onConnected at once for a listener registered while the client is
		// already connected; this stub only calls listeners when a later connect() succeeds.
		if (!m_callbacks.contains(in_listener)) {
			m_callbacks.add(in_listener);
		}
	}

	public void registerConnectionFailedListener(OnConnectionFailedListener in_listener) {
		if (!m_failed_listeners.contains(in_listener)) {
			m_failed_listeners.add(in_listener);
		}
	}

	public boolean isConnected() {
		return m_connected;
	}

	public boolean isConnecting() {
		return m_connecting;
	}

	public void connect() {
		if (m_connected || m_connecting) {
			return;
		}
		m_connecting = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				finishConnect();
			}
		});
	}

	/** Also drops an answer to a connect() still under way. */
	public void disconnect() {
		m_connecting = false;
		m_connected = false;
	}

	private void finishConnect() {
		if (!m_connecting) {
			return;
		}
		m_connecting = false;
		int available = GooglePlayServicesUtil.isGooglePlayServicesAvailable(m_context);
		if (available != ConnectionResult.SUCCESS) {
			connectionFailed(new ConnectionResult(available, null));
		}
		else if (AccountStore.signedInAccount() == null) {
			connectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED,
					new Intent(m_context, AccountPickerActivity.class)));
		}
		else {
			m_connected = true;
			for (ConnectionCallbacks listener : new ArrayList<ConnectionCallbacks>(m_callbacks)) {
				listener.onConnected(null);
			}
		}
	}

	private void connectionFailed(ConnectionResult in_result) {
		for (OnConnectionFailedListener listener : new ArrayList<OnConnectionFailedListener>(m_failed_listeners)) {
			listener.onConnectionFailed(in_result);
		}
	}
}
