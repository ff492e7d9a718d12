package com.evtatia.tools;

import android.app.Activity;
import android.content.Context;

import com.evtatia.R;
import com.evtatia.list.Topbar;
import com.evtatia.list.type.button.ButtonTypeDataInfo;
import com.evtatia.list.type.button.ListItemButtonTypePopDlg;

/**
 * Asks the user to rate the app: the question is the top bar's title and each answer is a row
 * button, so the callback's clickedButton gets 0 (rate now), 1 (later) or 2 (no thanks).
 */
public class RatingReviewPop {

	/**
	 * The dialog last shown; the caller dismisses it and sets it back to null.
	 */
	public static ListItemButtonTypePopDlg m_rating_dlg = null;

	private static final int[] answer_ids = {
		R.string.rating_ok_ratenow,
		R.string.rating_later,
		R.string.rating_no_thanks
	};

	public static void showRatingListDlg(final Activity in_activity, final Context in_context,
			final ListItemButtonTypePopDlg.CALLBACK in_callback) {
		// Unity calls come off the UI thread; the dialog is built and shown on it.
		in_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Topbar bar = new Topbar();
				bar.cur_type = Topbar.Type.Normal;
				bar.title = in_context.getString(R.string.rating_qustion);
				// The back button is shown, so backBtn can be reached.
				bar.button_image_id = R.drawable.round_button;

				// The dialog window needs the activity (its window token), not a bare context.
				m_rating_dlg = ListItemButtonTypePopDlg.startDlg(in_activity, in_activity, bar, in_callback);

				for (int i = 0; i < answer_ids.length; ++i) {
					ButtonTypeDataInfo info = new ButtonTypeDataInfo();
					info.button_text = in_context.getString(answer_ids[i]);
					m_rating_dlg.list_data.add(info);
				}
				m_rating_dlg.createItemList(m_rating_dlg);
				log.Cat("rating dialog shown");
			}
		});
	}
}
