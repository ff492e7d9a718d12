/*
 * Shows a full-screen, untitled dialog that holds a ListItemIIIIImgTitleSubinfoType list under a
 * top bar, and reports back-button, sub-title-button and item clicks through CALLBACK. startDlg
 * constructs and shows the dialog. The caller then fills list_data and calls createItemList, which
 * hooks the top bar views into base_pop and builds the list. base_pop.cur_type chooses the layout,
 * and that layout must contain the background layout id, because that view is used without a null
 * check.
 */
package com.evtatia.list.type.iiiiititlesubinfo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtatia.R;
import com.evtatia.list.ListItemInst;
import com.evtatia.list.Topbar;

import java.util.ArrayList;

public class ListItemIIIIImgTitleSubinfoTypePopDlg extends Dialog implements OnClickListener {
    /**
     * Each dialog keeps its own activity, top bar and callback, so opening a second dialog leaves
     * the first alone.
     */
    private Activity                               activity       = null;
    public Topbar                                  base_pop       = null;
    public ArrayList<ListItemInst>                 list_data      = null;
    public ListView                                list_view      = null;
    public ListItemIIIIImgTitleSubinfoType                         nlist          = null;
    public CALLBACK                                callback       = null;

    public int dlg_background_color = Color.WHITE;    
    
    public ListItemIIIIImgTitleSubinfoTypePopDlg(Activity activity, Context context, Topbar in_base_pop) {
        // The theme comes from in_base_pop, which is kept for createItemList.
        super(context, in_base_pop.theme);
        base_pop = in_base_pop;
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN );
        // Window features must be requested before setContentView below, so this call has to come
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        if(base_pop.cur_type == Topbar.Type.Normal) {
            setContentView(R.layout.jlib_list_pop_dlg);
        }
        else {
            setContentView(R.layout.jlib_list_img_pop_dlg);
        }
        
        // Starts empty; createItemList hands this same list object to nlist, so callers add items
        // to it before that call.
        list_data = new ArrayList<ListItemInst>();        
        nlist = new ListItemIIIIImgTitleSubinfoType();        
        this.activity = activity;
    }

    public interface CALLBACK {
        void OnCancel();
        
        void backBtn();
        void subTitleBtn();
        
        void clickItem(int in_idx);
    };

    @Override
    public void onClick(View v) {
        // Both top bar buttons get this dialog as their listener in createItemList. The view id
        // decides which callback method runs, and any other id does nothing.
        if(v.getId() == R.id.jlib_list_popup_dlg_top_bar_btn_00_id) {
            if(callback != null) {
                callback.backBtn();
            }
        }
        else if(v.getId() == R.id.jlib_list_popup_dlg_top_bar_btn_01_id) {
            if(callback != null) {
                callback.subTitleBtn();
            }
        }
    }

    /**
     * Creates, wires and shows the dialog but does not build the list, so createItemList must
     * still be called on the result.
     */
    public static ListItemIIIIImgTitleSubinfoTypePopDlg startDlg(Activity in_activity, Context in_context,
            Topbar in_base_pop, CALLBACK in_callback) {

        ListItemIIIIImgTitleSubinfoTypePopDlg dlg = new ListItemIIIIImgTitleSubinfoTypePopDlg(in_activity,
                in_context, in_base_pop);

        dlg.callback = in_callback;
        dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                // dlg.callback is read when the cancel happens, so a later change to the field
                // takes effect.
                if (dlg.callback != null) {
                    dlg.callback.OnCancel();
                }
            }
        });

        // Touches outside the dialog no longer cancel it; cancels that do happen still reach
        // OnCancel through the listener above.
        dlg.setCanceledOnTouchOutside(false);

        dlg.show();

        return dlg;
    }

    public void createItemList(ListItemIIIIImgTitleSubinfoTypePopDlg in_dlg) {
        // Background
        LinearLayout currentLayout = (LinearLayout) findViewById(R.id.jlib_list_popup_dlg_id);
        currentLayout.setBackgroundColor(dlg_background_color);

        
        Button button = (Button) findViewById(R.id.jlib_list_popup_dlg_top_bar_btn_00_id);
        // Buttons missing from the chosen layout are skipped, so base_pop receives only the views
        // that exist.
        if (button != null) {
            button.setOnClickListener(this);
            base_pop.SetButton(button);
        }
        
        /*
         *  Set Dlg TopBar
         * */
        Button button1 = (Button) findViewById(R.id.jlib_list_popup_dlg_top_bar_btn_01_id);
        if (button1 != null) {
            button1.setOnClickListener(this);
            base_pop.SetSubButton(button1);
        }
        
        TextView tv = (TextView)findViewById(R.id.jlib_list_popup_dlg_top_bar_text);
        if(tv != null) {
            base_pop.SetTitleTextView(tv);
        }
        // Runs after every top bar view found has been handed to base_pop.
        base_pop.Update();

        nlist.setDataListItem(list_data);
        list_view = (ListView) findViewById(R.id.jlib_list_popup_dlg_view);
        // Without a list view in the layout, no list is built and item clicks are never reported.
        if(list_view != null) {
            // Handing over the dialog's own ListView keeps createListView from looking the id up
            // in the activity, whose views do not include this dialog's content.
            nlist.setListView(list_view);
            list_view = nlist.createListView(activity, R.id.jlib_list_popup_dlg_view);
            // Setting this after createListView works because the click listener reads
            // nlist.callback only when a row is clicked; the row position is forwarded as
            // clickItem's index.
            nlist.callback = new ListItemIIIIImgTitleSubinfoType.CALLBACK() {
                @Override
                public void onClick(int in_idx) {
                    if(callback != null) {
                        callback.clickItem(in_idx);
                    }
                }
            };
        }
    }
}
