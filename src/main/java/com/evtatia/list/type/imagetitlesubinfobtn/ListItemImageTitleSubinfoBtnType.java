/*
 * Builds a ListView whose rows show an image, a title, a sub-info line and a button, styled by the
 * public fields. Callers set the fields and the data list and then call createListView, which
 * reuses or finds the ListView, recolors its divider, creates the adapter, installs the row
 * builder from setView and attaches a row click listener. For each row the builder fills the views
 * and wires the button, which carries its row position in its tag. Row clicks reach
 * callback.onClick and button presses reach callback.onButton, both with the position.
 */
package com.evtatia.list.type.imagetitlesubinfobtn;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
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

public class ListItemImageTitleSubinfoBtnType {

	/**
	 * Holds the row's views, button included, and is tagged on the row view.
	 */
	public class ImageTitleSubInfoButtonViewHolder extends ListItemViewHolder 
	{
		public TextView title = null;
		public TextView sub_info = null;
		public ImageView img_view = null;
		public Button button = null;
	}
	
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
	
	/**
	 * Opaque grey in ARGB form; it is the button background unless an image resource replaces it.
	 */
	public int btn_color = 0xFFA0A0A0;
	public int btn_text_color = Color.BLACK;
	public int btn_gravity = Gravity.CENTER;
	/**
	 * Default button image; only ids greater than zero are applied, so -1 leaves the color
	 * background.
	 */
	public int btn_img_id = -1;
	/**
	 * Default button text, used only for items whose own button_text is null.
	 */
	public String btn_text = null;
	
	public CALLBACK callback = null;
	
	public void setDataListItem( ArrayList<ListItemInst> in_list )
	{
		data_list = in_list;	
	}
	public void setView()
	{
		adapter.get_view = new ListItemAdapter.GET_VIEW() {
			@Override
			public ListItemViewHolder getView_func(int position,View convertView, ListItemViewHolder view_holder, ViewGroup parent) {
				ImageTitleSubInfoButtonViewHolder viewholder = new ImageTitleSubInfoButtonViewHolder();
				convertView.setTag(viewholder);	

				// run time assign.
				convertView.setBackgroundColor(background_color);
				LinearLayout currentLayout = (LinearLayout)convertView.findViewById(R.id.jlib_list_popup_listitem_id);
				currentLayout.setBackgroundColor(list_color);
				
				// Every data item must be a ListItemImageTitleSubinfoBtnTypeDataInfo, otherwise
				// this cast throws ClassCastException.
				ListItemImageTitleSubinfoBtnTypeDataInfo info = (ListItemImageTitleSubinfoBtnTypeDataInfo)adapter.getItem(position);
				
				viewholder.title = (TextView)convertView.findViewById(R.id.jlib_itsb_title_id);
				viewholder.title.setText(info.title);
				viewholder.title.setTextColor(title_color);
				viewholder.sub_info = (TextView)convertView.findViewById(R.id.jlib_itsb_sub_info_id);
				viewholder.sub_info.setText(info.sub_info);
				viewholder.sub_info.setTextColor(sub_info_color);
				
				View lv = convertView.findViewById(R.id.jlib_itsb_title_id);
				LinearLayout.LayoutParams params  = (LinearLayout.LayoutParams) lv.getLayoutParams();
				if ( params != null ) {
					params.gravity = title_gravity;
				}
				lv.setLayoutParams(params);
				
				viewholder.img_view = (ImageView)convertView.findViewById(R.id.jlib_itsb_img_id);
				// info.image_id must name a drawable resource, otherwise getDrawable throws
				// Resources.NotFoundException.
				viewholder.img_view.setImageDrawable(activity.getResources().getDrawable(info.image_id));
				
				LinearLayout.LayoutParams params1  = (LinearLayout.LayoutParams) viewholder.img_view.getLayoutParams();
				if ( params1 != null ) {
					params1.gravity = img_view_gravity;
				}
				viewholder.img_view.setLayoutParams(params1);

				viewholder.button = (Button)convertView.findViewById(R.id.jlib_itsb_btn_id);	
				// The color is set first so that the setBackgroundResource calls below can replace
				// it with an image.
				viewholder.button.setBackgroundColor(btn_color);
				viewholder.button.setTextColor(btn_text_color);
				// Item text wins over btn_text; for example with info.button_text null and
				// btn_text "Go" the button shows "Go", and with both null it keeps the layout's
				// text.
				if ( info.button_text != null ) {
					viewholder.button.setText(info.button_text);
				} else if ( btn_text != null ){
					viewholder.button.setText(btn_text);					
				}
				
				// The item image wins when its id is above zero, then btn_img_id; if neither is
				// above zero the btn_color background stays.
				if ( info.button_img_id > 0 ) {
					viewholder.button.setBackgroundResource(info.button_img_id);
				} else if ( btn_img_id > 0 ) {
					viewholder.button.setBackgroundResource(btn_img_id);
				}

				LinearLayout.LayoutParams params2  = (LinearLayout.LayoutParams) viewholder.button.getLayoutParams();
				if ( params2 != null ) {
					params2.gravity = btn_gravity;
				}
				viewholder.button.setLayoutParams(params2);
				
				// the row position travels with the button so its click can report it
				viewholder.button.setTag(position);
				// A new listener is attached on every row build, replacing the one set for the
				// row's previous position.
				viewholder.button.setOnClickListener( new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if ( callback != null ) {	
							// The tag holds the boxed position, so toString and parseInt give it
							// back, for example 3 becomes "3" and then 3.
							int idx = Integer.parseInt(v.getTag().toString());
							callback.onButton(idx);
						}
					}
				});
				
				// A focusable button inside a row stops the ListView from delivering row clicks,
				// so turning focus off lets both the row click and the button press work.
				viewholder.button.setFocusable(false);
				
				return viewholder;
			}

		};
	}

	public ListView createListView(Activity in_activity, int in_list_view_id)
	{
		activity = in_activity;
		
		// The view is looked up only once; later calls keep the first ListView whatever id they
		// pass.
		if ( list_view == null)
			list_view = (ListView)activity.findViewById(in_list_view_id);

		// setDivider resets the divider height to the drawable's intrinsic height, so the old
		// height is saved and put back.
		int divider_height = list_view.getDividerHeight();
		ColorDrawable divider = new ColorDrawable(divider_color);
		list_view.setDivider(divider);
		list_view.setDividerHeight(divider_height);

		adapter = new ListItemAdapter(in_activity.getApplicationContext(), R.layout.jlib_type_img_title_subinfo_btn_item_layout, data_list);

		setView();

		list_view.setAdapter(adapter);

		list_view.setOnItemClickListener( new ListView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int in_position, long arg3) 
			{
				log.Warnning("on click : " + in_position);

				// Read at click time, so the callback may be assigned after this method returns.
				if ( callback != null )
				{
					callback.onClick(in_position);
				}
			}
		});

		return list_view;
	}
}
