/*
 * Builds a ListView whose rows each show a title and a button, styled from the public color,
 * gravity and default fields. Callers set the rows with setDataListItem, adjust the fields, then
 * call createListView, which creates the adapter, installs setView's row builder and hooks row
 * clicks. Row taps reach callback.onClick and button taps reach callback.onButton, each with the
 * row position.
 */
package com.evtatia.list.type.titlebtn;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtatia.R;
import com.evtatia.list.ListItemAdapter;
import com.evtatia.list.ListItemInst;
import com.evtatia.list.ListItemViewHolder;
import com.evtatia.tools.log;

import java.util.ArrayList;

public class ListItemTitleBtnType {
	/**
	 * Holds the title and button found in one row; the row builder stores it as the row view's
	 * tag.
	 */
	public class TitleButtonViewHolder extends ListItemViewHolder {
		public TextView title = null;
		public Button button = null;
	}
	
	public interface CALLBACK {
		public void onClick(int in_position);
		public void onButton(int in_position);
	}
	
	private Activity activity = null;
	
	/**
	 * Handed to the adapter when createListView runs, so it must be set before that call;
	 * assigning a new list later does not reach the existing adapter.
	 */
	private ArrayList<ListItemInst> data_list = null;	
	private ListItemAdapter adapter = null;
	private ListView list_view = null;
	
	// for view info
	public int background_color = Color.WHITE;
	public int list_color = Color.GRAY;
	public int divider_color = Color.BLACK;
	public int title_color = Color.BLACK;
	public int title_gravity = Gravity.LEFT;
	public int title_bg_color = Color.WHITE;
	
	public int btn_color = 0xFFA0A0A0;
	public int btn_text_color = Color.BLACK;
	public int btn_gravity = Gravity.CENTER;
	/**
	 * Default button background resource; only values above zero are applied, so the -1 default
	 * keeps the color background.
	 */
	public int btn_img_id = -1;
	/**
	 * Default label for rows that give none; when both are null the button keeps the layout's own
	 * text.
	 */
	public String btn_text = null;
	
	// for callback
	public CALLBACK callback = null;
	
	public void setDataListItem(ArrayList<ListItemInst> in_list)
	{
		this.data_list = in_list;
	}
	
	/**
	 * Replaces the adapter's row builder, so the adapter must already exist; createListView calls
	 * this right after creating it.
	 */
	public void setView()
	{
		adapter.get_view = new ListItemAdapter.GET_VIEW() 
		{
			public ListItemViewHolder getView_func(
					final int position,
					View convertView, 
					ListItemViewHolder view_holder,
					ViewGroup parent ) 
			{
				TitleButtonViewHolder viewholder = new TitleButtonViewHolder();
				convertView.setTag( viewholder );
				convertView.setBackgroundColor(background_color);
				
				LinearLayout currentLayout = (LinearLayout) convertView.findViewById( R.id.jlib_list_popup_listitem_id );
				
				currentLayout.setBackgroundColor(list_color);
				
				
				// The adapter's item for this position must be a ListItemTitleBtnTypeDataInfo, or
				// this cast throws.
				ListItemTitleBtnTypeDataInfo info = (ListItemTitleBtnTypeDataInfo) adapter.getItem( position );
				
				viewholder.title = (TextView) convertView.findViewById(R.id.jlib_type_title_btn_textview_id);
				viewholder.title.setText(info.title);
				viewholder.title.setTextColor(title_color);
				
				View lv = convertView.findViewById(R.id.jlib_type_title_btn_textview_id);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lv.getLayoutParams();
				if(params != null)
				{
					params.gravity = title_gravity;					
				}
				lv.setLayoutParams(params);
				
				
				viewholder.button = (Button) convertView.findViewById( R.id.jlib_type_title_textview_btn_btn_id);
				viewholder.button.setBackgroundColor(btn_color);
				viewholder.button.setTextColor(btn_text_color);

				// Per-row text wins: a row with "Edit" shows "Edit" even when btn_text is "Open",
				// and a row with null text shows "Open".
				if( info.button_text!= null )
				{
					viewholder.button.setText(info.button_text);
				}
				else if( btn_text != null )
				{
					viewholder.button.setText(btn_text);
				}
				
				// setBackgroundResource replaces the color set above, so an image id hides
				// btn_color; the row's id is checked before the default.
				if( info.button_img_id > 0 )
				{
					viewholder.button.setBackgroundResource(info.button_img_id);
				}
				else if( btn_img_id > 0 )
				{
					viewholder.button.setBackgroundResource(btn_img_id);
				}
				
				LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) viewholder.button.getLayoutParams();
				if(params1 != null)
				{
					params1.gravity = btn_gravity;					
				}
				viewholder.button.setLayoutParams(params1);
				
				// Stores the position so the listener can tell which row's button was pressed,
				// e.g. tag 3 is parsed back to 3 for onButton(3).
				viewholder.button.setTag(position);
				viewholder.button.setOnClickListener(
						new View.OnClickListener() 
						{
							@Override
							public void onClick(View v) 
							{
								if( callback != null )
								{
									int idx = Integer.parseInt(v.getTag().toString());
									callback.onButton(idx);
								}
							}
						});
				
				// A focusable button inside a row takes focus and stops the ListView from
				// delivering row clicks, so focus is turned off.
				viewholder.button.setFocusable(false);
				
				return viewholder;
			}
		};
	}
	
	public ListView createListView( Activity in_activity, int in_list_view_id )
	{
		activity = in_activity;
		// The ListView is looked up only on the first call; later calls reuse it and ignore
		// in_list_view_id.
		if( list_view == null )
		{
			list_view = (ListView) activity.findViewById(in_list_view_id);
		}
		
		
		// setDivider resets the divider height from the drawable, so the current height is saved
		// here and set again afterwards.
		int divider_height = list_view.getDividerHeight();
		ColorDrawable divider = new ColorDrawable(this.divider_color);
		list_view.setDivider(divider);
		list_view.setDividerHeight(divider_height);
		adapter = new ListItemAdapter(in_activity.getApplicationContext(), R.layout.jlib_type_title_btn_item_layout, data_list);
		
		setView();
		
		list_view.setAdapter(adapter);		
		
		list_view.setOnItemClickListener(
				new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int in_position, long id) 
			{
				log.Warnning("on click : " + in_position );
				if( callback != null )
				{
					callback.onClick(in_position);					
				}
			}
		});
		
		return list_view;
	}

}
