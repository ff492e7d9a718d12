/*
 * Runs GGPlay through its static entry points as a Unity script would, with AccountStore holding
 * the signed-in account and AccountPickerActivity answering sign-in. GGPlay keeps its callbacks,
 * client and the leaderboard, achievement and snapshot lists in statics, so setUp clears them all
 * and signs out. Results to Unity are log messages under the "Unity" tag, prefixed with the game
 * object name. Activities that GGPlay starts for a result are read from the activity shadow and
 * answered through deliver, which mirrors the host activity's forwarding. The last test builds no
 * client and checks that each call made there fails or returns false without sending anything.
 */
package pack.google.play.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** GGPlay driven as a Unity script drives it (the Games server is the in-memory stand-in). */
@RunWith(RobolectricTestRunner.class)
public class GGPlayTest {
	private Activity m_unity;
	private final List<String> m_snaps = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		GGPlay.callback_view_login_pop = null;
		GGPlay.callback_override = null;
		GGPlay.callback_on_result = null;
		GGPlay.callback_sign_in_page = null;
		GGPlay.callback_leaderboards = null;
		GGPlay.callback_achievements = null;
		GGPlay.callback_snapshots = null;
		// The client and the pending sign-in activity are nulled so that no connection carries
		// over from an earlier test.
		GGPlay.mGoogleApiClient = null;
		GGPlay.sign_in_required_activity = null;
		for (String name : new String[] {"leaderboard_list", "preload_achieve_list", "snapshot_list"}) {
			Field f = GGPlay.class.getDeclaredField(name);
			f.setAccessible(true);
			((List<?>) f.get(null)).clear();
		}
		// AccountStore is static too. After sign-out, connect fails with SIGN_IN_REQUIRED unless a
		// test signs in first.
		AccountStore.signOut();
		m_unity = Robolectric.buildActivity(Activity.class).setup().get();
		UnityPlayer.currentActivity = m_unity;
		GGPlay.activity = m_unity;
		GGPlay.context = m_unity;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static List<String> unity() {
		List<String> out = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			out.add(item.msg);
		}
		return out;
	}

	/** Unity's start-up calls. */
	private void unityStart() {
		GGPlay.setUnityGameObjectName("GameObj");
		GGPlay.getInstance().init();
		// onGPlayStart(false) connects, and idle lets the posted result reach Unity.
		GGPlay.onGPlayStart(false);
		idle();
	}

	/** The host activity forwards GGPlay's results, as isGGPlayActivityResultRequestCode tells it to. */
	private static void deliver(IntentForResult in_req, int in_result, Intent in_data) {
		// Fails if GGPlay does not claim the request code, since a host that forwards only claimed
		// codes would drop the result.
		assertTrue(GGPlay.isGGPlayActivityResultRequestCode(in_req.requestCode));
		GGPlay.onGGPlayActivityResult(in_req.requestCode, in_result, in_data);
		idle();
	}

	/** The account was signed in on this device before, so connect() goes straight through. */
	private void connectedUnity() {
		// With DEVICE_ACCOUNT signed in before start, the first connect succeeds without the
		// picker.
		AccountStore.signIn(AccountStore.DEVICE_ACCOUNT);
		unityStart();
		assertTrue(GGPlay.IsConnected());
	}

	@Test
	public void unitySignInCancelThenPickAccountThenSignOut() {
		unityStart();
		assertFalse(GGPlay.IsConnected());
		// The first connect fails with SIGN_IN_REQUIRED, and GGPlay starts the account picker for
		// a result.
		assertTrue(unity().get(0).startsWith("GameObj.failGGPlayConnnect(FAIL:ConnectionResult{statusCode=SIGN_IN_REQUIRED"));
		IntentForResult req = shadowOf(m_unity).getNextStartedActivityForResult();
		assertEquals(AccountPickerActivity.class.getName(), req.intent.getComponent().getClassName());

		// Cancel is reported as USER_CANCEL, the second message.
		deliver(req, Activity.RESULT_CANCELED, null);
		assertEquals("GameObj.failGGPlayConnnect(USER_CANCEL)", unity().get(1));

		GGPlay.onGPlayStart(false);
		idle();
		req = shadowOf(m_unity).getNextStartedActivityForResult();
		// Built with the request intent, the picker sets its own result, which is delivered as
		// GGPlay would receive it. The retry's own failure is message 2, so success is message 3.
		Activity picker = Robolectric.buildActivity(AccountPickerActivity.class, req.intent).setup().get();
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		deliver(req, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		assertTrue(GGPlay.IsConnected());
		assertEquals("GameObj.successGGPlayConnect(SUCCESS)", unity().get(3));

		// After sign-out the next start fails as at first, as message 4, and the picker is asked
		// for again.
		GGPlay.signOutGames();
		assertFalse(GGPlay.IsConnected());
		GGPlay.onGPlayStart(false);
		idle();
		assertTrue(unity().get(4).startsWith("GameObj.failGGPlayConnnect(FAIL:ConnectionResult{statusCode=SIGN_IN_REQUIRED"));
		assertEquals(AccountPickerActivity.class.getName(),
				shadowOf(m_unity).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void loginActivityPageButtonSignsIn() {
		// The login page is a separate GGPlayAct. Its sign-in button starts the picker from that
		// activity, and on the picker's result the activity finishes and reports itself no longer
		// created.
		GGPlay.startLoginActivity();
		Intent started = shadowOf(m_unity).getNextStartedActivity();
		GGPlayAct act = Robolectric.buildActivity(GGPlayAct.class, started).setup().get();
		idle();
		assertTrue(GGPlayAct.isCreated());
		act.findViewById(pack.google.play.R.id.puls_sign_in_button).performClick();
		IntentForResult req = shadowOf(act).getNextStartedActivityForResult();
		Activity picker = Robolectric.buildActivity(AccountPickerActivity.class, req.intent).setup().get();
		shadowOf(act).receiveResult(req.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		idle();
		assertTrue(GGPlay.IsConnected());
		assertTrue(act.isFinishing());
		assertFalse(GGPlayAct.isCreated());
	}

	@Test
	public void resolutionStartsAgainOnceTheFirstCameBack() {
		GGPlay.callback_sign_in_page = () -> { };
		GGPlay.getInstance().init();
		// Play services answers a connect with a failure that a resolution can fix
		ConnectionResult resolvable = new ConnectionResult(ConnectionResult.RESOLUTION_REQUIRED,
				new Intent(m_unity, AccountPickerActivity.class));
		// A resolvable failure starts its resolution intent for a result. Once that result has
		// come back, the same failure starts the resolution again instead of being ignored.
		GGPlay.getInstance().onConnectionFailed(resolvable);
		deliver(shadowOf(m_unity).getNextStartedActivityForResult(), Activity.RESULT_CANCELED, null);
		GGPlay.getInstance().onConnectionFailed(resolvable);
		assertNotNull(shadowOf(m_unity).getNextStartedActivityForResult());
	}

	@Test
	public void reportedScoreComesBackAndBoardShows() {
		connectedUnity();
		// Index 3 maps to lb_high; reporting by id gives resultReportScore(SUCCESS) after idle.
		GGPlay.AddLeaderboardData(3, "lb_high");
		GGPlay.reportLeaderboard("lb_high", 1500);
		idle();
		assertTrue(unity().contains("GameObj.resultReportScore(SUCCESS)"));
		GGPlay.SearchLeaderboardData(3).data = -1; // forget the local copy: the answer must come from the server
		GGPlay.requestLeaderBoard("lb_high");
		idle();
		// The requested score comes back as SUCCESS:index:score, here 3 and 1500.
		assertTrue(unity().contains("GameObj.resultRequestLeaderBoard(SUCCESS:3:1500)"));

		GGPlay.showLeaderBoard("lb_high");
		IntentForResult req = shadowOf(m_unity).getNextStartedActivityForResult();
		// The board UI opens for lb_high, and closing it with RESULT_CANCELED is still reported as
		// SUCCESS.
		assertEquals("lb_high", req.intent.getStringExtra("com.google.android.gms.games.LEADERBOARD_ID"));
		deliver(req, Activity.RESULT_CANCELED, null);
		assertTrue(unity().contains("GameObj.resultShowLeaderBoard(SUCCESS)"));
	}

	@Test
	public void unlockAndIncrementComeBackFromLoad() {
		connectedUnity();
		// Index 7 is a plain unlock and 8 is incremental. SendAchieveCompleted takes the index,
		// while SendAchieveIncrement takes the id.
		GGPlay.AddAchieveID("ach_first_win", 7);
		GGPlay.AddAchieveID("ach_collector", 8);
		assertTrue(GGPlay.SendAchieveCompleted(7));
		assertTrue(GGPlay.SendAchieveIncrement("ach_collector", 3));
		GGPlay.GetAchieveData(7).unlocked = false; // forget the local mark: the load must bring it
		GGPlay.requestAchievements(true, true, false);
		idle();
		// After the load, 7 is unlocked again from the server, and 8 comes back incremental,
		// locked, at 3 steps.
		assertTrue(GGPlay.GetAchieveData(7).unlocked);
		AchieveData collector = GGPlay.GetAchieveData(8);
		assertFalse(collector.unlocked);
		assertTrue(collector.incremental);
		assertEquals(3, collector.steps);
		assertTrue(unity().contains("GameObj.resultAllAchivement(SUCCESS)"));

		// Closing the achievements UI, even by cancel, is reported as closeAchivementPop(SUCCESS).
		assertTrue(GGPlay.ShowAchieves());
		deliver(shadowOf(m_unity).getNextStartedActivityForResult(), Activity.RESULT_CANCELED, null);
		assertTrue(unity().contains("GameObj.closeAchivementPop(SUCCESS)"));
	}

	private void recordSnapshots() {
		// Records each snapshot callback as kind:id so that order and ids can be checked together.
		GGPlay.callback_snapshots = new GGPlay.CALLBACK_SNAPSHOTS() {
			public void onGetSnapshotsSuccess(int snapId) { m_snaps.add("get:" + snapId); }
			public void onGetSnapshotsFail(int snapId) { m_snaps.add("fail:" + snapId); }
			public void onCommitSnapshotsSuccess(int snapId) { m_snaps.add("commit:" + snapId); }
		};
	}

	@Test
	public void savedBytesComeBackAndUnknownNamesFail() {
		// Runs AsyncTask work inline so snapshot loads finish within the calling step, before the
		// data is checked.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		connectedUnity();
		recordSnapshots();
		GGPlay.AddSnapshotName("slot_a", 1);
		GGPlay.AddSnapshotName("slot_never_saved", 2);
		byte[] saved = {1, 2, 3, 4};
		// Saving slot 1 commits and is recorded as commit:1.
		assertTrue(GGPlay.SaveSnapshot(1, saved));
		idle();
		// Data is nulled before each load, so the bytes checked must come back from the saved
		// game.
		GGPlay.GetSnapshot(1).data = null;
		assertTrue(GGPlay.LoadFromSnapshot("slot_a", false));
		assertArrayEquals(saved, GGPlay.GetSnapshot(1).data);
		GGPlay.GetSnapshot(1).data = null;
		// The load of all snapshots covers every registered name. slot_a gives get:1, and
		// slot_never_saved, never written, gives fail:2.
		assertTrue(GGPlay.LoadAllSnapshot());
		idle();
		assertArrayEquals(saved, GGPlay.GetSnapshot(1).data);
		// A name that was never registered fails at once with id -1 and returns false.
		assertFalse(GGPlay.LoadFromSnapshot("slot_unregistered", false));
		assertEquals(List.of("commit:1", "get:1", "get:1", "fail:2", "fail:-1"), m_snaps);

		// The saved-games UI is started with the SHOW_SELECT_SNAPSHOT action.
		assertTrue(GGPlay.ShowSavedGamesUI("Saves", true, false, 3));
		assertEquals("com.google.android.gms.games.SHOW_SELECT_SNAPSHOT",
				shadowOf(m_unity).getNextStartedActivityForResult().intent.getAction());
	}

	@Test
	public void notConnected_callsAnswerFalseOrFailAndSendNothing() {
		GGPlay.setUnityGameObjectName("GameObj");
		recordSnapshots();
		GGPlay.AddLeaderboardData(4, "lb_offline");
		GGPlay.AddAchieveID("ach_offline", 9);
		GGPlay.AddSnapshotName("slot_offline", 5);
		GGPlay.onGPlayStart(false); // no client built: nothing happens
		// The leaderboard calls and requestAchievements return nothing, so the checks below must
		// find no log message and no started activity.
		GGPlay.reportLeaderboard(4, 10);
		GGPlay.requestLeaderBoard(4);
		GGPlay.showLeaderBoard(4);
		GGPlay.requestAchievements(true, true, true);
		assertFalse(GGPlay.SendAchieveCompleted(9));
		assertTrue(GGPlay.GetAchieveData(9).unlocked); // kept locally
		assertFalse(GGPlay.SendAchieveIncrement("ach_offline", 1));
		assertFalse(GGPlay.ShowAchieves());
		assertFalse(GGPlay.SaveSnapshot(5, new byte[] {9}));
		assertFalse(GGPlay.LoadFromSnapshot("slot_offline", false));
		assertFalse(GGPlay.LoadAllSnapshot());
		assertFalse(GGPlay.ShowSavedGamesUI("Saves", true, true, 1));
		idle();
		// Both fail:5 entries come from snapshot calls on slot 5, and no get or commit is
		// recorded.
		assertEquals(List.of("fail:5", "fail:5"), m_snaps);
		assertTrue(unity().isEmpty());
		assertNull(shadowOf(m_unity).getNextStartedActivityForResult());
	}
}
