/*
 * Builds a ListView whose rows each show one image and a title, colored and placed from the public
 * fields. Callers store the items with setDataListItem, may pass a ListView with setListView, and
 * then call createListView. createListView creates the ListItemAdapter, installs the row callback
 * through setView and reports item clicks through callback. The row callback uses activity and
 * adapter, both set by createListView, and casts each item to ListItemImageTitleTypeDataInfo.
 */
package com.evtatia.list.type.imagetitle;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.evtatia.R;
import com.evtatia.list.ListItemAdapter;
import com.evtatia.list.ListItemInst;
import com.evtatia.list.ListItemViewHolder;
import com.evtatia.tools.log;

import java.util.ArrayList;

public class ListItemImageTitleType {
    private Activity                               activity       = null;
    private ArrayList<ListItemInst>                data_list      = null;
    private ListItemAdapter                        adapter        = null;
    private ListView                               list_view      = null;
    
    public int background_color = Color.WHITE;
    public int list_color = Color.GRAY;

    public int divider_color = Color.BLACK;
    
    public int title_color = Color.BLACK;
    public int title_gravity = Gravity.LEFT;
    
    public int title_bg_color = Color.WHITE;
    
    public int img_view_bg_color = Color.WHITE;
    public int img_view_gravity = Gravity.CENTER;
    
    public CALLBACK callback = null;
    
    /*
     *  Inner Data
     * */
    public class ImageTitleViewHolder extends ListItemViewHolder {
        public TextView     title = null;
        public ImageView    img_view = null;
    };
    
    public void setDataListItem(ArrayList<ListItemInst> in_list)
    {
        data_list = in_list;
    }
    
    public void setListView(ListView in_list_view)
    {
        list_view = in_list_view;
    }
    
    /**
     * Installs the row builder on adapter, so it must run after createListView has created
     * adapter; before that, adapter is null and this throws NullPointerException.
     */
    public void setView()
    {   
        adapter.get_view =  new ListItemAdapter.GET_VIEW() {
            @Override
            public ListItemViewHolder getView_func(int position, View convertView,
                    ListItemViewHolder view_holder, ViewGroup parent) {
                
                ImageTitleViewHolder viewholder = null;
                
                // A new holder is tagged on every call, and the row's views are looked up again
                // each time.
                viewholder = new ImageTitleViewHolder();
                convertView.setTag(viewholder);
                     
                //Background
                convertView.setBackgroundColor(background_color);
                
                LinearLayout currentLayout = (LinearLayout) convertView
                        .findViewById(R.id.jlib_list_popup_listitem_id);
                currentLayout.setBackgroundColor(list_color);
                
                // Every list item must be a ListItemImageTitleTypeDataInfo, or this cast throws
                // ClassCastException.
                ListItemImageTitleTypeDataInfo info = (ListItemImageTitleTypeDataInfo)adapter.getItem(position);
                viewholder.title = (TextView) convertView.findViewById(R.id.jlib_type_img_title_textview_id);
                
                viewholder.title.setText(info.title);
                viewholder.title.setTextColor(title_color);
                viewholder.title.setBackgroundColor(title_bg_color);
                
                //Set TextView
                View lv = convertView.findViewById(R.id.jlib_type_img_title_textview_id);
                // The title and image views must sit inside a LinearLayout, since their params are
                // cast to LinearLayout.LayoutParams; the gravity fields place them within it.
                LayoutParams params = (LayoutParams)lv.getLayoutParams();
                if (params != null) params.gravity = title_gravity;
                lv.setLayoutParams(params);
                
                // Set ImageView
                viewholder.img_view = (ImageView) convertView.findViewById(R.id.jlib_type_img_title_imageview_id);
                // info.image_id must name an existing drawable, because getDrawable throws
                // Resources.NotFoundException for an id it cannot resolve.
                viewholder.img_view.setImageDrawable(activity.getResources().getDrawable(info.image_id));
                LayoutParams params1 = (LayoutParams)viewholder.img_view.getLayoutParams();
                if (params1 != null) params1.gravity = img_view_gravity;
                viewholder.img_view.setLayoutParams(params1);
                
                return viewholder;
            }
        };    
    }
    
    /**
     * Looks in_list_view_id up in in_activity only when no ListView was set; data_list should be
     * set first because the adapter is built from it.
     */
    public ListView createListView(final Activity in_activity, int in_list_view_id)
    {
        activity = in_activity;
        if(list_view == null) {
            list_view = (ListView)activity.findViewById(in_list_view_id);
        }
        
        // setDivider replaces the divider height with the drawable's intrinsic height, so the
        // current height is saved here and restored after the colored divider is set.
        int divider_height = list_view.getDividerHeight();
        ColorDrawable divider = new ColorDrawable(divider_color);
        list_view.setDivider(divider);
        list_view.setDividerHeight(divider_height);
        adapter = new ListItemAdapter(in_activity.getApplicationContext(), R.layout.jlib_type_img_title_item_layout, data_list);
    
        // Must come after the adapter is created and before setAdapter, so rows are built with
        // this type's callback.
        setView();
        list_view.setAdapter(adapter);
        
        list_view.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int in_position, long id) {
                // Each click is logged with its position before it is passed on; with no callback
                // set, only the log entry happens.
                log.Warnning("on click : " + in_position);
                if(callback != null) {
                    callback.onClick(in_position);
                }
            }
        });
        
        return list_view;
    }
    
    public interface CALLBACK {
        void onClick(int in_idx);
    };
}
