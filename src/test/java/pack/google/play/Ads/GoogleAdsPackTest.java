/*
 * Drives GoogleAdsPack's banner and interstitial calls, both from Unity and from a Java caller, on
 * an activity whose content is a single TextView. The pack keeps its activity, views and listeners
 * in static fields, so setUp nulls them by reflection and resets the public settings. Unity
 * results are read as log messages under UnityPlayer.TAG, while the Java caller gets the
 * callback_on_load_success field instead. Views change through posted work, so each step idles the
 * main looper before checking.
 */
package pack.google.play.Ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GoogleAdsPackTest {
	/**
	 * Written to Settings.Secure so that the test-device hash is computed from a known value.
	 */
	private static final String ANDROID_ID = "0123456789abcdef"; // its MD5 has bytes 0x03 and 0x0c
	private Activity m_activity;

	/**
	 * Counts only calls to the no-argument callback; the other overloads are there because
	 * CallbackEvent declares them.
	 */
	static class Count implements GoogleAdsPack.CallbackEvent {
		int n = 0;
		public void method() { n++; }
		public void method(int value) { }
		public void method(int first, int second) { }
		public void method(int code, String text) { }
	}

	private static Field field(String in_name) throws Exception {
		Field f = GoogleAdsPack.class.getDeclaredField(in_name);
		f.setAccessible(true);
		return f;
	}

	@Before
	public void setUp() throws Exception {
		// statics survive between tests; the listeners are built only once
		for (String name : new String[] {"m_activity", "m_ad_view", "m_ad_view_r_layout", "m_ad_listener", "m_interstitial_ad", "m_interstitial_ad_listener"}) {
			field(name).set(null, null);
		}
		GoogleAdsPack.m_unity_flag = false;
		// Restored to 12 before each test because statics carry over between tests.
		GoogleAdsPack.m_banner_add_rule = 12;
		GoogleAdsPack.setTestMode(false, "");
		GoogleAdsPack.setUnitID("");
		GoogleAdsPack.setInterstitialUnitID("");
		GoogleAdsPack.callback_on_load_success = null;
		m_activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The activity gets exactly one content view, so once a banner is added the content holds
		// exactly two children.
		m_activity.setContentView(new TextView(m_activity));
		UnityPlayer.currentActivity = m_activity;
		Settings.Secure.putString(m_activity.getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static List<String> unity() {
		List<String> out = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
			out.add(item.msg);
		}
		return out;
	}

	/** The banner in the wrapper added last, i.e. drawn over the activity's own content. */
	private AdView banner() {
		ViewGroup content = m_activity.findViewById(android.R.id.content);
		// Fails unless exactly one wrapper was added beside the TextView.
		assertEquals(2, content.getChildCount());
		return (AdView) ((ViewGroup) content.getChildAt(1)).getChildAt(0);
	}

	private static int[] rules(View in_view) {
		return ((RelativeLayout.LayoutParams) in_view.getLayoutParams()).getRules();
	}

	@Test
	public void unityBannerAtTopLoadsPausesResumesAndCloses() throws Exception {
		// Position 0 puts the banner at the top, so ALIGN_PARENT_TOP is set and
		// ALIGN_PARENT_BOTTOM is clear. The last argument turns test mode off.
		GoogleAdsPack.initAndCreateForUnity("Ads", "banner-unit", 0, "inter-unit", false);
		GoogleAdsPack.createADsView();
		idle();
		AdView ad = banner();
		assertNotEquals(0, rules(ad)[RelativeLayout.ALIGN_PARENT_TOP]);
		assertEquals(0, rules(ad)[RelativeLayout.ALIGN_PARENT_BOTTOM]);

		// While paused, only the created message from createADsView is logged. Resume followed by
		// refreshADBanner gives the first onLoadBanner.
		GoogleAdsPack.pauseAdsView();
		GoogleAdsPack.viewADSBanner();
		idle();
		assertEquals(Arrays.asList("Ads.createdBanneView(success)"), unity()); // held back while paused
		GoogleAdsPack.resumeAdsView();
		GoogleAdsPack.refreshADBanner();
		idle();
		assertEquals(Arrays.asList("Ads.createdBanneView(success)", "Ads.onLoadBanner()"), unity());
		assertEquals(View.VISIBLE, ad.getVisibility());

		// Unity calls from its own thread; the views change on the UI thread
		List<Throwable> crashed = new ArrayList<Throwable>();
		// Any throwable from the worker thread lands in crashed. The removal itself happens only
		// at idle(), after which the wrapper is detached and content is back to one child.
		Thread unity_thread = new Thread(GoogleAdsPack::closeADsView);
		unity_thread.setUncaughtExceptionHandler((in_thread, in_e) -> crashed.add(in_e));
		unity_thread.start();
		unity_thread.join();
		idle();
		assertTrue(crashed.isEmpty());
		assertNull(ad.getParent().getParent());
		assertEquals(1, ((ViewGroup) m_activity.findViewById(android.R.id.content)).getChildCount());

		// A closed banner can be created and viewed again, repeating the same two messages.
		GoogleAdsPack.createADsView();
		GoogleAdsPack.viewADSBanner();
		idle();
		assertEquals(Arrays.asList("Ads.createdBanneView(success)", "Ads.onLoadBanner()",
				"Ads.createdBanneView(success)", "Ads.onLoadBanner()"), unity());
	}

	@Test
	public void javaCallerBannerAtBottomGetsCallbackField() {
		// With no Unity init, the unit id and activity are set directly. The load therefore
		// reaches only the callback field, nothing is logged for Unity, and the default rule
		// places the banner at the bottom.
		Count loaded = new Count();
		GoogleAdsPack.callback_on_load_success = loaded;
		GoogleAdsPack.setCurActivity(m_activity);
		GoogleAdsPack.setUnitID("banner-unit");
		GoogleAdsPack.createADsView();
		GoogleAdsPack.viewADSBanner();
		idle();
		assertEquals(1, loaded.n);
		assertNotEquals(0, rules(banner())[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		assertTrue(unity().isEmpty());
	}

	@Test
	public void unityInterstitialShowsOnlyWhenLoadedThenOpensAndCloses() {
		GoogleAdsPack.initAndCreateForUnity("Ads", "banner-unit", 1, "inter-unit", false);
		assertFalse(GoogleAdsPack.showInterstitialAd()); // nothing loaded
		GoogleAdsPack.loadInterstitialAd();
		assertFalse(GoogleAdsPack.showInterstitialAd()); // still loading
		GoogleAdsPack.loadInterstitialAd(); // ignored while loading
		// One idle delivers the single load, so the second load call added no message. Showing
		// then opens and closes on idle, giving onAdOpenInter followed by onAdCloseInter.
		idle();
		assertEquals(Arrays.asList("Ads.onLoadInter()"), unity());
		assertTrue(GoogleAdsPack.showInterstitialAd());
		idle();
		assertEquals(Arrays.asList("Ads.onLoadInter()", "Ads.onAdOpenInter()", "Ads.onAdCloseInter()"), unity());
	}

	@Test
	public void testModeHashIsUpperCaseMd5OfAndroidId() throws Exception {
		// With test mode on, showing the banner stores the device hash: the MD5 of ANDROID_ID as
		// 32 upper-case hex digits with leading zeros kept. %032X over a positive BigInteger
		// reproduces it.
		GoogleAdsPack.initAndCreateForUnity("Ads", "banner-unit", 0, "inter-unit", true);
		GoogleAdsPack.createADsView();
		GoogleAdsPack.viewADSBanner();
		byte[] digest = MessageDigest.getInstance("MD5").digest(ANDROID_ID.getBytes("UTF-8"));
		assertEquals(String.format("%032X", new BigInteger(1, digest)), field("m_ad_test_device_hash").get(null));
	}
}
