/*
 * Drives the library's list controls inside Robolectric activities. Five pop-up dialog types are
 * started, filled through list_data and createItemList, then checked for their top bar and rows.
 * Six row types are given data, attached by id to an activity's ListView, and then given a
 * callback. Every callback is a reflective proxy that appends the method name plus its first
 * argument to ev, so each check compares the exact sequence of calls. Shared helpers lay each list
 * out at a fixed size so the three rows exist as child views, collect the texts shown, and click
 * rows and buttons.
 */
package com.evtatia.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtatia.R;
import com.evtatia.list.type.button.ButtonTypeDataInfo;
import com.evtatia.list.type.button.ListItemButtonTypePopDlg;
import com.evtatia.list.type.iiiiititlesubinfo.ListItemIIIIImgTitleSubinfoTypeDataInfo;
import com.evtatia.list.type.iiiiititlesubinfo.ListItemIIIIImgTitleSubinfoTypePopDlg;
import com.evtatia.list.type.imagetitle.ListItemImageTitleTypeDataInfo;
import com.evtatia.list.type.imagetitle.ListItemImageTitleTypePopDlg;
import com.evtatia.list.type.imagetitle2btn.ListItemImageTitle2BtnTypeDataInfo;
import com.evtatia.list.type.imagetitle2btn.ListItemImageTitle2BtnTypePopDlg;
import com.evtatia.list.type.imagetitlebtn.ListItemImageTitleBtnType;
import com.evtatia.list.type.imagetitlebtn.ListItemImageTitleBtnTypeDataInfo;
import com.evtatia.list.type.imagetitlesubinfo.ListItemImageTitleSubinfoType;
import com.evtatia.list.type.imagetitlesubinfo.ListItemImageTitleSubinfoTypeDataInfo;
import com.evtatia.list.type.imagetitlesubinfobtn.ListItemImageTitleSubinfoBtnType;
import com.evtatia.list.type.imagetitlesubinfobtn.ListItemImageTitleSubinfoBtnTypeDataInfo;
import com.evtatia.list.type.normal.ListItemNormalTypePopDlg;
import com.evtatia.list.type.normal.NormalTypeDataInfo;
import com.evtatia.list.type.titlebtn.ListItemTitleBtnType;
import com.evtatia.list.type.titlebtn.ListItemTitleBtnTypeDataInfo;
import com.evtatia.list.type.titlesubinfo.ListItemTitleSubinfoType;
import com.evtatia.list.type.titlesubinfo.ListItemTitleSubinfoTypeDataInfo;
import com.evtatia.list.type.titlesubinfobtn.ListItemTitleSubinfoBtnType;
import com.evtatia.list.type.titlesubinfobtn.ListItemTitleSubinfoBtnTypeDataInfo;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The five full-screen list dialogs, and the row types in an activity's ListView. */
@RunWith(RobolectricTestRunner.class)
public class ListControlsTest {
	/**
	 * Three rows per list; layout() requires all three to be laid out as children, so row indexes
	 * 0 to 2 are always valid.
	 */
	private static final String[] NAMES = { "Alpha", "Beta", "Gamma" };
	/**
	 * Id given to the activity's ListView in activityWithList and passed to createListView, which
	 * finds the list under it.
	 */
	private static final int LIST_ID = 0x1234;
	private static final int IMG = R.drawable.res_43img;
	private static final int BTN_IMG = R.drawable.round_button;

	/**
	 * Call log filled by every proxy from rec; helpers clear it before clicking so their
	 * assertions see only their own events.
	 */
	private final List<String> ev = new ArrayList<>();
	private Activity act;

	@Before
	public void setUp() {
		// A fresh, resumed activity per test gives the dialogs a window to show in.
		act = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void listDialogsShowRowsAndReportEvents() {
		ListItemNormalTypePopDlg n = ListItemNormalTypePopDlg.startDlg(act, act, bar(Topbar.Type.Normal),
				rec(ListItemNormalTypePopDlg.CALLBACK.class));
		// a second dialog takes neither the first one's top bar nor its callback
		Topbar other = bar(Topbar.Type.Image);
		other.title = "Other";
		// Dismissed at once; checkDialog's assertions on n's title and events are what would
		// reveal shared state.
		ListItemNormalTypePopDlg.startDlg(act, act, other, null).dismiss();
		n.list_data.addAll(items(t -> { NormalTypeDataInfo i = new NormalTypeDataInfo(); i.title = t; return i; }));
		// Rows are added after startDlg, so createItemList is what turns list_data into the
		// visible rows.
		n.createItemList(n);
		checkDialog(n, "subBtn", NAMES);
		cancel(n);

		ListItemButtonTypePopDlg b = ListItemButtonTypePopDlg.startDlg(act, act, bar(Topbar.Type.Image),
				rec(ListItemButtonTypePopDlg.CALLBACK.class));
		b.list_data.addAll(items(t -> { ButtonTypeDataInfo i = new ButtonTypeDataInfo(); i.button_text = t; return i; }));
		b.createItemList(b);
		ListView lv = checkDialog(b, "subBtn", NAMES);
		// Clicking row 2's own button reports the row as its index, separately from the row click
		// that checkDialog checks.
		lv.getChildAt(2).findViewById(R.id.jlib_type_title_textview_btn_btn_id).performClick();
		assertEquals(Arrays.asList("clickedButton2"), ev);
		cancel(b);

		ListItemImageTitleTypePopDlg it = ListItemImageTitleTypePopDlg.startDlg(act, act, bar(Topbar.Type.Image),
				rec(ListItemImageTitleTypePopDlg.CALLBACK.class));
		it.list_data.addAll(items(t -> {
			ListItemImageTitleTypeDataInfo i = new ListItemImageTitleTypeDataInfo(); i.title = t; i.image_id = IMG; return i; }));
		it.createItemList(it);
		lv = checkDialog(it, "subBtn", NAMES);
		assertImage(lv.getChildAt(0), R.id.jlib_type_img_title_imageview_id, true);
		cancel(it);

		ListItemIIIIImgTitleSubinfoTypePopDlg five = ListItemIIIIImgTitleSubinfoTypePopDlg.startDlg(act, act,
				bar(Topbar.Type.Normal), rec(ListItemIIIIImgTitleSubinfoTypePopDlg.CALLBACK.class));
		five.list_data.addAll(items(t -> {
			ListItemIIIIImgTitleSubinfoTypeDataInfo i = new ListItemIIIIImgTitleSubinfoTypeDataInfo();
			// Five image slots per row; BTN_IMG in slot 1 shows that each slot takes its own
			// drawable.
			i.title = t; i.sub_info = t + " info"; i.image_id_arr = new int[] { IMG, BTN_IMG, IMG, IMG, 0 }; return i; }));
		five.createItemList(five);
		// Titles and sub-infos from different rows are all shown, and this type's second top-bar
		// button reports subTitleBtn.
		lv = checkDialog(five, "subTitleBtn", "Alpha", "Alpha info", "Gamma info");
		// id 0 leaves a slot empty
		assertImage(lv.getChildAt(1), R.id.jlib_iiiiits_img_0_id, true);
		assertImage(lv.getChildAt(1), R.id.jlib_iiiiits_img_4_id, false);
		cancel(five);

		ListItemImageTitle2BtnTypePopDlg two = ListItemImageTitle2BtnTypePopDlg.startDlg(act, act,
				bar(Topbar.Type.Image), rec(ListItemImageTitle2BtnTypePopDlg.CALLBACK.class));
		two.list_data.addAll(items(t -> {
			ListItemImageTitle2BtnTypeDataInfo i = new ListItemImageTitle2BtnTypeDataInfo();
			i.title = t; i.sub_info = t + " info"; i.image_id = IMG; i.button_text = new String[] { "Buy", "Info" };
			// Gamma gets no button images, which the check on row 2 below relies on.
			if (!t.equals("Gamma")) i.button_img_id = new int[] { BTN_IMG, BTN_IMG };
			return i; }));
		two.createItemList(two);
		lv = checkDialog(two, "subTitleBtn", "Beta", "Beta info", "Buy", "Info");
		assertImage(lv.getChildAt(1), R.id.jlib_itsb_img_id, true);
		// the button index is row * 2 + button
		lv.getChildAt(1).findViewById(R.id.jlib_type_btn1).performClick();
		lv.getChildAt(0).findViewById(R.id.jlib_type_btn0).performClick();
		// Row 1 button 1 gives 1 * 2 + 1 = 3 and row 0 button 0 gives 0; events arrive in click
		// order.
		assertEquals(Arrays.asList("clickedButton3", "clickedButton0"), ev);
		// without an image from the item or the list, a row's buttons are hidden
		assertEquals(View.GONE, lv.getChildAt(2).findViewById(R.id.jlib_type_btn0).getVisibility());
		cancel(two);
	}

	@Test
	public void rowTypesListItemsInActivityListView() {
		ListItemImageTitleBtnType itb = new ListItemImageTitleBtnType();
		itb.setDataListItem(items(t -> {
			ListItemImageTitleBtnTypeDataInfo i = new ListItemImageTitleBtnTypeDataInfo();
			i.title = t; i.image_id = IMG; i.button_text = "Go " + t; return i; }));
		// createListView finds LIST_ID in the given activity and returns that ListView, now
		// showing the rows.
		ListView lv = itb.createListView(activityWithList(), LIST_ID);
		// The callback is set only after the list is created and still receives the clicks in
		// checkRows, so the row type reads this field when an event happens.
		itb.callback = rec(ListItemImageTitleBtnType.CALLBACK.class);
		checkRows(lv, R.id.jlib_type_img_title_textview_btn_btn_id, "Alpha", "Go Gamma");
		assertImage(lv.getChildAt(0), R.id.jlib_type_img_title_btn_imageview_id, true);

		ListItemImageTitleSubinfoType its = new ListItemImageTitleSubinfoType();
		its.setDataListItem(items(t -> {
			ListItemImageTitleSubinfoTypeDataInfo i = new ListItemImageTitleSubinfoTypeDataInfo();
			i.title = t; i.sub_info = t + " info"; i.image_id = IMG; return i; }));
		lv = its.createListView(activityWithList(), LIST_ID);
		its.callback = rec(ListItemImageTitleSubinfoType.CALLBACK.class);
		// A button id of 0 means this type has no button, so only the row click is expected.
		checkRows(lv, 0, "Beta", "Beta info");
		assertImage(lv.getChildAt(2), R.id.jlib_its_img_id, true);

		ListItemImageTitleSubinfoBtnType itsb = new ListItemImageTitleSubinfoBtnType();
		itsb.setDataListItem(items(t -> {
			ListItemImageTitleSubinfoBtnTypeDataInfo i = new ListItemImageTitleSubinfoBtnTypeDataInfo();
			i.title = t; i.sub_info = t + " info"; i.image_id = IMG; i.button_img_id = BTN_IMG; return i; }));
		// One button label shared by every row, so Open is expected among the texts.
		itsb.btn_text = "Open";
		lv = itsb.createListView(activityWithList(), LIST_ID);
		itsb.callback = rec(ListItemImageTitleSubinfoBtnType.CALLBACK.class);
		checkRows(lv, R.id.jlib_itsb_btn_id, "Gamma", "Alpha info", "Open");
		assertImage(lv.getChildAt(1), R.id.jlib_itsb_img_id, true);

		ListItemTitleBtnType tb = new ListItemTitleBtnType();
		tb.setDataListItem(items(t -> {
			ListItemTitleBtnTypeDataInfo i = new ListItemTitleBtnTypeDataInfo(); i.title = t; i.button_text = "Go " + t; return i; }));
		lv = tb.createListView(activityWithList(), LIST_ID);
		tb.callback = rec(ListItemTitleBtnType.CALLBACK.class);
		checkRows(lv, R.id.jlib_type_title_textview_btn_btn_id, "Alpha", "Go Beta");

		ListItemTitleSubinfoType ts = new ListItemTitleSubinfoType();
		ts.setDataListItem(items(t -> {
			ListItemTitleSubinfoTypeDataInfo i = new ListItemTitleSubinfoTypeDataInfo(); i.title = t; i.sub_info = t + " info"; return i; }));
		lv = ts.createListView(activityWithList(), LIST_ID);
		ts.callback = rec(ListItemTitleSubinfoType.CALLBACK.class);
		checkRows(lv, 0, "Gamma", "Gamma info");

		ListItemTitleSubinfoBtnType tsb = new ListItemTitleSubinfoBtnType();
		tsb.setDataListItem(items(t -> {
			ListItemTitleSubinfoBtnTypeDataInfo i = new ListItemTitleSubinfoBtnTypeDataInfo();
			i.title = t; i.sub_info = t + " info"; i.button_text = "Go " + t; return i; }));
		lv = tsb.createListView(activityWithList(), LIST_ID);
		tsb.callback = rec(ListItemTitleSubinfoBtnType.CALLBACK.class);
		checkRows(lv, R.id.jlib_tsb_btn_id, "Beta", "Beta info", "Go Alpha");
	}

	// ---- helpers

	private static Topbar bar(Topbar.Type in_type) {
		// checkDialog expects this title and a visible first top-bar button, so every dialog is
		// given the same title and button image.
		Topbar bar = new Topbar();
		bar.cur_type = in_type;
		bar.title = "Pick one";
		bar.button_image_id = BTN_IMG;
		return bar;
	}

	private static ArrayList<ListItemInst> items(Function<String, ListItemInst> in_make) {
		ArrayList<ListItemInst> list = new ArrayList<>();
		// One item per name, in NAMES order, so row i holds NAMES[i].
		for (String name : NAMES) list.add(in_make.apply(name));
		return list;
	}

	/** A callback of any CALLBACK interface that records "method" + first argument. */
	@SuppressWarnings("unchecked")
	private <T> T rec(Class<T> in_iface) {
		// The handler answers every method of the interface. A proxy receives null arguments for a
		// no-argument method, giving names like backBtn, while an argument of 1 gives clickItem1.
		// Returning null is accepted for void methods, but a primitive return type would make the
		// proxy throw NullPointerException.
		return (T) Proxy.newProxyInstance(in_iface.getClassLoader(), new Class<?>[] { in_iface }, (p, m, a) -> {
			ev.add(m.getName() + (a == null ? "" : a[0]));
			return null;
		});
	}

	private Activity activityWithList() {
		// Each row type gets its own activity whose whole content is one ListView carrying
		// LIST_ID.
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		ListView lv = new ListView(a);
		lv.setId(LIST_ID);
		a.setContentView(lv);
		return a;
	}

	private static void idle() {
		// Runs the tasks queued on the main looper, such as a dialog's show, dismiss and cancel.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static ListView layout(ListView lv) {
		// a color divider keeps the list's divider height, so it is drawn
		assertTrue(lv.getDividerHeight() > 0);
		// ListView creates row views only during layout; exactly 480 by 1600 pixels leaves room
		// for all three rows.
		lv.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1600, MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 1600);
		assertEquals(NAMES.length, lv.getChildCount());
		return lv;
	}

	private static List<String> texts(View v, List<String> out) {
		// Depth-first walk over the view tree; Button extends TextView, so button labels are
		// collected too.
		if (v instanceof TextView) out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); ++i) texts(((ViewGroup) v).getChildAt(i), out);
		return out;
	}

	private static void assertImage(View row, int in_id, boolean in_shown) {
		ImageView img = row.findViewById(in_id);
		// The drawable is checked rather than visibility, so a slot left empty by id 0 counts as
		// not shown.
		if (in_shown) assertNotNull(img.getDrawable());
		else assertNull(img.getDrawable());
	}

	/** Texts shown, row 1 clicked, back and sub buttons of the top bar. */
	private ListView checkDialog(Dialog d, String in_sub, String... in_texts) {
		// Showing completes on the main looper, so isShowing is checked only after idling.
		idle();
		assertTrue(d.isShowing());
		assertEquals("Pick one", ((TextView) d.findViewById(R.id.jlib_list_popup_dlg_top_bar_text)).getText().toString());
		assertEquals(View.VISIBLE, d.findViewById(R.id.jlib_list_popup_dlg_top_bar_btn_00_id).getVisibility());
		// The ListView is found in the dialog by its fixed id and laid out before its rows are
		// read.
		ListView lv = layout(d.findViewById(R.id.jlib_list_popup_dlg_view));
		assertTrue(texts(lv, new ArrayList<>()).containsAll(Arrays.asList(in_texts)));
		ev.clear();
		// Passes position 1 and its item id; the callback receives the position, hence clickItem1.
		lv.performItemClick(lv.getChildAt(1), 1, lv.getItemIdAtPosition(1));
		// btn_00 reports backBtn and btn_01 the type's own sub event, in that order.
		d.findViewById(R.id.jlib_list_popup_dlg_top_bar_btn_00_id).performClick();
		d.findViewById(R.id.jlib_list_popup_dlg_top_bar_btn_01_id).performClick();
		assertEquals(Arrays.asList("clickItem1", "backBtn", in_sub), ev);
		// Cleared so the caller's own click assertions start from an empty log.
		ev.clear();
		return lv;
	}

	private void cancel(Dialog d) {
		ev.clear();
		// A back press cancels the dialog, which reports OnCancel through the callback once the
		// looper is idled.
		d.onBackPressed();
		idle();
		assertEquals(Arrays.asList("OnCancel"), ev);
		assertFalse(d.isShowing());
	}

	/** Texts shown, row 1 clicked and, when in_btn_id is not 0, row 2's button. */
	private void checkRows(ListView lv, int in_btn_id, String... in_texts) {
		layout(lv);
		assertTrue(texts(lv, new ArrayList<>()).containsAll(Arrays.asList(in_texts)));
		ev.clear();
		lv.performItemClick(lv.getChildAt(1), 1, lv.getItemIdAtPosition(1));
		// Row 2's button reports onButton2 after the row click's onClick1.
		if (in_btn_id != 0) lv.getChildAt(2).findViewById(in_btn_id).performClick();
		assertEquals(in_btn_id != 0 ? Arrays.asList("onClick1", "onButton2") : Arrays.asList("onClick1"), ev);
	}
}
