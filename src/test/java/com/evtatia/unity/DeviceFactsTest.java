/*
 * Checks the device queries a Unity script makes after UnityJavalib.init, using the activity set
 * on UnityPlayer. Network availability follows the active network info. The GL ES version string
 * is derived from the device configuration. The debug flag on log follows init and setDebugState.
 */
package com.evtatia.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.net.ConnectivityManager;

import com.evtatia.tools.log;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Device facts, as a Unity script asks for them after UnityJavalib.init. */
@RunWith(RobolectricTestRunner.class)
public class DeviceFactsTest {

	@Test
	public void initThenNetworkAndGlesVersion() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		UnityPlayer.currentActivity = activity;
		UnityJavalib.init(true);
		assertTrue(log.debug_flag);

		// Robolectric starts with an active network, so availability is true until it is removed.
		assertTrue(UnityJavalib.IsNetworkAvailable());
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		// With no active network info, the network counts as unavailable.
		assertFalse(UnityJavalib.IsNetworkAvailable());

		ConfigurationInfo gles = new ConfigurationInfo();
		gles.reqGlEsVersion = 0x00030001;
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles);
		// reqGlEsVersion holds the major version in its upper 16 bits and the minor in the lower,
		// so 0x00030001 gives 3.1.
		assertEquals("3.1", UnityJavalib.GetGLesVersion());

		UnityJavalib.setDebugState(false);
		assertFalse(log.debug_flag);
	}
}
