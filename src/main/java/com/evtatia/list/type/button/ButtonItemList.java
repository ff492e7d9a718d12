/*
 * Builds a list view whose rows each show one button, fills the rows from ButtonTypeDataInfo items
 * and reports row taps and button taps through CALLBACK as row indexes. The row color fields are
 * read as rows are drawn and divider_color inside createListView, so they should be set before it.
 * createListView creates the adapter and only then calls setView, which needs that adapter. Call
 * setDataListItem, and setListView if used, before createListView.
 */
package com.evtatia.list.type.button;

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

import com.evtatia.R;
import com.evtatia.list.ListItemAdapter;
import com.evtatia.list.ListItemInst;
import com.evtatia.list.ListItemViewHolder;
import com.evtatia.tools.log;

import java.util.ArrayList;

public class ButtonItemList {
	private Activity activity = null; 

	private ArrayList<ListItemInst> data_list = null;
	private ListItemAdapter adapter = null;
	private ListView list_view = null; 
	
	public int background_color = Color.WHITE;
	public int list_color = Color.GRAY;
	public int btn_color = 0xFFA0A0A0;
	public int btn_text_color = Color.BLACK;			
	
	public class ButtonTypeViewHolder extends ListItemViewHolder{
		public Button button = null;
	}
	
	public void setDataListItem(ArrayList<ListItemInst> in_list)
	{
		data_list = in_list;
	}
	
	public void setListView( ListView in_list_view )
	{
		list_view = in_list_view;
	}

	public void setView()
	{		
		adapter.get_view = new ListItemAdapter.GET_VIEW()
		{
			public ListItemViewHolder getView_func(int in_idx,
					View in_view, 
					ListItemViewHolder in_view_holder,
					ViewGroup parent)
			{            
				// A new holder is made and tagged on every call, even for a recycled row; the
				// returned holder is what the adapter keeps.
				ButtonTypeViewHolder viewholder = new ButtonTypeViewHolder();				
				in_view.setTag(viewholder);
				
				in_view.setBackgroundColor(background_color);
				LinearLayout currentLayout = (LinearLayout) 
						in_view.findViewById(R.id.jlib_list_popup_listitem_id);
				currentLayout.setBackgroundColor(list_color);
								
				// Every item in the data list must be a ButtonTypeDataInfo, or this cast throws.
				final ButtonTypeDataInfo data = (ButtonTypeDataInfo) adapter.getItem(in_idx);
				
				viewholder.button = (Button) in_view.findViewById(R.id.jlib_type_title_textview_btn_btn_id);
				{
				   // A drawable id of 0 means no drawable, so btn_color fills the button instead.
				   if ( btn_background_drawable == 0 )
					   viewholder.button.setBackgroundColor(btn_color);
				   else
					   viewholder.button.setBackgroundResource(btn_background_drawable);
				   viewholder.button.setTextColor(btn_text_color);
					// Null text clears what a reused row last showed.
					if ( data.button_text != null )
						viewholder.button.setText(data.button_text);
					else
						viewholder.button.setText("");
				   // The row index rides on the button's tag, so one listener shape serves every
				   // row. For row 3 the tag is 3, and its string "3" parses back to 3 in onClick.
				   viewholder.button.setTag(in_idx);
				   
				   viewholder.button.setOnClickListener( new View.OnClickListener() 
				   {
			         public void onClick(View v) 
				       {
				    	   if ( callback != null )
				    	   {
					    	   int idx = Integer.parseInt(v.getTag().toString());
				    		   callback.onButton(idx);
				    	   }
			       }
			      } );
				   // A focusable button inside a row would take focus from the row and block the
				   // list's item clicks. Turning focus off keeps both the button's click and the
				   // row's click working.
				   viewholder.button.setFocusable(false);
           
				}
				
				return viewholder;
			}
		};
	}
	
	public int divider_color = Color.BLACK;
	
	public int title_gravity = Gravity.CENTER;
	
	public int btn_background_drawable = 0;
	public int btn_gravity = Gravity.CENTER;
	public int btn_img_id = -1;
	
	public ListView createListView( Activity in_activity, int in_list_view_id ){
		activity = in_activity; 
		
		if ( list_view == null )
			list_view = (ListView) activity.findViewById(in_list_view_id);
		
		
		// setDivider resets the divider height to the drawable's own height, so the current height
		// is saved first and set back afterwards.
		int divider_height = list_view.getDividerHeight();
		ColorDrawable divider = new ColorDrawable(divider_color);
		list_view.setDivider(divider);
		list_view.setDividerHeight(divider_height);
		
	    adapter = new ListItemAdapter(
	    			in_activity.getApplicationContext(), 
	                R.layout.jlib_type_btn_item_layout, 
	                data_list);
	    	    
	    if ( adapter == null )
	    {
			log.Warnning( "error: adapter == null" );
			return null;
		}
		else
		{
			setView();
			list_view.setAdapter(adapter);
			// Both listeners read callback at click time, so it may be assigned after
			// createListView returns.
			list_view.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int in_position,
						long arg3) {
					if ( callback != null )
						callback.onClick(in_position);
				}
			} );
		}
		
		return list_view;
	}
	 
	public interface CALLBACK {
		void onClick(int idx);
		void onButton(int idx);
	};
	
	public ButtonItemList.CALLBACK callback = null;

}
