/*
 * Drives overlay texts the way a Unity script would, through UnityJavalib's static calls. Each
 * overlay is registered under a tag and gets a numeric uid, which is also the id of a
 * RelativeLayout holding its TextView. The overlay is then styled by tag or by uid. Text comes
 * from literals, the string table or the string buffer. The test applies each change and idles the
 * main looper before reading the view, and placement depends on the type, with offsets scaled by
 * the design height.
 */
package com.evtatia.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtatia.unity.UnityJavalib;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Overlay texts over the activity, driven as a Unity script drives them. */
@RunWith(RobolectricTestRunner.class)
public class OverlayTextTest {

	private Activity activity;

	@Before
	public void setUp() {
		// The overlay list, string table and buffer are static, so they are cleared before each
		// test to keep earlier tags and uids out.
		OverLayout.text_overlay_list = null;
		StringManager.list = null;
		StringManager.string_buf = "";
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		UnityPlayer.currentActivity = activity;
		// Design height of half the screen: offsets are doubled.
		UnityJavalib.setScreenHSize(activity.getResources().getDisplayMetrics().heightPixels / 2f);
	}

	private TextView view(int in_uid) {
		RelativeLayout grid = (RelativeLayout) activity.findViewById(in_uid);
		return (TextView) grid.getChildAt(0);
	}

	@Test
	public void placedColouredShownAndHidden() {
		// Offsets 10 and 20, doubled, give the margins 20 and 40 checked below; the size 18 stays
		// in sp.
		int uid = UnityJavalib.addOverlayText("score", 0, UnityJavalib.OT_TYPE_TOP_LEFT, 0, 10, 20, 18);
		shadowOf(Looper.getMainLooper()).idle();
		assertNotEquals(-1, uid);
		assertEquals(uid, UnityJavalib.getOverlayTextUid("score"));
		// The same tag gives the same overlay.
		assertEquals(uid, UnityJavalib.addOverlayText("score", 0, UnityJavalib.OT_TYPE_CENTER, 0, 0, 0, 0));
		assertEquals(-1, UnityJavalib.getOverlayTextUid("none"));

		TextView tv = view(uid);
		// The layout still matches the first call, so a repeated tag keeps its original placement.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tv.getLayoutParams();
		assertEquals(20, lp.leftMargin);
		assertEquals(40, lp.topMargin);
		assertNotEquals(0, lp.getRules()[RelativeLayout.ALIGN_PARENT_TOP]);
		// Text size divided by scaledDensity gives back the sp value, untouched by the
		// design-height scale.
		assertEquals(18f, tv.getTextSize() / activity.getResources().getDisplayMetrics().scaledDensity, 0.01f);

		UnityJavalib.setOverlayTextFontColor("score", 0x80, 0x00FF00);
		UnityJavalib.setOverlayTextStringFromUnity(uid, "100 points");
		UnityJavalib.setOverlayTextVisible("score", true);
		UnityJavalib.applyOverlayTextNow(uid);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, tv.getVisibility());
		assertEquals("100 points", tv.getText().toString());
		// Alpha 0x80 goes into the top byte above the RGB value 0x00FF00.
		assertEquals(0x8000FF00, tv.getCurrentTextColor());

		// Tag and uid forms can be used interchangeably for each setter.
		UnityJavalib.setOverlayTextVisible(uid, false);
		UnityJavalib.applyOverlayTextNow("score");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.INVISIBLE, tv.getVisibility());
	}

	@Test
	public void textFromStringTableAndBuffer() {
		StringManager.addString("greet", "Hello");
		// A table entry can hold a resource id instead of a literal; the text later expected is
		// that resource's value.
		StringManager.addString("name", 0x7f050039);
		int uid = UnityJavalib.addOverlayText("title", 0, UnityJavalib.OT_TYPE_CENTER, 0, 0, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		TextView tv = view(uid);

		UnityJavalib.setOverlayTextStringByTag("title", "greet");
		UnityJavalib.applyOverlayTextNow(uid);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Hello", tv.getText().toString());

		// An unknown tag leaves the text as it was.
		UnityJavalib.setOverlayTextStringByTag(uid, "missing");
		UnityJavalib.setOverlayTextStringByUID("title", 0x7f050039);
		UnityJavalib.applyOverlayTextNow(uid);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Olympic Craft", tv.getText().toString());

		// true reads the argument as a table tag and false as a literal, and the int form appends
		// the resource's text. The result is greet's text, a comma, then the resource text.
		UnityJavalib.setStringBuf(true, "greet");
		UnityJavalib.addStringBuf(false, ", ");
		UnityJavalib.addStringBuf(0x7f050039);
		UnityJavalib.setOverlayTextFromStringBuf("title");
		UnityJavalib.applyOverlayTextNow("title");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Hello, Olympic Craft", tv.getText().toString());
	}

	@Test
	public void typesPlaceByPaddingOrMargins() {
		// Values outside 0..8 fall back to bottom centre: offsets become padding.
		int bottom = UnityJavalib.addOverlayText("b", 0, 42, 0, -5, 7, 0);
		int right = UnityJavalib.addOverlayText("r", 0, UnityJavalib.OT_TYPE_BOTTOM_RIGHT, 0, 3, 4, 0);
		int middle = UnityJavalib.addOverlayText("m", 0, UnityJavalib.OT_TYPE_MIDDLE_LEFT, 0, 6, -2, 0);
		shadowOf(Looper.getMainLooper()).idle();

		TextView b = view(bottom);
		assertNotEquals(0, ((RelativeLayout.LayoutParams) b.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		// Type 42 is out of range; -5 doubled becomes 10 of right padding, leaving the left at 0,
		// and 7 doubled gives bottom padding 14.
		assertEquals(0, b.getPaddingLeft());
		assertEquals(10, b.getPaddingRight());
		assertEquals(14, b.getPaddingBottom());

		RelativeLayout.LayoutParams r = (RelativeLayout.LayoutParams) view(right).getLayoutParams();
		assertNotEquals(0, r.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT]);
		// Bottom-right places by margins: 3 and 4, doubled, give right 6 and bottom 8.
		assertEquals(6, r.rightMargin);
		assertEquals(8, r.bottomMargin);

		TextView m = view(middle);
		// Middle-left places by padding: 6 doubled gives left 12, and -2 doubled becomes bottom
		// padding 4, with the top left at 0.
		assertEquals(12, m.getPaddingLeft());
		assertEquals(0, m.getPaddingTop());
		assertEquals(4, m.getPaddingBottom());
	}
}
