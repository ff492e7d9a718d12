/*
 * Drives the image-info two-button dialog the way a Unity script would. It sets the body text,
 * image and two button labels by slot number, sets six colours, then shows the dialog through
 * UnityJavalib and reads back the views. Each show runs as posted UI work, so the main looper is
 * idled before the latest dialog is taken from ShadowDialog. A button click closes the dialog and
 * logs a result for the named game object under the "Unity" tag, which the test collects at the
 * end.
 */
package com.evtatia.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtatia.R;
import com.evtatia.overlay.ResManager;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The image-info two-button dialog that Unity sets up and shows. */
@RunWith(RobolectricTestRunner.class)
public class ImageInfoTwoBtnDlgTest {

	/**
	 * Asks for the popup, then idles the main looper because the dialog is built and shown by
	 * posted work. It fails the test if the latest dialog is not showing, so each caller gets the
	 * dialog it just opened.
	 */
	private static Dialog view() {
		UnityJavalib.viewImageInfoTwoBtnDlgPop();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dlg = ShadowDialog.getLatestDialog();
		assertEquals(true, dlg.isShowing());
		return dlg;
	}

	/**
	 * Holds only for views whose background is a ColorDrawable; any other background throws
	 * ClassCastException here.
	 */
	private static int bg(View v) {
		return ((ColorDrawable) v.getBackground()).getColor();
	}

	@Test
	public void showsSetContentAndSendsOkOrCancel() {
		// The activity, the game object name "GO" and a fresh ResManager list are set before any
		// resource call. Results are prefixed with that name, and "logo" must be found by name in
		// the list.
		UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
		UnityJavalib.init(false);
		UnityJavalib.setUnityGameObjectName("GO");
		ResManager.list = null;
		ResManager.addInst("logo", 7, R.drawable.ci_logo_two);

		// As the reads below show, slot 0 is the body, 1 the image, 2 the OK label and 3 the
		// cancel label. With the flag false the string itself is used, and the add call appends to
		// slot 0, giving "Play again?".
		UnityJavalib.setImageInfoTwoBtnDlgPopResource(0, false, "Play");
		UnityJavalib.addStringImageInfoTwoBtnDlgPopString(0, false, " again?");
		UnityJavalib.setImageInfoTwoBtnDlgPopResource(1, false, "logo");
		UnityJavalib.setImageInfoTwoBtnDlgPopResource(2, false, "Yes");
		UnityJavalib.setImageInfoTwoBtnDlgPopResource(3, false, "No");
		// The six colours are given without alpha and come back with full alpha, so 0x223344 reads
		// as 0xff223344. In order they are background, body text, OK background, OK text, cancel
		// background and cancel text.
		UnityJavalib.setImageInfoTwoBtnDlgColor(0x223344, 0x010203, 0x00ff00, 0x0000ff, 0xff0000, 0xffffff);

		Dialog dlg = view();
		TextView tv = dlg.findViewById(R.id.jlib_ittwo_btn_popup_textview_id);
		Button ok = dlg.findViewById(R.id.jlib_ittwo_btn_popup_ok_btn_id);
		Button cancel = dlg.findViewById(R.id.jlib_ittwo_btn_popup_cancel_btn_id);
		ImageView img = dlg.findViewById(R.id.jlib_ittwo_btn_popup_image_id);
		assertEquals("Play again?", tv.getText().toString());
		assertEquals(0xff010203, tv.getCurrentTextColor());
		assertEquals(0xff223344, bg(dlg.findViewById(R.id.jlib_ittwo_btn_popup_bg_layout_id)));
		assertEquals("Yes", ok.getText().toString());
		assertEquals(0xff00ff00, bg(ok));
		assertEquals(0xff0000ff, ok.getCurrentTextColor());
		assertEquals("No", cancel.getText().toString());
		assertEquals(0xffff0000, bg(cancel));
		assertEquals(0xffffffff, cancel.getCurrentTextColor());
		assertEquals(View.VISIBLE, img.getVisibility());
		assertNotNull(img.getDrawable());
		// The OK click both closes the dialog and logs GO.resultTwoBtnPop(OK), the first result
		// checked at the end.
		ok.performClick();
		assertFalse(dlg.isShowing());

		// an image name that ResManager does not know hides the image
		UnityJavalib.setImageInfoTwoBtnDlgPopResource(1, false, "nope");
		// and a string tag that StringManager does not know leaves the texts as they are
		UnityJavalib.setImageInfoTwoBtnDlgPopResource(2, true, "nope");
		UnityJavalib.addStringImageInfoTwoBtnDlgPopString(0, true, "nope");
		dlg = view();
		// INVISIBLE, not GONE, so the image still keeps its place in the layout.
		assertEquals(View.INVISIBLE, dlg.findViewById(R.id.jlib_ittwo_btn_popup_image_id).getVisibility());
		assertEquals("Yes", ((Button) dlg.findViewById(R.id.jlib_ittwo_btn_popup_ok_btn_id)).getText().toString());
		assertEquals("Play again?", ((TextView) dlg.findViewById(R.id.jlib_ittwo_btn_popup_textview_id)).getText().toString());
		dlg.findViewById(R.id.jlib_ittwo_btn_popup_cancel_btn_id).performClick();
		assertFalse(dlg.isShowing());

		// Exactly two results are expected, one per click and in click order, each written as
		// name.resultTwoBtnPop(button).
		List<String> sent = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) sent.add(item.msg);
		assertEquals(Arrays.asList("GO.resultTwoBtnPop(OK)", "GO.resultTwoBtnPop(CANCEL)"), sent);
	}
}
