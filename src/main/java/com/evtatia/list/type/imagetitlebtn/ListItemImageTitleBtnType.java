/*
 * Builds a ListView whose rows show a title, an image and one button, and reports row taps and
 * button taps through CALLBACK. The caller sets the row data with setDataListItem and then calls
 * createListView. On the first call, createListView finds the ListView in the given activity; it
 * then styles the divider, builds the ListItemAdapter and installs the binder from setView. The
 * binder reads the public style fields at bind time and needs each item to be a
 * ListItemImageTitleBtnTypeDataInfo.
 */
package com.evtatia.list.type.imagetitlebtn;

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

public class ListItemImageTitleBtnType {

    /**
     * Set in createListView; the binder loads each row's image through it, so rows can only be
     * bound after that call.
     */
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

    public int img_view_bg_color = Color.WHITE;
    public int img_view_gravity = Gravity.CENTER;

    /**
     * Button defaults; btn_text and btn_img_id are used only when the row item gives no text or no
     * positive image id.
     */
    public int btn_color = 0xFFA0A0A0;
    public int btn_text_color = Color.BLACK;
    public int btn_gravity = Gravity.CENTER;
    public int btn_img_id = -1;
    public String btn_text = null;

    /**
     * The binder makes one of these on every bind and stores it as the row view's tag.
     */
    public class ImageTitleButtonViewHolder extends ListItemViewHolder {
        public TextView title = null;
        public ImageView img_view = null;
        public Button button = null;
    }

    public void setDataListItem(ArrayList<ListItemInst> in_list) {
        data_list = in_list;
    }

    /**
     * Needs adapter, so createListView calls it only after building the adapter.
     */
    public void setView() {
        adapter.get_view = new ListItemAdapter.GET_VIEW() {
            @Override
            public ListItemViewHolder getView_func(int position, View convertView, ListItemViewHolder view_holder,
                                                   ViewGroup parent) {

                ImageTitleButtonViewHolder viewholder = new ImageTitleButtonViewHolder();
                convertView.setTag(viewholder);
                convertView.setBackgroundColor(background_color);
                LinearLayout currentLayout = (LinearLayout) convertView.findViewById(R.id.jlib_list_popup_listitem_id);
                currentLayout.setBackgroundColor(list_color);
                // The cast fails for any item that is not a ListItemImageTitleBtnTypeDataInfo.
                ListItemImageTitleBtnTypeDataInfo info = (ListItemImageTitleBtnTypeDataInfo) adapter
                        .getItem(position);

                /* Title edits */
                viewholder.title = (TextView) convertView.findViewById(R.id.jlib_type_img_title_btn_textview_id);
                viewholder.title.setText(info.title);
                viewholder.title.setTextColor(title_color);
                // lv is the same title view; its gravity is set through LinearLayout params.
                View lv = convertView.findViewById(R.id.jlib_type_img_title_btn_textview_id);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lv.getLayoutParams();
                if (params != null) {
                    params.gravity = title_gravity;
                }
                lv.setLayoutParams(params);

                /*Image edits*/
                viewholder.img_view = (ImageView) convertView.findViewById(R.id.jlib_type_img_title_btn_imageview_id);
                // The image is loaded through the activity's resources, so info.image_id must name
                // a drawable.
                viewholder.img_view.setImageDrawable(activity.getResources().getDrawable(info.image_id));
                LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) viewholder.img_view.getLayoutParams();
                if (params2 != null) {
                    params2.gravity = img_view_gravity;
                }
                viewholder.img_view.setLayoutParams(params2);

                /* button setting */
                viewholder.button = (Button) convertView.findViewById(R.id.jlib_type_img_title_textview_btn_btn_id);
                viewholder.button.setBackgroundColor(btn_color);
                viewholder.button.setTextColor(btn_text_color);
                // Item text wins over the default; with both null the button keeps the text it
                // already had.
                if (info.button_text != null) {
                    viewholder.button.setText(info.button_text);
                } else if (btn_text != null) {
                    viewholder.button.setText(btn_text);
                }

                // A positive image id replaces the background color set above; with neither id
                // positive the color stays and the button is still shown.
                if (info.button_img_id > 0) {
                    viewholder.button.setBackgroundResource(info.button_img_id);
                } else if (btn_img_id > 0) {
                    viewholder.button.setBackgroundResource(btn_img_id);
                }
                LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) viewholder.button.getLayoutParams();
                if (params3 != null) {
                    params3.gravity = btn_gravity;
                }
                viewholder.button.setLayoutParams(params3);
                // The tag is the plain row position, so a tap on row 4's button reports
                // onButton(4).
                viewholder.button.setTag(position);
                viewholder.button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            int idx = Integer.parseInt(v.getTag().toString());
                            callback.onButton(idx);
                        }
                    }
                });
                // Keeps the button from taking focus, which inside a ListView row would stop the
                // row's item click from firing.
                viewholder.button.setFocusable(false);
                return viewholder;
            }
        };
    }

    /**
     * Both methods receive the row position.
     */
    public interface CALLBACK {
        public void onClick(int in_idx);

        public void onButton(int in_idx);
    }

    public CALLBACK callback = null;

    public ListView createListView(Activity in_activity, int in_list_view_id) {
        activity = in_activity;
        if (list_view == null) {
            list_view = (ListView) activity.findViewById(in_list_view_id);
        }

        // setDivider takes the height from the new drawable, so the current height is read first
        // and put back afterwards.
        int divider_height = list_view.getDividerHeight();
        ColorDrawable divider = new ColorDrawable(divider_color);
        list_view.setDivider(divider);
        list_view.setDividerHeight(divider_height);

        // The adapter is built over data_list as it is set at this moment, so setDataListItem must
        // come first.
        adapter = new ListItemAdapter(in_activity.getApplicationContext(), R.layout.jilb_type_img_title_btn_item_layout,
                data_list);

        setView();
        list_view.setAdapter(adapter);

        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int in_position, long arg3) {
                // Logs every row tap, even when no callback is set.
                log.Warnning("on click : " + in_position);
                if (callback != null) {
                    callback.onClick(in_position);
                }
            }
        });
        return list_view;
    }
}
