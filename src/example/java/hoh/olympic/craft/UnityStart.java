package hoh.olympic.craft;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.evtatia.unity.UnityJavalib;
import com.unity3d.player.UnityPlayer;

import google.play.iap.pack.GoogleIAP;
import google.play.iap.pack.StoreHost;
import pack.google.play.Ads.GoogleAdsPack;
import pack.google.play.game.GAnalytics;
import pack.google.play.game.GGPlay;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: Unity can't run here, so this does Unity's part under Robolectric (the Android host).
 * It starts an activity as Unity's player activity, makes the start-up calls that the game's
 * scripts make to each part, lets the main looper run and prints each message sent to Unity.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityStart {

	@Test
	public void start() throws InterruptedException {
		// The device: its Play Store billing service is present.
		StoreHost.install();

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		UnityPlayer.currentActivity = activity;

		UnityJavalib.init(false);

		GGPlay.activity = activity;
		GGPlay.context = activity;
		GGPlay.setUnityGameObjectName("GameManager");
		GGPlay.getInstance().init();
		GGPlay.onGPlayStart(false);

		GoogleIAP.setFlatform(GoogleIAP.FLATFORM_UNITY);
		GoogleIAP.createGoogleIAP();

		GoogleAdsPack.initAndCreateForUnity("AdsManager", "banner-unit", 1, "interstitial-unit", false);
		GoogleAdsPack.createADsView();

		GAnalytics.setAnalyticsUnity("UA-0000-1");
		GAnalytics.setScreenView("Title");

		// Purchases answer from a worker thread: let the main looper run until they are in.
		for (int i = 0; i < 300 && !sent("successCreateIAP") && !sent("failCreateIAP"); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();

		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
			System.out.println("to Unity: " + item.msg);
		}
	}

	private static boolean sent(String in_method) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
			if (item.msg.contains("." + in_method + "(")) {
				return true;
			}
		}
		return false;
	}

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(UnityStart.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		// Robolectric's main looper thread never ends by itself.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
