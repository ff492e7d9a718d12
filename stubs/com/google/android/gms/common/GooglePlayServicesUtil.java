/*
 * Stand-in for Google Play services' GooglePlayServicesUtil: says whether the Play services app is
 * installed and usable on the device. In this stand-in it is always present.
 */
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {
	public static int isGooglePlayServicesAvailable(Context in_context) {
		return ConnectionResult.SUCCESS;
	}
}
