/*
 * Builds a ListView whose rows show an image, a title and a sub-info line, styled by the public
 * color and gravity fields. Callers set those fields and the data list, then call createListView,
 * which finds or reuses the ListView, recolors its divider, creates a ListItemAdapter over the
 * data, installs the row builder from setView and attaches the click listener. The row builder
 * reads the style fields each time it builds a row, so a change made later shows on rows built
 * after it. Row clicks reach the optional callback as positions.
 */
package com.evtatia.list.type.imagetitlesubinfo;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtatia.R;
import com.evtatia.list.ListItemAdapter;
import com.evtatia.list.ListItemInst;
import com.evtatia.list.ListItemViewHolder;
import com.evtatia.tools.log;

import java.util.ArrayList;

public class ListItemImageTitleSubinfoType {

	/**
	 * Holds the row's views as found by the row builder, so they can be reached again through the
	 * row view's tag.
	 */
	public class ImageTitleSubInfoViewHolder extends ListItemViewHolder 
	{
		public TextView title = null;
		public TextView sub_info = null;
		public ImageView img_view = null;
	}
	
	/**
	 * Listener for row events; row clicks arrive as onClick with the adapter position.
	 */
	public interface CALLBACK {
		void onClick(int in_position);
		void onButton(int in_position);
	}

	private Activity activity = null;
	private ArrayList<ListItemInst> data_list = null;
	private ListItemAdapter adapter = null;
	private ListView list_view = null;
	public int background_color = Color.WHITE;
	public int list_color = Color.GRAY;
	public int divider_color = Color.BLACK;
	
	public int title_color = Color.BLACK;
	public int title_gravity = Gravity.LEFT;
	public int title_bg_color = Color.WHITE;
	public int sub_info_color = Color.BLACK;
	public int sub_info_gravity = Gravity.LEFT;
	public int sub_info_bg_color = Color.WHITE;
	
	public int img_view_bg_color = Color.WHITE;
	public int img_view_gravity = Gravity.CENTER;
	
	public CALLBACK callback = null;
	
	/**
	 * Only stores the reference, so it must be called before createListView, which hands data_list
	 * to the new adapter.
	 */
	public void setDataListItem( ArrayList<ListItemInst> in_list )
	{
		data_list = in_list;	
	}
	/**
	 * Needs adapter to be non-null, so it is only safe after createListView has built the adapter.
	 */
	public void setView()
	{
		adapter.get_view = new ListItemAdapter.GET_VIEW() {
			@Override
			public ListItemViewHolder getView_func(int position,View convertView, ListItemViewHolder view_holder, ViewGroup parent) {
				// A new holder is made and tagged on every call, replacing any holder already on
				// the row view.
				ImageTitleSubInfoViewHolder viewholder = new ImageTitleSubInfoViewHolder();
				convertView.setTag(viewholder);	

				// run time assign.
				convertView.setBackgroundColor(background_color);
				LinearLayout currentLayout = (LinearLayout)convertView.findViewById(R.id.jlib_list_popup_listitem_id);
				currentLayout.setBackgroundColor(list_color);
				
				// Every item in the data list must be a ListItemImageTitleSubinfoTypeDataInfo,
				// otherwise this cast throws ClassCastException.
				ListItemImageTitleSubinfoTypeDataInfo info = (ListItemImageTitleSubinfoTypeDataInfo)adapter.getItem(position);
				
				viewholder.title = (TextView)convertView.findViewById(R.id.jlib_its_title_id);
				viewholder.title.setText(info.title);
				viewholder.title.setTextColor(title_color);
				viewholder.sub_info = (TextView)convertView.findViewById(R.id.jlib_its_sub_info_id);
				viewholder.sub_info.setText(info.sub_info);
				viewholder.sub_info.setTextColor(sub_info_color);
				
				View lv = convertView.findViewById(R.id.jlib_its_title_id);
				LinearLayout.LayoutParams params  = (LinearLayout.LayoutParams) lv.getLayoutParams();
				// Gravity is set only when the title already has layout params; setLayoutParams
				// then makes the change take effect.
				if ( params != null ) {
					params.gravity = title_gravity;
				}
				lv.setLayoutParams(params);
				
				viewholder.img_view = (ImageView)convertView.findViewById(R.id.jlib_its_img_id);
				// info.image_id must be a valid drawable resource id, otherwise getDrawable throws
				// Resources.NotFoundException.
				viewholder.img_view.setImageDrawable(activity.getResources().getDrawable(info.image_id));
				
				LinearLayout.LayoutParams params1  = (LinearLayout.LayoutParams) viewholder.img_view.getLayoutParams();
				if ( params1 != null ) {
					params1.gravity = img_view_gravity;
				}
				viewholder.img_view.setLayoutParams(params1);
				
				return viewholder;
			}
		};
	}

	/**
	 * Order matters: the divider is restyled, then the adapter is built, setView installs the row
	 * builder, and only then is the adapter attached.
	 */
	public ListView createListView(Activity in_activity, int in_list_view_id)
	{
		activity = in_activity;
		
		// The view is looked up only once, so a later call with a different id keeps using the
		// first ListView.
		if ( list_view == null)
			list_view = (ListView)activity.findViewById(in_list_view_id);

		// setDivider replaces the divider height with the drawable's intrinsic height, so the old
		// height is read first and restored.
		int divider_height = list_view.getDividerHeight();
		ColorDrawable divider = new ColorDrawable(divider_color);
		list_view.setDivider(divider);
		list_view.setDividerHeight(divider_height);
		
		adapter = new ListItemAdapter(in_activity.getApplicationContext(), R.layout.jlib_type_img_title_subinfo_item_layout, data_list);
		
		setView();
		
		list_view.setAdapter(adapter);
		
		list_view.setOnItemClickListener( new ListView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int in_position, long arg3) 
			{
				log.Warnning("on click : " + in_position);
				
				// The callback is read at click time, so it may be set after createListView; with
				// none set, the click is only logged.
				if ( callback != null )
				{
					callback.onClick(in_position);
				}
			}
		});
		
		return list_view;
	}
}
