/*
 * Holds the settings for a dialog's top bar (type, theme, title text and color, two button images)
 * and applies them to views handed in through the setters. Callers set the fields and the three
 * views, then call Update; views left null are skipped.
 */
package com.evtatia.list;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtatia.tools.log;

public class Topbar {
	public enum Type{
		Normal,
		Image
	};
	public Type cur_type = Type.Normal;
	public int theme = android.R.style.Theme;
	
	public int button_image_id = 0;
	public String title = "";
	public int title_color = Color.BLACK;
	public int subbutton_image_id = 0;
	
	Button button = null;
	Button subbutton = null;
	TextView tv_title = null;

	public void SetButton(Button in_button)
	{
		button = in_button;
	}
	public void SetSubButton(Button in_button)
	{
		subbutton = in_button;
	}
	public void SetTitleTextView(TextView in_tv)
	{
		tv_title = in_tv;
	}
	public void Update()
	{
		if ( button != null )
		{
			// An image id of zero or below hides the button; as INVISIBLE it still keeps its space
			// in the layout.
			if ( button_image_id > 0 )
			{
				button.setBackgroundResource( button_image_id );
				// The cast needs the button to carry RelativeLayout params; null params only log a
				// warning and leave the size as it was.
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) button.getLayoutParams();				
				if ( lp == null )
					log.Warnning( "Where is RelativeLayout?" );
				else
				{
					lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
					lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
					button.setLayoutParams(lp);
				}
				button.setVisibility(View.VISIBLE);
			}
			else
			{
				button.setVisibility(View.INVISIBLE);
			}
		}
		if ( subbutton != null )
		{
			if ( subbutton_image_id > 0 )
			{
				subbutton.setBackgroundResource(subbutton_image_id);
				subbutton.setVisibility(View.VISIBLE);
			}
			else
			{
				subbutton.setVisibility(View.INVISIBLE);
			}
		}
		if ( tv_title != null )
		{
			tv_title.setText( title );
			tv_title.setTextColor( title_color );
		}
	}
}
