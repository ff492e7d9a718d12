/*
 * Represents one text label drawn over an activity: it keeps the wanted text, color, size, anchor
 * and pixel offsets, and owns the TextView once that is built. setLayoutInThread reserves an id
 * and queues setLayout on the UI thread. setLayout wraps the TextView in a full-screen
 * RelativeLayout that is added on top of the activity's content. setString, setVisible and
 * setTextColor only store values, and applyNow posts them to the view on the UI thread. The anchor
 * in m_add_type decides whether the offsets become padding inside the TextView or margins around
 * it.
 */
package com.evtatia.overlay;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class OverlayText {

	public View m_view = null;

	public String m_tag = null;

	/**
	 * Anchor inside the full-screen layout; CENTER, the *_CENTER values and the MIDDLE_* values
	 * use padding, while corners use margins.
	 */
	public enum ADD_TYPE {
		CENTER,
		BOTTOM_CENTER,
		BOTTOM_LEFT,
		BOTTOM_RIGHT,

		MIDDLE_LEFT,
		MIDDLE_RIGHT,

		TOP_LEFT,
		TOP_RIGHT,
		TOP_CENTER

	}
	public ADD_TYPE m_add_type = ADD_TYPE.CENTER;

	public float m_font_size = -1;
	public String m_string = "";
	public int m_text_color = 0xFFFFFFFF;
	public int m_uid = 0;

	/**
	 * Vertical and horizontal offsets in pixels; on a centered axis a positive value pads the
	 * start side and a negative one pads the end side.
	 */
	public int m_position_v = 0;
	public int m_position_h = 0;

	/**
	 * Starts false, so the first applyNow hides the label unless setVisible(true) was called
	 * before it.
	 */
	private boolean m_view_set = false;
	/**
	 * Text pushed by applyNow, while m_string is only the text at build time; without a setString
	 * call, the first applyNow shows an empty label.
	 */
	private String m_str_set = "";

	public void setString(String in_string) {
		m_str_set = in_string;
	}

	public void setVisible(boolean in_set) {
		m_view_set = in_set;
	}

	public void setTextColor(int in_color) {
		this.m_text_color = in_color;
	}

	public void setTextColor(int in_opa, int in_color) {
		// in_opa fills the top byte and is ORed with in_color: opacity 0x80 with 0x00FF00 gives
		// 0x8000FF00, and any alpha bits already in in_color are merged in.
		this.m_text_color = (in_opa << 24) | in_color;
	}

	/**
	 * Views may only be touched on the UI thread, so the update is posted there; the cast relies
	 * on m_view being the TextView set by setLayout.
	 */
	public void applyNow() {
		OverLayout.m_activity.runOnUiThread(
		new Runnable() {
			public void run() {

				if (m_view != null) {

					if (m_view_set) {
						m_view.setVisibility(View.VISIBLE);
					} else {
						m_view.setVisibility(View.INVISIBLE);
					}
					((TextView) m_view).setText(m_str_set);
					((TextView) m_view).setTextColor(m_text_color);
					m_view.invalidate();
				}
			}
		});
	}

	public boolean setLayoutInThread() {

		// The id is reserved on the calling thread, so it is fixed before the layout exists.
		m_uid = OverLayout.getGenViewId();
		if (m_uid == -1) {
			return false;
		}
		// True only means the build was queued, not that the view exists yet.
		OverLayout.m_activity.runOnUiThread(
		new Runnable() {
			public void run() {
				setLayout();
			}
		});
		return true;
	}

	/**
	 * Must run on the UI thread; each call adds another full-screen layer holding a new TextView.
	 */
	public boolean setLayout() {

		RelativeLayout grid = new RelativeLayout(OverLayout.m_activity);
		// The same params object sizes the grid and is passed again to addContentView.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

		grid.setId(m_uid);
		grid.setLayoutParams(params);


		TextView tv = new TextView(OverLayout.m_activity);

		tv.setText(m_string);

		RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		// Defaults serve CENTER; the other branches override one or both.
		int v_add_type = RelativeLayout.CENTER_VERTICAL;
		int h_add_type = RelativeLayout.CENTER_HORIZONTAL;

		if (m_add_type == ADD_TYPE.CENTER) {
			int sx = 0;
			int sy = 0;		
			int ex = 0;
			int ey = 0;

			
			// Padding one side of a wrap-content view that stays centered pushes the text the
			// other way: a value of 30 pads the left and moves the text right, while -30 pads the
			// right and moves it left.
			if(m_position_h >= 0)sx = m_position_h;
			else ex = -m_position_h;

			if(m_position_v >= 0)sy = m_position_v;
			else ey = -m_position_v;

			tv.setPadding(sx, sy, ex, ey);

		} else if (m_add_type == ADD_TYPE.BOTTOM_CENTER) {

			v_add_type = RelativeLayout.ALIGN_PARENT_BOTTOM;
			
			
			int sx = 0;
			int ex = 0;

			if(m_position_h >= 0)sx = m_position_h;
			else ex = -m_position_h;

			// Bottom padding lifts the text off the bottom edge by m_position_v.
			tv.setPadding(sx, 0, ex, m_position_v);

		} else if (m_add_type == ADD_TYPE.BOTTOM_LEFT) {

			v_add_type = RelativeLayout.ALIGN_PARENT_BOTTOM;
			h_add_type  = RelativeLayout.ALIGN_PARENT_LEFT;

			// For corners the offsets are margins, measured as distances from the two named edges.
			tvParams.setMargins(m_position_h, 0, 0, m_position_v);

		} else if (m_add_type == ADD_TYPE.BOTTOM_RIGHT) {

			v_add_type = RelativeLayout.ALIGN_PARENT_BOTTOM;
			h_add_type  = RelativeLayout.ALIGN_PARENT_RIGHT;

			tvParams.setMargins(0, 0, m_position_h, m_position_v);

		} else if (m_add_type == ADD_TYPE.MIDDLE_LEFT) {

			h_add_type  = RelativeLayout.ALIGN_PARENT_LEFT;

			int sy = 0;
			int ey = 0;
			if(m_position_v >= 0)sy = m_position_v;
			else ey = -m_position_v;
			// m_position_h pads the left edge, and the vertical offset is handled as in CENTER.
			tv.setPadding(m_position_h, sy, 0, ey);
			

		} else if (m_add_type == ADD_TYPE.MIDDLE_RIGHT) {

			h_add_type  = RelativeLayout.ALIGN_PARENT_RIGHT;

			int sy = 0;
			int ey = 0;
			if(m_position_v >= 0)sy = m_position_v;
			else ey = -m_position_v;
			tv.setPadding(0, sy, m_position_h, ey);

		} else if (m_add_type == ADD_TYPE.TOP_LEFT) {

			v_add_type = RelativeLayout.ALIGN_PARENT_TOP;
			h_add_type  = RelativeLayout.ALIGN_PARENT_LEFT;

			tvParams.setMargins(m_position_h, m_position_v, 0, 0);

		} else if (m_add_type == ADD_TYPE.TOP_RIGHT) {

			v_add_type = RelativeLayout.ALIGN_PARENT_TOP;
			h_add_type  = RelativeLayout.ALIGN_PARENT_RIGHT;

			tvParams.setMargins(0, m_position_v, m_position_h, 0);

		} else if (m_add_type == ADD_TYPE.TOP_CENTER) {

			v_add_type = RelativeLayout.ALIGN_PARENT_TOP;


			int sx = 0;
			int ex = 0;

			if(m_position_h >= 0)sx = m_position_h;
			else ex = -m_position_h;

			tv.setPadding(sx, m_position_v, ex, 0);

		}

		tvParams.addRule(h_add_type, grid.getId());
		tvParams.addRule(v_add_type, grid.getId());
		
		// Values of zero or less, including the default -1, keep the TextView's default size.
		if(m_font_size > 0){
		tv.setTextSize(m_font_size);
		}
		tv.setTextColor(m_text_color);
		

		tv.setLayoutParams(tvParams);

		grid.addView(tv);
		
		OverLayout.m_activity.addContentView(grid, params);



		// Assigned last, so applyNow skips the label until the build has finished.
		m_view = tv;

		return true;
	}

}
