/*
 * Stand-in for Play services' account picker and consent screen, the activity that the
 * SIGN_IN_REQUIRED resolution starts. It signs the device's account in (AccountStore) and returns
 * RESULT_OK with the account name, as the picker does when the user picks it; a user who backs out
 * gives RESULT_CANCELED instead.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class AccountPickerActivity extends Activity {
	public static final String EXTRA_ACCOUNT_NAME = "authAccount";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AccountStore.signIn(AccountStore.DEVICE_ACCOUNT);
		setResult(RESULT_OK, new Intent().putExtra(EXTRA_ACCOUNT_NAME, AccountStore.DEVICE_ACCOUNT));
		finish();
	}
}
