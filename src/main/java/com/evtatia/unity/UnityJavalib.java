/*
 * Exposes static methods that Unity scripts call to reach Android features: network and GL ES
 * queries, share and rating popups, overlay texts, string resources and a two-button image dialog.
 * init stores UnityPlayer.currentActivity and its base context, which the network, GL, rating and
 * dialog methods later use. The share and overlay methods instead copy the current activity into
 * the helper classes on every call. Results go back to Unity through UnitySendMessage to the
 * GameObject named in m_unity_game_object_name. Dialog content and the StringManager buffer are
 * static state, so they are filled by earlier calls and read by a later apply or show call.
 */
package com.evtatia.unity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.net.ConnectivityManager;

import com.evtatia.list.type.button.ListItemButtonTypePopDlg;
import com.evtatia.overlay.OverLayout;
import com.evtatia.overlay.OverlayText;
import com.evtatia.overlay.ResInst;
import com.evtatia.overlay.ResManager;
import com.evtatia.overlay.StringInst;
import com.evtatia.overlay.StringManager;
import com.evtatia.tools.ImageInfoTwoBtnDlg;
import com.evtatia.tools.RatingReviewPop;
import com.evtatia.tools.ShareLink;
import com.evtatia.tools.log;
import com.unity3d.player.UnityPlayer;

public class UnityJavalib {
	/**
	 * Unity method that receives the rating popup result: the clicked button index as text, "-2"
	 * for the back button and "-1" for cancel.
	 */
	public final static String UNITY_RATING_POP_ACT = "ratingPopResult";
	
	/**
	 * Unity method that receives the image dialog result, either "OK" or "CANCEL".
	 */
	public final static String UNITY_TWOBTN_POP_RESULT = "resultTwoBtnPop";
	
	/**
	 * Position codes that Unity passes as in_type to addOverlayText, where each one maps to an
	 * OverlayText.ADD_TYPE value.
	 */
	public final static int OT_TYPE_CENTER = 0;
	public final static int OT_TYPE_BOTTOM_CENTER = 1;
	public final static int OT_TYPE_BOTTOM_LEFT = 2;
	public final static int OT_TYPE_BOTTOM_RIGHT = 3;
	public final static int OT_TYPE_MIDDLE_LEFT = 4;
	public final static int OT_TYPE_MIDDLE_RIGHT = 5;
	public final static int OT_TYPE_TOP_LEFT = 6;
	public final static int OT_TYPE_TOP_RIGHT = 7;
	public final static int OT_TYPE_TOP_CENTER = 8;
	
	
	/**
	 * Read each time a message is sent, so a rename through setUnityGameObjectName also reaches
	 * popups that are already open.
	 */
	private static String m_unity_game_object_name = "JAVA_LIB_GO";
	/**
	 * Set only by init and null until then, so IsNetworkAvailable throws a NullPointerException if
	 * it runs before init.
	 */
	private static Context m_current_context = null;
	/**
	 * Also set only by init; GetGLesVersion, popRatingReviewDlg and viewImageInfoTwoBtnDlgPop
	 * dereference it.
	 */
	private static Activity m_activity = null;
	
	public static void init(boolean in_debug) {
		m_activity = UnityPlayer.currentActivity;
		m_current_context = UnityPlayer.currentActivity.getBaseContext();

		// Debug logging is set here too, so a single init call from Unity covers both.
		setDebugState(in_debug);
	}

	public static void setDebugState(boolean in_debug) {
		// Global switch in the log helper; it affects all later logging, not just calls from this
		// class.
		log.debug_flag = in_debug;
	}

	public static void setUnityGameObjectName(String in_str) {
		m_unity_game_object_name = in_str;
	}

	public static boolean IsNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) m_current_context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// True only when a default network exists and reports connected; a null NetworkInfo means
		// no network, which gives false.
		return connectivityManager.getActiveNetworkInfo() != null
				&& connectivityManager.getActiveNetworkInfo().isConnected();
	}
	
	public static String GetGLesVersion() {
		ActivityManager activityManager = (ActivityManager) m_activity
				.getSystemService(Context.ACTIVITY_SERVICE);
		ConfigurationInfo configInfo = activityManager.getDeviceConfigurationInfo();
		
		// Returns the GL ES version that the device reports in ConfigurationInfo, as a string.
		return configInfo.getGlEsVersion();
	}

	public static boolean popShareLinkViaFacebookMsg(String in_subject,
			String app_link) {
		// The ShareLink fields are refreshed from the current Unity activity before each share, so
		// the three share methods do not depend on init.
		ShareLink.m_activity = UnityPlayer.currentActivity;
		ShareLink.m_context = UnityPlayer.currentActivity.getBaseContext();

		return ShareLink.shareViaFacebookMsg(in_subject, app_link);
	}

	public static boolean popShareLinkViaKakaotalk(String in_subject,
			String app_link) {
		ShareLink.m_activity = UnityPlayer.currentActivity;
		ShareLink.m_context = UnityPlayer.currentActivity.getBaseContext();

		return ShareLink.shareViaKakaotalk(in_subject, app_link);
	}

	public static boolean popShareLink(String in_subject, String app_link) {
		ShareLink.m_activity = UnityPlayer.currentActivity;
		ShareLink.m_context = UnityPlayer.currentActivity.getBaseContext();

		return ShareLink.share(in_subject, app_link);
	}

	public static void popRatingReviewDlg() {
		// Dismisses any rating dialog still showing so that only one is open, and clears the
		// reference before the new one is built.
		if (RatingReviewPop.m_rating_dlg != null) {
			RatingReviewPop.m_rating_dlg.dismiss();
			RatingReviewPop.m_rating_dlg = null;
		}

		// The callback turns dialog events into UNITY_RATING_POP_ACT messages; subBtn and
		// clickItem send nothing.
		RatingReviewPop.showRatingListDlg(m_activity, m_current_context,
				new ListItemButtonTypePopDlg.CALLBACK() {

					@Override
					public void subBtn() {
						return;
					}

					@Override
					public void clickedButton(int in_idx) {
						// Dismisses and clears the shared dialog reference before replying, then
						// sends the index as decimal text; for example, index 2 becomes "2".
						RatingReviewPop.m_rating_dlg.dismiss();
						RatingReviewPop.m_rating_dlg = null;
						UnityPlayer.UnitySendMessage(m_unity_game_object_name,
								UNITY_RATING_POP_ACT, in_idx + "");
					}

					@Override
					public void clickItem(int in_idx) {
						return;
					}

					@Override
					public void backBtn() {
						// The back button only reports "-2" and does not dismiss the dialog here.
						UnityPlayer.UnitySendMessage(m_unity_game_object_name,
								UNITY_RATING_POP_ACT, -2 + "");
						return;
					}

					@Override
					public void OnCancel() {
						// Cancel reports "-1", so Unity can tell it apart from back (-2) and from
						// real indices.
						UnityPlayer.UnitySendMessage(m_unity_game_object_name,
								UNITY_RATING_POP_ACT, -1 + "");
						return;
					}
				});

	}

	// ----------- OverlayLayout 테스트 ------- ////

	public static void setScreenHSize(float in_h_size) {
		// Hands the current activity to OverLayout before the size is set, because OverLayout
		// keeps its own static references.
		OverLayout.m_activity = UnityPlayer.currentActivity;
		OverLayout.m_context = UnityPlayer.currentActivity.getBaseContext();
		
		OverLayout.setScreenHSize(in_h_size);
	}
	
	
	public static int addOverlayText(String in_tag, int in_uid, int in_type, float in_h, float in_x, float in_y, float in_font_size) {
		// Used when in_type matches no OT_TYPE_* code; for example, in_type 9 falls through the
		// switch and stays BOTTOM_CENTER.
		OverlayText.ADD_TYPE type = OverlayText.ADD_TYPE.BOTTOM_CENTER;
		
		switch(in_type) {
		case OT_TYPE_CENTER : type = OverlayText.ADD_TYPE.CENTER; break;
		case OT_TYPE_BOTTOM_CENTER : type = OverlayText.ADD_TYPE.BOTTOM_CENTER; break;
		case OT_TYPE_BOTTOM_LEFT : type = OverlayText.ADD_TYPE.BOTTOM_LEFT; break;
		case OT_TYPE_BOTTOM_RIGHT : type = OverlayText.ADD_TYPE.BOTTOM_RIGHT; break;
		case OT_TYPE_MIDDLE_LEFT : type = OverlayText.ADD_TYPE.MIDDLE_LEFT; break;
		case OT_TYPE_MIDDLE_RIGHT : type = OverlayText.ADD_TYPE.MIDDLE_RIGHT; break;
		case OT_TYPE_TOP_CENTER : type = OverlayText.ADD_TYPE.TOP_CENTER; break;
		case OT_TYPE_TOP_LEFT : type = OverlayText.ADD_TYPE.TOP_LEFT; break;
		case OT_TYPE_TOP_RIGHT : type = OverlayText.ADD_TYPE.TOP_RIGHT; break;
		}
		
		OverlayText text = OverLayout.addOverlayText(in_tag, in_uid, type, in_h, in_x, in_y, in_font_size);
		// Returns -1 when OverLayout created nothing, otherwise the uid stored on the created
		// text.
		if(text == null) return -1;
		
		return text.m_uid;
	}
	
	public static int getOverlayTextUid(String in_tag) {
		OverlayText t = OverLayout.searchOverlayText(in_tag);
		// Returns -1 when no overlay text has this tag.
		if(t == null) return -1;
		return t.m_uid;
	}
	
	public static void setOverlayTextFontColor(String in_tag, int in_color) {
		// Color setters look the text up by tag or by uid and do nothing when it is not found; the
		// overloads with in_opa pass opacity separately from the color.
		OverlayText t = OverLayout.searchOverlayText(in_tag);
		
		if(t != null) t.setTextColor(in_color);
	}
	
	public static void setOverlayTextFontColor(int in_uid, int in_color) {
		OverlayText t = OverLayout.searchOverlayText(in_uid);
		if(t != null) t.setTextColor(in_color);
	}
	
	public static void setOverlayTextFontColor(String in_tag, int in_opa, int in_color) {
		OverlayText t = OverLayout.searchOverlayText(in_tag);
		if(t != null) t.setTextColor(in_opa, in_color);
	}
	
	public static void setOverlayTextFontColor(int in_uid, int in_opa, int in_color) {
		OverlayText t = OverLayout.searchOverlayText(in_uid);
		if(t != null) t.setTextColor(in_opa, in_color);
	}
	
	/**
	 * Both visibility overloads silently ignore an unknown tag or uid.
	 */
	public static void setOverlayTextVisible(int in_uid, boolean in_set) {
		OverlayText t = OverLayout.searchOverlayText(in_uid);
		if(t != null) t.setVisible(in_set);
	}
	
	public static void setOverlayTextVisible(String in_tag, boolean in_set) {
		OverlayText t = OverLayout.searchOverlayText(in_tag);
		if(t != null) t.setVisible(in_set);
	}
	
	
	public static void setOverlayTextStringFromUnity(String in_tag, String in_unity_msg) {
		OverlayText t = OverLayout.searchOverlayText(in_tag);
		// The Unity string is shown as given, with no lookup in StringManager.
		if(t != null) t.setString(in_unity_msg);
	}
	
	public static void setOverlayTextStringFromUnity(int in_uid, String in_unity_msg) {
		OverlayText t = OverLayout.searchOverlayText(in_uid);
		if(t != null) t.setString(in_unity_msg);
	}
	
	public static void setOverlayTextStringByTag(String in_tag, String in_resource_tag) {
		OverlayText t = OverLayout.searchOverlayText(in_tag);
		if(t == null) return;
		// The text changes only when both the overlay and the string resource are found; a missing
		// one leaves the text as it was.
		StringInst inst = StringManager.searchStringInst(in_resource_tag);
		if(inst != null) t.setString(inst.str);
		
	}
	
	public static void setOverlayTextStringByTag(int in_uid, String in_resource_tag) {
		OverlayText t = OverLayout.searchOverlayText(in_uid);
		if(t == null) return;
		
		StringInst inst = StringManager.searchStringInst(in_resource_tag);
		if(inst != null) t.setString(inst.str);
	}
	
	public static void setOverlayTextStringByUID(String in_tag, int in_resource_uid) {
		OverlayText t = OverLayout.searchOverlayText(in_tag);
		if(t == null) return;
		
		// Same as the tag version, but the string resource is found by its uid.
		StringInst inst = StringManager.searchStringInst(in_resource_uid);
		if(inst != null) t.setString(inst.str);
	}
	
	public static void setOverlayTextStringByUID(int in_uid, int in_resource_uid) {
		OverlayText t = OverLayout.searchOverlayText(in_uid);
		if(t == null) return;
		
		StringInst inst = StringManager.searchStringInst(in_resource_uid);
		if(inst != null) t.setString(inst.str);
	}
	
	public static void setOverlayTextFromStringBufByUID(int in_uid) {
		OverlayText t = OverLayout.searchOverlayText(in_uid);
		// Uses whatever StringManager.string_buf holds at this moment, as built by the
		// setStringBuf and addStringBuf wrappers below.
		if(t != null) t.setString(StringManager.string_buf);
	}
	
	public static void setOverlayTextFromStringBuf(String in_tag) {
		OverlayText t = OverLayout.searchOverlayText(in_tag);
		if(t != null) t.setString(StringManager.string_buf);
	}
	

	public static void applyOverlayTextNow(int in_uid) {
		OverlayText t = OverLayout.searchOverlayText(in_uid);
		// Calls applyNow on the text; a missing uid or tag is ignored.
		if(t != null) t.applyNow();
	}
	
	public static void applyOverlayTextNow(String in_tag) {
		OverlayText t = OverLayout.searchOverlayText(in_tag);
		if(t != null) t.applyNow();
	}
	
	
	// -------- Resources Manager -----
	
	
	public static int getStringInstUID(String in_tag) {
		StringInst inst = StringManager.searchStringInst(in_tag);
		// Returns 0, not -1 as the overlay lookups do, when the tag is unknown.
		return inst == null ? 0 : inst.uid;
	}
	
	public static String getStringInst(String in_tag) {
		StringInst inst = StringManager.searchStringInst(in_tag);
		// Returns null when no string has this tag or uid.
		return inst == null ? null : inst.str;
	}
	
	public static String getStringInst(int in_uid) {
		StringInst inst = StringManager.searchStringInst(in_uid);
		return inst == null ? null : inst.str;
	}
	
	//---- Image-Text Dialog For Unity
	
	public static void setImageInfoTwoBtnDlgColor(int in_bg_color, int in_center_text_color, int in_ok_btn_bg_color, int in_ok_btn_text_color, int in_cancel_btn_bg_color, int in_cancel_btn_text_color) {
		// ORing with 0xff000000 forces full opacity, so Unity can pass plain RGB; for example,
		// 0x336699 becomes 0xff336699, and any alpha given is replaced.
		ImageInfoTwoBtnDlg.background_color = 0xff000000 | in_bg_color;
		ImageInfoTwoBtnDlg.center_text_color = 0xff000000 | in_center_text_color;
		ImageInfoTwoBtnDlg.ok_btn_text_color = 0xff000000 | in_ok_btn_text_color;
		ImageInfoTwoBtnDlg.cancel_btn_text_color = 0xff000000 | in_cancel_btn_text_color;
		ImageInfoTwoBtnDlg.ok_btn_bg_color = 0xff000000 | in_ok_btn_bg_color;
		ImageInfoTwoBtnDlg.cancel_btn_bg_color = 0xff000000 | in_cancel_btn_bg_color;
		
	}
	
	public static void setImageInfoTwoBtnDlgPopResource(int in_res_type, boolean in_is_tag, String in_str) {
		// in_res_type selects the target, one of ImageInfoTwoBtnDlg.RES_*. Other values change nothing.
		if(in_res_type == ImageInfoTwoBtnDlg.RES_IMAGE) {
			// A null or empty name, or a name that ResManager does not know, sets image_id to -1.
			if(in_str == null || in_str.length() <= 0) {
				ImageInfoTwoBtnDlg.image_id = -1;
				
			} else {
				ResInst res_inst = ResManager.searchInst(in_str);
				if(res_inst == null) ImageInfoTwoBtnDlg.image_id = -1;
				else  ImageInfoTwoBtnDlg.image_id = res_inst.res_id;
			}
			
		} else {
			// Without a tag, in_str is stored as given, which may be null.
			String str = in_str;
			
			if(in_is_tag) {
				// When in_is_tag is true, in_str is a StringManager tag and its text is used in
				// place of in_str. An unknown tag leaves the text unchanged.
				StringInst inst = StringManager.searchStringInst(in_str);
				if(inst == null) return;
				str = inst.str;
			}
			
			// RES_IMAGE was handled above, so only the three text targets are possible here.
			switch(in_res_type) {
			case ImageInfoTwoBtnDlg.RES_CENTER_TEXT : ImageInfoTwoBtnDlg.center_info_str = str; break;
			case ImageInfoTwoBtnDlg.RES_BTN_OK_TEXT : ImageInfoTwoBtnDlg.ok_btn_str = str; break;
			case ImageInfoTwoBtnDlg.RES_BTN_CANCEL_TEXT : ImageInfoTwoBtnDlg.cancel_btn_str = str; break;
			}
		}
	}
	
	public static void addStringImageInfoTwoBtnDlgPopString(int in_res_type, boolean in_is_tag, String in_str) {
		// The image has no text to append to.
		if(in_res_type == ImageInfoTwoBtnDlg.RES_IMAGE) return;
		
		String str = in_str;
		if(in_is_tag) {
			// An unknown tag leaves the text unchanged.
			StringInst inst = StringManager.searchStringInst(in_str);
			if(inst == null) return;
			str = inst.str;
		}
		
		switch(in_res_type) {
		// Appends to the text already staged, for example by setImageInfoTwoBtnDlgPopResource, so
		// longer text can be sent in several calls.
		case ImageInfoTwoBtnDlg.RES_CENTER_TEXT : ImageInfoTwoBtnDlg.center_info_str += str; break;
		case ImageInfoTwoBtnDlg.RES_BTN_OK_TEXT : ImageInfoTwoBtnDlg.ok_btn_str += str; break;
		case ImageInfoTwoBtnDlg.RES_BTN_CANCEL_TEXT : ImageInfoTwoBtnDlg.cancel_btn_str += str; break;
		}
	}
	
	public static void setStringImageInfoTwoBtnDlgPopStringFromStringBuffer(int in_res_type) {
		// The image takes no text from the buffer; other unknown codes fall through the switch
		// unchanged.
		if(in_res_type == ImageInfoTwoBtnDlg.RES_IMAGE) return;
		
		switch(in_res_type) {
		case ImageInfoTwoBtnDlg.RES_CENTER_TEXT : 
			// Copies the buffer's current value; later buffer changes do not reach this field.
			ImageInfoTwoBtnDlg.center_info_str = StringManager.string_buf;
			break;
		case ImageInfoTwoBtnDlg.RES_BTN_OK_TEXT : 
			ImageInfoTwoBtnDlg.ok_btn_str = StringManager.string_buf;
			break;
		case ImageInfoTwoBtnDlg.RES_BTN_CANCEL_TEXT : 
			ImageInfoTwoBtnDlg.cancel_btn_str = StringManager.string_buf;
			break;
		}
	}
	
	public static void viewImageInfoTwoBtnDlgPop() {
		// The flag stays true from this call until the UI thread task starts, and is cleared there
		// before the dialog is built.
		ImageInfoTwoBtnDlg.is_unity = true;
		
		// The dialog is built and shown on the Android UI thread, so this call returns before the
		// dialog appears.
		m_activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				ImageInfoTwoBtnDlg.is_unity = false;
			
				ImageInfoTwoBtnDlg dlg = new ImageInfoTwoBtnDlg(m_activity , m_activity);
				
				// The static callback is set before show, so a button press always finds it; each
				// button reports its result first and then closes the dialog.
				ImageInfoTwoBtnDlg.callback = new ImageInfoTwoBtnDlg.CALLBACK() {
					
					@Override
					public void okBtn() {
						UnityPlayer.UnitySendMessage(m_unity_game_object_name, UNITY_TWOBTN_POP_RESULT, "OK");
						ImageInfoTwoBtnDlg.closeNow();
					}
					
					@Override
					public void cancelBtn() {
						UnityPlayer.UnitySendMessage(m_unity_game_object_name, UNITY_TWOBTN_POP_RESULT, "CANCEL");
						ImageInfoTwoBtnDlg.closeNow();
					}
				};
			
				// Back and outside touches cannot close the dialog, so it ends only through OK or
				// Cancel, which both send a result to Unity.
				dlg.setCancelable(false);
				dlg.show();
			}
		});
		
		
	}
	
    //------- String buffer
	
	public static void setStringBuf(boolean in_is_tag, String in_str) {
		// The string buffer wrappers pass straight to StringManager; the buffer is shared with the
		// overlay and dialog setters that read string_buf.
		StringManager.setStringBuf(in_is_tag, in_str);
	}
	
	public static void setStringBuf(int in_uid) {
		StringManager.setStringBuf(in_uid);
	}
	
	public static void addStringBuf(boolean in_is_tag, String in_str) {
		StringManager.addStringBuf(in_is_tag, in_str);
	}
	
	public static void addStringBuf(int in_uid) {
		StringManager.addStringBuf(in_uid);
	}
	
	/**
	 * Passes the target and source strings, each with its own tag flag, to
	 * StringManager.changeStringBuf.
	 */
	public static void changeStringBuf(boolean in_tar_is_tag, String in_tar, boolean in_src_is_tag, String in_str) {
		StringManager.changeStringBuf(in_tar_is_tag, in_tar, in_src_is_tag, in_str);
	}
}
