/*
 * Checks the link-sharing calls that Unity makes. The general share wraps an ACTION_SEND intent,
 * carrying subject and text, in a chooser titled "Share with" and returns true. A share aimed at
 * one messenger package returns false and shows a toast when that package is not installed.
 * Otherwise it sends ACTION_SEND straight to that package. Started intents are read from the
 * activity's shadow, one per getNextStartedActivity call.
 */
package com.evtatia.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Sharing a link from Unity, through the chooser or straight to a messenger app. */
@RunWith(RobolectricTestRunner.class)
public class ShareLinkTest {

	@Test
	public void shareThroughChooserOrInstalledMessenger() {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		UnityPlayer.currentActivity = act;
		UnityJavalib.init(false);

		// The subject goes to EXTRA_SUBJECT and the link to EXTRA_TEXT of the inner send intent,
		// which the chooser carries in EXTRA_INTENT.
		assertTrue(UnityJavalib.popShareLink("Play with me", "https://example.org/game"));
		Intent chooser = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share with", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("Play with me", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("https://example.org/game", send.getStringExtra(Intent.EXTRA_TEXT));

		// KakaoTalk is not installed: no intent, the user is told
		assertFalse(UnityJavalib.popShareLinkViaKakaotalk("Play with me", "https://example.org/game"));
		// The toast is shown through posted work, so the looper is idled before the latest toast
		// is read. Null from getNextStartedActivity shows that no intent was started.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(act).getNextStartedActivity());
		assertEquals("KakaoTalk is not installed. Install it to share.", ShadowToast.getTextOfLatestToast());

		// Registering a PackageInfo with the shadow package manager is enough for the installed
		// check to pass. The send intent is then bound to that package with setPackage instead of
		// going through a chooser.
		PackageInfo messenger = new PackageInfo();
		messenger.packageName = "com.facebook.orca";
		shadowOf(act.getPackageManager()).installPackage(messenger);
		assertTrue(UnityJavalib.popShareLinkViaFacebookMsg("Play with me", "https://example.org/game"));
		send = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("com.facebook.orca", send.getPackage());
		assertEquals("https://example.org/game", send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
