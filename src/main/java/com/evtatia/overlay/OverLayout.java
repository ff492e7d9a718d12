/*
 * Holds static state shared by the overlay classes: the host activity, a running view-id counter,
 * the screen size, a scale factor, and a list of text overlays looked up by tag or uid. m_activity
 * must be set before anything that reaches it, and setScreenHSize must run before the full
 * addOverlayText for offsets to be scaled; until then the factor is 1. Adding a text overlay
 * reuses any entry with the same tag. Otherwise it builds an OverlayText, which takes a fresh id
 * from getGenViewId and has its view built later on the UI thread.
 */
package com.evtatia.overlay;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class OverLayout {

	/**
	 * Next id to try; getGenViewId advances it on every probe, whether or not that id was free.
	 */
	public static int m_final_src_id = 0x7F000000;
	public static Activity m_activity = null;
	public static Context m_context = null;
	/**
	 * Defaults hold until setScreenHSize overwrites both with the display metrics.
	 */
	public static float m_screen_height = 800;
	public static float m_screen_width = 400;

	public static boolean m_is_get_overlay_screen_size = false;
	/**
	 * Ratio of real pixel height to the caller's design height; stays 1 until setScreenHSize runs.
	 */
	public static float m_size_f = 1f;

	public static void setScreenHSize(float in_size_h) {

		DisplayMetrics dm = m_activity.getResources().getDisplayMetrics();
		m_screen_height = dm.heightPixels;
		m_screen_width = dm.widthPixels;

		m_is_get_overlay_screen_size = true;
		// Example: a 1600 px tall display with in_size_h 800 gives 2, so a design offset of 50
		// becomes 100 px.
		m_size_f = m_screen_height / in_size_h;
	}

	// Returns the first id not yet used by a view in the activity, or -1 after 2000 tries
	public static int getGenViewId() {
		// Each probe consumes an id even when it is taken, so a failed call still moves the
		// counter forward by 2000.
		for (int i = 0; i < 2000; i++) {
			int res_id = m_final_src_id;
			m_final_src_id++;
			View v = m_activity.findViewById(res_id);
			if (v == null) {
				return res_id;
			}
		}
		return -1;
	}

	/**
	 * Unknown tags are ignored, and only the stored string changes; nothing on screen updates
	 * until OverlayText.applyNow runs.
	 */
	public static void setText(String in_tag, String in_str) {
		OverlayText text = searchOverlayText(in_tag);
		if (text != null) {
			text.setString(in_str);
		}
	}

	/**
	 * Like setText, the color is only stored and reaches the view on the next applyNow.
	 */
	public static void setFontColor(String in_tag, int in_color) {
		OverlayText text = searchOverlayText(in_tag);
		if (text != null) {
			text.setTextColor(in_color);
		}
	}

	/**
	 * Linear scan that returns the first match; a null in_tag throws once the list holds a tagged
	 * entry.
	 */
	public static OverlayText searchOverlayText(String in_tag) {
		if (text_overlay_list == null || text_overlay_list.size() <= 0) {
			return null;
		}
		for (int i = 0; i < text_overlay_list.size(); i++) {
			OverlayText text = text_overlay_list.get(i);
			if (text != null && text.m_tag != null) {
				if (in_tag.equals(text.m_tag)) {
					return text;
				}
			}
		}
		return null;
	}

	/**
	 * m_uid is the view id given by setLayoutInThread; entries made by the one-argument
	 * addOverlayText keep 0.
	 */
	public static OverlayText searchOverlayText(int in_uid) {
		if (text_overlay_list == null || text_overlay_list.size() <= 0) {
			return null;
		}
		for (int i = 0; i < text_overlay_list.size(); i++) {
			OverlayText text = text_overlay_list.get(i);
			if (text != null) {
				if (in_uid == text.m_uid) {
					return text;
				}
			}
		}
		return null;
	}

	/**
	 * Created on the first addOverlayText call.
	 */
	public static List<OverlayText> text_overlay_list = null;

	/**
	 * Adds a bare entry with no view built, so applyNow does nothing for it until m_view is set.
	 */
	public static OverlayText addOverlayText(String in_tag) {

		if (text_overlay_list == null) {
			text_overlay_list = new ArrayList<OverlayText>();
		} else {
			OverlayText tmp_text = searchOverlayText(in_tag);
			if (tmp_text != null) {
				return tmp_text;
			}
		}

		OverlayText text = new OverlayText();
		text.m_tag = in_tag;
		text_overlay_list.add(text);
		return text;
	}


	/**
	 * Offsets are scaled by m_size_f and truncated: with a factor of 2, in_x 10.7 gives 21 px.
	 */
	public static OverlayText addOverlayText(

		String in_tag,


		int in_uid,

		OverlayText.ADD_TYPE in_type,

		float in_h, float in_x, float in_y,

		float in_font_size
	)
	{
		if (text_overlay_list == null) {
			text_overlay_list = new ArrayList<OverlayText>();
		} else {
			OverlayText tmp_text = searchOverlayText(in_tag);
			if (tmp_text != null) {
				return tmp_text;
			}
		}

		OverlayText text = new OverlayText();

		text.m_add_type = in_type;
		text.m_tag = in_tag;
		text.m_font_size = in_font_size;
		// Shown until applyNow pushes the string stored by setString.
		text.m_string = "Heat on Head!";
		text.m_text_color = 0xFFFFFFFF;

		text.m_position_v = (int) (m_size_f * in_y);
		text.m_position_h = (int) (m_size_f * in_x);


		// With no free id it returns null and adds nothing; otherwise the view is built later, so
		// m_view may still be null on return.
		if (text.setLayoutInThread() == false) {
			text = null;
		} else {
			text_overlay_list.add(text);
		}
		return text;
	}
}
