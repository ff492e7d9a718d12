/*
 * Builds a ListView whose rows show a title and a sub-info line, colored and aligned from the
 * public fields. setDataListItem must run before createListView, which builds the adapter with
 * that list, installs setView's row builder, sends row clicks to callback.onClick and tints the
 * selected row. Each row's text comes from the ListItemTitleSubinfoTypeDataInfo at its position.
 */
package com.evtatia.list.type.titlesubinfo;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtatia.R;
import com.evtatia.list.ListItemAdapter;
import com.evtatia.list.ListItemInst;
import com.evtatia.list.ListItemViewHolder;
import com.evtatia.tools.log;

import java.util.ArrayList;

public class ListItemTitleSubinfoType {
	/**
	 * Title and sub-info views of one row, kept as the row view's tag.
	 */
	public class TitleSubInfoViewHolder extends ListItemViewHolder {
		public TextView title = null;
		public TextView sub_info = null;
	}
	
	public interface CALLBACK {
		public void onClick(int in_position);
	}
	
	private Activity activity = null;
	
	/**
	 * Passed to the adapter when createListView runs; replacing it afterwards leaves the adapter
	 * on the old list.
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
	public int sub_info_color = Color.BLACK;
	public int sub_info_gravity = Gravity.LEFT;
	public int sub_info_bg_color = Color.WHITE;
	
	// for callback
	public CALLBACK callback = null;
	
	public void setDataListItem(ArrayList<ListItemInst> in_list)
	{
		this.data_list = in_list;
	}
	
	/**
	 * Must run after the adapter exists; createListView calls it right after creating the adapter.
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
				TitleSubInfoViewHolder viewholder = new TitleSubInfoViewHolder();
				convertView.setTag( viewholder );
				convertView.setBackgroundColor(background_color);
				
				// The item at this position must be a ListItemTitleSubinfoTypeDataInfo, or the
				// cast throws.
				ListItemTitleSubinfoTypeDataInfo info = (ListItemTitleSubinfoTypeDataInfo) adapter.getItem( position );
				
				LinearLayout currentLayout = (LinearLayout) convertView.findViewById( R.id.jlib_list_popup_listitem_id );
				
				currentLayout.setBackgroundColor( list_color );
				
				viewholder.title = (TextView) convertView.findViewById(R.id.jlib_ts_title_id);
				viewholder.title.setText(info.title);
				viewholder.title.setTextColor( title_color );
				
				viewholder.sub_info = (TextView) convertView.findViewById(R.id.jlib_ts_sub_info_id);
				viewholder.sub_info.setText(info.sub_info);
				viewholder.sub_info.setTextColor(sub_info_color);
				
				View lv = convertView.findViewById(R.id.jlib_ts_title_id);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lv.getLayoutParams();
				// Gravity is changed only when the title already has LinearLayout params; the same
				// params object is set back so the layout applies the change.
				if(params != null)
				{
					params.gravity = title_gravity;					
				}
				lv.setLayoutParams(params);
				
				return viewholder;
			}
		};
	}
	
	public ListView createListView( Activity in_activity, int in_list_view_id )
	{
		activity = in_activity;
		if( list_view == null )
		{
			// Found once; repeat calls keep the first ListView whatever in_list_view_id is passed.
			list_view = (ListView) activity.findViewById(in_list_view_id);
		}
		
		
		// setDivider replaces the divider height with the drawable's own, so the earlier height is
		// saved and restored after it.
		int divider_height = list_view.getDividerHeight();
		ColorDrawable divider = new ColorDrawable(this.divider_color);
		list_view.setDivider(divider);
		list_view.setDividerHeight(divider_height);
		adapter = new ListItemAdapter(in_activity.getApplicationContext(), R.layout.jlib_type_title_subinfo_item_layout, data_list);
		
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
				// Without a callback, a tap is only logged.
				if( callback != null )
				{
					callback.onClick(in_position);					
				}
			}
		});
		
		// When a row becomes selected, for example by keyboard navigation, its view is tinted blue
		// with alpha 0x44; onNothingSelected changes nothing.
		list_view.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
		{
			@Override
			public void onItemSelected(android.widget.AdapterView<?> parent,
					View view, int position, long id)
			{
				view.setBackgroundColor(0x440000ff);
			}
			
			@Override
			public void onNothingSelected(android.widget.AdapterView<?> arg0)
			{
			}
		});
		
		return list_view;
	}

}
