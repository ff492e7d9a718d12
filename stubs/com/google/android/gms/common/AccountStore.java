/*
 * Stand-in for the Google account sign-in state that Play services keeps on the device (not a
 * Play services class of its own). The device has one Google account; it is signed in only through
 * AccountPickerActivity (the sign-in resolution) and signed out by Games.signOut. Kept in memory.
 */
package com.google.android.gms.common;

public class AccountStore {
	public static final String DEVICE_ACCOUNT = "player@example.com";
	public static final String DEVICE_ACCOUNT_DISPLAY_NAME = "Player One";

	private static String s_signed_in_account = null;

	public static synchronized void signIn(String in_account) {
		s_signed_in_account = in_account;
	}

	public static synchronized void signOut() {
		s_signed_in_account = null;
	}

	public static synchronized String signedInAccount() {
		return s_signed_in_account;
	}

	public static synchronized String displayName() {
		return DEVICE_ACCOUNT.equals(s_signed_in_account) ? DEVICE_ACCOUNT_DISPLAY_NAME : s_signed_in_account;
	}
}
