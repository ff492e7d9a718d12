/*
 * Builds a ListView whose rows each show a title, a sub-info line and up to five images, colored
 * and placed from the public fields. Callers store the items with setDataListItem, may pass a
 * ListView with setListView, and then call createListView. createListView creates the
 * ListItemAdapter, installs the row-filling callback through setView and sends item clicks to
 * callback. The row callback reads activity and adapter, and both are set only in createListView,
 * so rows can be filled only after that call. Each item is cast to
 * ListItemIIIIImgTitleSubinfoTypeDataInfo, so the list must hold only that type.
 */
package com.evtatia.list.type.iiiiititlesubinfo;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtatia.R;
import com.evtatia.list.ListItemAdapter;
import com.evtatia.list.ListItemInst;
import com.evtatia.list.ListItemViewHolder;

import java.util.ArrayList;

public class ListItemIIIIImgTitleSubinfoType {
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
    
    public int sub_info_color = Color.BLACK;
    public int sub_info_gravity = Gravity.LEFT;
    
    public int sub_info_bg_color = Color.WHITE;

    public int []img_view_bg_color_arr = null;
    public int []img_view_gravity_arr = null;
    
    public CALLBACK callback = null;

    /**
     * Gives all five image slots a white background and centered gravity, one entry per image view
     * id in img_ids.
     */
    public ListItemIIIIImgTitleSubinfoType()
    {
        img_view_bg_color_arr = new int[5];
        img_view_gravity_arr =  new int[5];
        
        for(int i=0;i<5;++i) {
            img_view_bg_color_arr[i] = Color.WHITE;
            img_view_gravity_arr[i] = Gravity.CENTER;
        }
    }
    
    /*
     *  Inner Data
     * */
    public class IIIIITitleSubInfoViewHolder extends ListItemViewHolder {
        public LinearLayout backlayout = null;
        public TextView     title = null;
        public TextView     sub_info = null;
        public ImageView[]  img_view_arr = null;
        
        /**
         * Five slots to match the five ids in img_ids; getView_func fills them by index.
         */
        public IIIIITitleSubInfoViewHolder() {
            img_view_arr = new ImageView[5];
            for(int i=0;i<5;++i) {
                img_view_arr[i] = null;
            }
        }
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
     * adapter; called earlier, adapter is null and this throws NullPointerException.
     */
    public void setView() 
    {   
        adapter.get_view =  new ListItemAdapter.GET_VIEW() {
            @Override
            public ListItemViewHolder getView_func(int position, View convertView,
                    ListItemViewHolder view_holder, ViewGroup parent) {
                
                IIIIITitleSubInfoViewHolder viewholder = null;
                
                // A fresh holder is made and tagged on every call, so each row's views are looked
                // up again rather than taken from the passed view_holder.
                viewholder = new IIIIITitleSubInfoViewHolder();
                convertView.setTag(viewholder);
                     
                //Background
                convertView.setBackgroundColor(background_color);
                
                LinearLayout currentLayout = (LinearLayout) convertView
                        .findViewById(R.id.jlib_list_popup_listitem_id);
                currentLayout.setBackgroundColor(list_color);
                
                // The cast requires every list item to be this type's data info; any other
                // ListItemInst subclass makes it throw ClassCastException.
                ListItemIIIIImgTitleSubinfoTypeDataInfo info = (ListItemIIIIImgTitleSubinfoTypeDataInfo)adapter.getItem(position);
                viewholder.title = (TextView) convertView.findViewById(R.id.jlib_iiiits_title_id);
                viewholder.title.setText(info.title);
                viewholder.title.setTextColor(title_color);
                
                viewholder.sub_info = (TextView) convertView.findViewById(R.id.jlib_iiiits_sub_info_id);
                viewholder.sub_info.setText(info.sub_info);
                
                
                viewholder.sub_info.setTextColor(sub_info_color);
                
                // The title's parent in the row layout must be a LinearLayout, because its params
                // are cast to LinearLayout.LayoutParams; the gravity places the title inside that
                // parent.
                View lv = convertView.findViewById(R.id.jlib_iiiits_title_id);
                LayoutParams params = (LayoutParams)lv.getLayoutParams();
                if (params != null) params.gravity = title_gravity;
                lv.setLayoutParams(params);

                // Slot i is paired with img_ids[i] and info.image_id_arr[i] for i from 0 to 4, so
                // the item's array needs at least five entries. For example, image_id_arr holding
                // a positive id, 0, 0, a positive id, 0 shows images in slots 0 and 3 and clears
                // slots 1, 2 and 4.
                for (int i = 0; i < viewholder.img_view_arr.length; i++) {
                    viewholder.img_view_arr[i] = (ImageView) convertView.findViewById(img_ids[i]);

                    // Only a positive resource id loads a drawable through activity's resources; a
                    // slot whose view is missing from the layout (null) is skipped by both
                    // branches.
                    if ( (info.image_id_arr[i] > 0) && (viewholder.img_view_arr[i] != null) ) {
                        viewholder.img_view_arr[i].setImageDrawable(activity.getResources().getDrawable(info.image_id_arr[i]));
                        RelativeLayout.LayoutParams r_params = (RelativeLayout.LayoutParams) viewholder.img_view_arr[i].getLayoutParams();
                        
                        viewholder.img_view_arr[i].setLayoutParams(r_params);
                    }
                    else if (viewholder.img_view_arr[i] != null) {
                        viewholder.img_view_arr[i].setImageDrawable(null);
                    }
                }
                
                return viewholder;
            }
        };    
    }
    
    /**
     * Ids of the five image views in the row layout, indexed the same way as img_view_arr and
     * image_id_arr.
     */
    final int img_ids[] = {
        R.id.jlib_iiiiits_img_0_id,
        R.id.jlib_iiiiits_img_1_id,
        R.id.jlib_iiiiits_img_2_id,
        R.id.jlib_iiiiits_img_3_id,
        R.id.jlib_iiiiits_img_4_id,
    };
    
    /**
     * Uses the ListView given to setListView if there is one, and otherwise looks in_list_view_id
     * up among in_activity's views; data_list should be set first because the adapter is built
     * from it here.
     */
    public ListView createListView(final Activity in_activity, int in_list_view_id)
    {
        activity = in_activity;
        if(list_view == null) {
            list_view = (ListView)activity.findViewById(in_list_view_id);
        }
        
        // setDivider replaces the divider height with the drawable's intrinsic height, so the
        // layout's height is read first and written back after the colored divider is applied.
        int divider_height = list_view.getDividerHeight();
        ColorDrawable divider = new ColorDrawable(divider_color);
    
        list_view.setDivider(divider);
        list_view.setDividerHeight(divider_height);
        adapter = new ListItemAdapter(in_activity.getApplicationContext(),  R.layout.jlib_type_iiiiimg_title_subinfo_item_layout, data_list);
    
        // setView must follow the adapter's creation and come before setAdapter, so the list draws
        // its rows with this type's callback.
        setView();
        list_view.setAdapter(adapter);
        
        list_view.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int in_position, long id) {
                // callback is read at click time, so it can be set or replaced after this method
                // returns; with none set, clicks are ignored.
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
