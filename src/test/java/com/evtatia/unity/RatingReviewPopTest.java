/*
 * Opens the rating popup as Unity does and checks its title, its two list buttons and the code
 * that each way out sends to the game object. RatingReviewPop keeps the open dialog in the static
 * m_rating_dlg. setUp clears that field so each test starts with no dialog, and closing through a
 * list button nulls it again. Results are read from the "Unity" log tag in the order the user
 * acted.
 */
package com.evtatia.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View.MeasureSpec;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evtatia.R;
import com.evtatia.list.type.button.ListItemButtonTypePopDlg;
import com.evtatia.tools.RatingReviewPop;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The rating dialog and its ratingPopResult to Unity. */
@RunWith(RobolectricTestRunner.class)
public class RatingReviewPopTest {

	@Before
	public void setUp() {
		// m_rating_dlg is static and survives between tests, so it is reset before the activity
		// and game object name are set.
		RatingReviewPop.m_rating_dlg = null;
		UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
		UnityJavalib.init(false);
		UnityJavalib.setUnityGameObjectName("GO");
	}

	/**
	 * Idles the looper so the posted show runs, then returns the dialog stored in m_rating_dlg,
	 * failing if that dialog is not showing.
	 */
	private static ListItemButtonTypePopDlg pop() {
		UnityJavalib.popRatingReviewDlg();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(RatingReviewPop.m_rating_dlg.isShowing());
		return RatingReviewPop.m_rating_dlg;
	}

	private static List<String> results() {
		List<String> out = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) out.add(item.msg);
		return out;
	}

	@Test
	public void answerBackAndCancelGoToUnity() {
		ListItemButtonTypePopDlg dlg = pop();
		assertEquals("Do you enjoy the game? Please rate it.",
				((TextView) dlg.findViewById(R.id.jlib_list_popup_dlg_top_bar_text)).getText().toString());
		ListView lv = dlg.findViewById(R.id.jlib_list_popup_dlg_view);
		// A ListView creates its rows only during layout, so it is measured and laid out at a
		// fixed 480 by 800. Only then can getChildAt return rows 0 and 1.
		lv.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 800);
		Button later = lv.getChildAt(1).findViewById(R.id.jlib_type_title_textview_btn_btn_id);
		assertEquals("OK, rate now", ((Button) lv.getChildAt(0).findViewById(R.id.jlib_type_title_textview_btn_btn_id)).getText().toString());
		assertEquals("Later", later.getText().toString());
		// Later closes the dialog, clears m_rating_dlg and logs ratingPopResult(1), the first
		// result checked at the end.
		later.performClick();
		assertFalse(dlg.isShowing());
		assertNull(RatingReviewPop.m_rating_dlg);

		dlg = pop();
		// Across this top bar click and the replacing pop below, a single result is logged: -2.
		dlg.findViewById(R.id.jlib_list_popup_dlg_top_bar_btn_00_id).performClick();
		// a new pop closes the one still open
		ListItemButtonTypePopDlg second = pop();
		assertFalse(dlg.isShowing());
		// Back on the second dialog gives -1. The looper is idled so posted work from the back
		// press runs before the log is read.
		second.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(Arrays.asList("GO.ratingPopResult(1)", "GO.ratingPopResult(-2)", "GO.ratingPopResult(-1)"), results());
	}
}
