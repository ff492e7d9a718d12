/*
 * Builds a ListView whose rows show a title, a sub-information line, an image and two buttons, and
 * forwards row taps and button taps to one CALLBACK. The caller passes the row data with
 * setDataListItem, may pass a ListView with setListView, and then calls createListView.
 * createListView styles the divider, creates the ListItemAdapter over that data and installs the
 * row binder from setView. The binder reads the public color, gravity and button fields each time
 * it binds a row, so a change affects only rows bound after it.
 */
package com.evtatia.list.type.imagetitle2btn;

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

public class ListItemImageTitle2BtnType {

    /**
     * Set by createListView; used there to find the ListView when none was given.
     */
    private Activity activity = null;

    /**
     * The adapter is built over this list in createListView, so it must be set before that call.
     */
    private ArrayList<ListItemInst> data_list = null;
    private ListItemAdapter adapter = null;
    private ListView list_view = null;

    public int background_color = Color.WHITE;
    public int list_color = Color.GRAY;
    public int divider_color = Color.BLACK;

    public int title_color = Color.BLACK;
    public int title_gravity = Gravity.LEFT;

    public int sub_info_color = Color.BLACK;
    public int sub_info_gravity = Gravity.LEFT;

    public int img_view_bg_color = Color.WHITE;
    public int img_view_gravity = Gravity.CENTER;

    /**
     * Per-button defaults, indexed 0 and 1 like button_id; btn_text and btn_img_id apply only when
     * the row item gives no text or no positive image id.
     */
    public int[] btn_color = new int[] {Color.WHITE,Color.WHITE};
    public int[] btn_text_color = new int[] {Color.WHITE, Color.WHITE};
    public int[] btn_img_id = new int[] {-1,-1};
    public String[] btn_text = new String[] {null,null};

    /**
     * Holds the views of one row; the binder makes a new one on every bind and stores it as the
     * row view's tag.
     */
    public class ImageTitleButtonViewHolder extends ListItemViewHolder {
        public TextView title = null;
        public TextView sub_info = null;
        public ImageView img_view = null;
        public Button[] button = new Button[] {null, null};
    }

    public void setDataListItem(ArrayList<ListItemInst> in_list) {
        data_list = in_list;
    }

    /**
     * Optional; when set, createListView uses this view instead of looking the id up in the
     * activity.
     */
    public void setListView(ListView in_list_view) {
        list_view = in_list_view;
    }

    /**
     * Layout ids of the two row buttons; index i here matches index i of the btn_ arrays and of
     * the holder's button array.
     */
    final int button_id[] = new int[] { R.id.jlib_type_btn0, R.id.jlib_type_btn1 };

    /**
     * Installs the row binder on the adapter, so adapter must already exist; createListView calls
     * it right after building the adapter.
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
                // The cast fails for any item that is not a ListItemImageTitle2BtnTypeDataInfo.
                ListItemImageTitle2BtnTypeDataInfo info = (ListItemImageTitle2BtnTypeDataInfo) adapter
                        .getItem(position);

                /* Title edits */
                viewholder.title = (TextView) convertView.findViewById(R.id.jlib_itsb_title_id);
                viewholder.title.setText(info.title);
                viewholder.title.setTextColor(title_color);
                // lv is the same title view; its gravity is set through LinearLayout params, and
                // is skipped when the view has no params.
                View lv = convertView.findViewById(R.id.jlib_itsb_title_id);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lv.getLayoutParams();
                if (params != null) {
                    params.gravity = title_gravity;
                    lv.setLayoutParams(params);
                }

                /* Sub information text view */
                viewholder.sub_info = (TextView) convertView.findViewById(R.id.jlib_itsb_sub_info_id);
                viewholder.sub_info.setText(info.sub_info);
                viewholder.sub_info.setTextColor(sub_info_color);

                /*Image edits*/
                viewholder.img_view = (ImageView) convertView.findViewById(R.id.jlib_itsb_img_id);
                viewholder.img_view.setImageResource(info.image_id);

                /* button setting */
                for ( int i = 0; i < viewholder.button.length; ++i ) {
                    viewholder.button[i] = (Button) convertView.findViewById(button_id[i]);
                    viewholder.button[i].setBackgroundColor(btn_color[i]);
                    viewholder.button[i].setTextColor(btn_text_color[i]);

                    // Item text wins over the shared default; if both are null the button keeps
                    // whatever text it already had.
                    if (info.button_text != null) {
                        viewholder.button[i].setText(info.button_text[i]);
                    } else if (btn_text[i] != null) {
                        viewholder.button[i].setText(btn_text[i]);
                    }

                    // A positive image id shows the button with that background, replacing the
                    // color set above; with no positive id from the item or the default, the
                    // button is hidden. For example, item ids {positive, 0} with defaults {-1, -1}
                    // show button 0 and hide button 1.
                    if (info.button_img_id[i] > 0) {
                        viewholder.button[i].setBackgroundResource(info.button_img_id[i]);
                        viewholder.button[i].setVisibility(View.VISIBLE);
                    } else if (btn_img_id[i] > 0) {
                        viewholder.button[i].setBackgroundResource(btn_img_id[i]);
                        viewholder.button[i].setVisibility(View.VISIBLE);
                    } else {
                        viewholder.button[i].setVisibility(View.GONE);
                    }

                    // tag encodes both the row position and the button index
                    viewholder.button[i].setTag(position*viewholder.button.length+i);
                    viewholder.button[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // callback is checked at click time, so it may be set after
                            // createListView.
                            if (callback != null) {
                                int idx = Integer.parseInt(v.getTag().toString());
                                callback.onButton(idx);
                            }
                        }
                    });
                    // Keeps the buttons from taking focus, which inside a ListView row would stop
                    // the row's item click from firing.
                    viewholder.button[i].setFocusable(false);
                }

                return viewholder;
            }
        };
    }

    /**
     * onClick receives the row position; onButton receives the encoded row-and-button tag.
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

        adapter = new ListItemAdapter(in_activity.getApplicationContext(),
                R.layout.jlib_type_img_title_subinfo_2btn_item_layout, data_list);
        if (adapter == null) {
            log.Warnning("error: adapter == null");
            return null;
        }

        setView();
        list_view.setAdapter(adapter);

        // Row taps pass the adapter position unchanged to callback.onClick.
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int in_position, long arg3) {
                if (callback != null) {
                    callback.onClick(in_position);
                }
            }
        });
        return list_view;
    }
}
