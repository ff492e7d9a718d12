package pack.google.play.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.common.AccountPickerActivity;
import com.google.android.gms.common.AccountStore;
import com.google.android.gms.common.ConnectionResult;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The sample activities start and sign in; analytics hits reach the tracker. */
@RunWith(RobolectricTestRunner.class)
public class GameActivitiesTest {

	@Before
	public void setUp() {
		AccountStore.signOut();
		GGPlay.sign_in_required_activity = null;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The user picks the device's account in the resolution that in_act started; its result comes back to in_act. */
	private static void pickAccount(Activity in_act) {
		// Throws a NullPointerException if in_act has not started an activity for result yet.
		IntentForResult req = shadowOf(in_act).getNextStartedActivityForResult();
		// setup() runs the picker's onCreate, which signs the device account in and finishes with
		// RESULT_OK and the account name.
		Activity picker = Robolectric.buildActivity(AccountPickerActivity.class, req.intent).setup().get();
		shadowOf(in_act).receiveResult(req.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		idle();
	}

	@Test
	public void sampleActivityStartsAndSignsIn() {
		SampleActivity act = Robolectric.buildActivity(SampleActivity.class).setup().get();
		idle();
		pickAccount(act);
		assertTrue(GGPlay.IsConnected());
	}

	@Test
	public void mainActSampleLoginButtonSignsInAndWelcomes() {
		MainActSample.MAIN_LAYOUT_R_ID = android.R.layout.simple_list_item_1;
		MainActSample.MAIN_LAYOUT_LOGIN_R_ID = pack.google.play.R.layout.plus_sign_in_page;
		MainActSample.MAIN_LOGIN_BTN_R_ID = pack.google.play.R.id.puls_sign_in_button;
		MainActSample act = Robolectric.buildActivity(MainActSample.class).setup().get();
		idle();
		// a resolution that came back, even cancelled, does not block the next one
		ConnectionResult resolvable = new ConnectionResult(ConnectionResult.RESOLUTION_REQUIRED,
				new Intent(act, AccountPickerActivity.class));
		act.onConnectionFailed(resolvable);
		// The first resolution is answered as if the user backed out: RESULT_CANCELED with no
		// data.
		shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		idle();
		act.onConnectionFailed(resolvable);
		assertNotNull(shadowOf(act).getNextStartedActivityForResult());
		act.findViewById(MainActSample.MAIN_LOGIN_BTN_R_ID).performClick();
		pickAccount(act);
		assertTrue(MainActSample.mGoogleApiClient.isConnected());
		// AccountStore maps the device account to its display name, so the expected text is
		// "Welcome Player One".
		assertEquals("Welcome " + AccountStore.DEVICE_ACCOUNT_DISPLAY_NAME, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void screenViewsAndEventsReachTracker() throws Exception {
		// mTracker is private and static; clearing it by reflection keeps a tracker left over from
		// an earlier test out of this one.
		Field tracker = GAnalytics.class.getDeclaredField("mTracker");
		tracker.setAccessible(true);
		tracker.set(null, null);
		UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
		GAnalytics.setAnalyticsUnity("UA-12345-1");
		GAnalytics.setScreenView("Title");
		GAnalytics.setEvent("Shop", "buy", "sword", 3);
		java.util.List<ShadowLog.LogItem> hits = ShadowLog.getLogsForTag("GAv4");
		assertEquals(2, hits.size());
		// The Tracker stub logs each hit as a TreeMap, so keys print sorted. The screen view
		// {&t=screenview} gains &tid and &cd and prints as {&cd=Title, &t=screenview,
		// &tid=UA-12345-1}. The event line also carries &cd, which sorts ahead of &ea.
		assertTrue(hits.get(0).msg, hits.get(0).msg.contains("&cd=Title, &t=screenview, &tid=UA-12345-1"));
		assertTrue(hits.get(1).msg, hits.get(1).msg.contains("&ea=buy, &ec=Shop, &el=sword, &ev=3, &t=event"));
	}
}
