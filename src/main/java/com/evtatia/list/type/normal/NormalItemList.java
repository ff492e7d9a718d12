/*
 * Builds a ListView whose rows show one title, styled by the public color and gravity fields.
 * Callers set the data list, and optionally a ListView, before createListView, which finds the
 * view if none was given, recolors its divider, creates the adapter, installs the row builder from
 * setView and attaches a row click listener. The row builder reads the style fields each time it
 * builds a row. Row clicks reach the optional callback as positions.
 */
package com.evtatia.list.type.normal;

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

public class NormalItemList {
	
	public class NormalTypeViewHolder extends ListItemViewHolder 
	{
		public TextView title = null;
	}
	
	public interface CALLBACK {
		void onClick(int in_idx);
	}

	private Activity activity = null;
	private ArrayList<ListItemInst> data_list = null;
	private ListItemAdapter adapter = null;
	private ListView list_view = null;
	public int background_color = Color.WHITE;
	public int list_color = Color.GRAY;
	public int divider_color = Color.BLACK;
	
	public int title_color = Color.BLACK;
	/**
	 * Titles default to centered gravity.
	 */
	public int title_gravity = Gravity.CENTER;
	
	public CALLBACK callback = null;
	
	public void setDataListItem( ArrayList<ListItemInst> in_list )
	{
		data_list = in_list;	
	}
	
	/**
	 * A ListView given here is used as is, and createListView then skips its lookup in the
	 * activity.
	 */
	public void setListView( ListView in_list_view )
	{
		list_view = in_list_view;	
	}
	
	/**
	 * Needs the adapter that createListView builds, so it only works after that call has created
	 * it.
	 */
	public void setView()
	{
		adapter.get_view = new ListItemAdapter.GET_VIEW() {
			@Override
			public ListItemViewHolder getView_func(int position,View convertView, ListItemViewHolder view_holder, ViewGroup parent) {
				NormalTypeViewHolder viewholder = new NormalTypeViewHolder();
				convertView.setTag(viewholder);	

				// run time assign.
				convertView.setBackgroundColor(background_color);
				LinearLayout currentLayout = (LinearLayout)convertView.findViewById(R.id.jlib_list_popup_listitem_id);
				currentLayout.setBackgroundColor(list_color);
				
				// Every data item must be a NormalTypeDataInfo, otherwise this cast throws
				// ClassCastException.
				NormalTypeDataInfo info = (NormalTypeDataInfo)adapter.getItem(position);
				
				viewholder.title = (TextView)convertView.findViewById(R.id.jlib_itsb_title_id);
				viewholder.title.setText(info.title);
				viewholder.title.setTextColor(title_color);

				View lv = convertView.findViewById(R.id.jlib_itsb_title_id);
				LinearLayout.LayoutParams params  = (LinearLayout.LayoutParams) lv.getLayoutParams();
				// Gravity is set only when layout params exist; setLayoutParams makes the change
				// take effect.
				if ( params != null ) {
					params.gravity = title_gravity;
				}
				lv.setLayoutParams(params);
				
				return viewholder;
			}
		};
	}

	public ListView createListView(Activity in_activity, int in_list_view_id)
	{
		activity = in_activity;
		
		if ( list_view == null)
			list_view = (ListView)activity.findViewById(in_list_view_id);

		// setDivider replaces the divider height with the drawable's intrinsic height, so the old
		// height is kept and restored.
		int divider_height = list_view.getDividerHeight();
		ColorDrawable divider = new ColorDrawable(divider_color);
		list_view.setDivider(divider);
		list_view.setDividerHeight(divider_height);
		
		adapter = new ListItemAdapter(in_activity.getApplicationContext(), R.layout.jlib_type_normal_item_layout, data_list);
		
		setView();
		
		list_view.setAdapter(adapter);
		
		list_view.setOnItemClickListener( new ListView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int in_position, long arg3) 
			{
				log.Warnning("on click : " + in_position);
				
				// With no callback set, the click is only logged.
				if ( callback != null )
				{
					callback.onClick(in_position);
				}
			}
		});
		
		return list_view;
	}
}
