/*
 * Shows a full-screen dialog with a top bar and a list of ListItemImageTitle2BtnType rows, and
 * turns top bar, row, button and cancel events into calls on one CALLBACK. startDlg builds and
 * shows the dialog, and the constructor picks the layout from the Topbar type and creates an empty
 * list_data and list builder. The caller then fills list_data and calls createItemList, which
 * wires the top bar through base_pop and builds the list inside the dialog's own views.
 */
package com.evtatia.list.type.imagetitle2btn;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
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

public class ListItemImageTitle2BtnTypePopDlg extends Dialog implements View.OnClickListener {

    /**
     * Each dialog keeps its own activity, base_pop and callback, so a startDlg call leaves any
     * dialog still open alone.
     */
    private Activity activity = null;
    public Topbar base_pop = null;
    public ArrayList<ListItemInst> list_data = null;
    public ListView list_view = null;
    /**
     * Builds and binds the list rows; its style fields can be changed before createItemList.
     */
    public ListItemImageTitle2BtnType nlist = null;

    /**
     * Applied to the dialog's root layout in createItemList.
     */
    public int dlg_background_color = Color.WHITE;

    /**
     * backBtn and subTitleBtn come from the two top bar buttons and OnCancel from cancelling the
     * dialog; clickItem gets a row position, and clickedButton gets row*2 plus the button index.
     */
    public interface CALLBACK {
        public void backBtn();

        public void subTitleBtn();

        public void OnCancel();

        public void clickItem(int in_idx);

        public void clickedButton(int in_idx);
    }

    public CALLBACK callback = null;

    public ListItemImageTitle2BtnTypePopDlg(Activity in_activity, Context in_context, Topbar in_base_pop) {
        // The theme comes from in_base_pop, which is kept for createItemList.
        super(in_context, in_base_pop.theme);
        base_pop = in_base_pop;

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature has to come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // A Normal top bar uses the plain layout; every other type uses the image layout.
        if (base_pop.cur_type == Topbar.Type.Normal) {
            setContentView(R.layout.jlib_list_pop_dlg);
        } else {
            setContentView(R.layout.jlib_list_img_pop_dlg);
        }

        list_data = new ArrayList<ListItemInst>();

        nlist = new ListItemImageTitle2BtnType();

        activity = in_activity;
    }

    /**
     * Registered on the top bar buttons in createItemList; clicks from any other view do nothing.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.jlib_list_popup_dlg_top_bar_btn_00_id) {
            if (callback != null) {
                callback.backBtn();
            }

        } else if (v.getId() == R.id.jlib_list_popup_dlg_top_bar_btn_01_id) {

            if (callback != null) {
                callback.subTitleBtn();
            }
        }
    }

    public static ListItemImageTitle2BtnTypePopDlg startDlg(Activity in_activity, Context in_context, Topbar in_base_pop,
                                                            CALLBACK in_callback) {

        final ListItemImageTitle2BtnTypePopDlg dlg = new ListItemImageTitle2BtnTypePopDlg(in_activity, in_context, in_base_pop);

        dlg.callback = in_callback;

        // dlg.callback is read when the cancel happens, so a callback replaced later still
        // receives it.
        dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (dlg.callback != null) {
                    dlg.callback.OnCancel();
                }
            }
        });

        // A touch outside the window does not cancel the dialog.
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();

        return dlg;
    }

    /**
     * Must run after the constructor has set the content view, since every view here is looked up
     * in it.
     */
    public void createItemList(final ListItemImageTitle2BtnTypePopDlg in_dlg) {

        LinearLayout currentLayout = (LinearLayout) findViewById(R.id.jlib_list_popup_dlg_id);
        currentLayout.setBackgroundColor(dlg_background_color);

        Button button = (Button) findViewById(R.id.jlib_list_popup_dlg_top_bar_btn_00_id);
        if (button != null) {
            button.setOnClickListener(this);
            base_pop.SetButton(button);
        }

        Button button1 = (Button) findViewById(R.id.jlib_list_popup_dlg_top_bar_btn_01_id);
        if (button1 != null) {
            button1.setOnClickListener(this);
            base_pop.SetSubButton(button1);
        }

        TextView tv = (TextView) findViewById(R.id.jlib_list_popup_dlg_top_bar_text);
        if (tv != null) {
            base_pop.SetTitleTextView(tv);
        }
        base_pop.Update();

        // nlist keeps the list_data reference itself, not a copy.
        nlist.setDataListItem(list_data);

        list_view = (ListView) findViewById(R.id.jlib_list_popup_dlg_view);
        if (list_view != null) {
            // Giving nlist the dialog's own list first matters: without it, createListView looks
            // the id up in the activity, which does not hold the dialog's views.
            nlist.setListView(list_view);
            list_view = nlist.createListView(activity, R.id.jlib_list_popup_dlg_view);

            // Set after createListView, which works because nlist checks its callback only when a
            // click happens.
            nlist.callback = new ListItemImageTitle2BtnType.CALLBACK() {
                @Override
                public void onClick(int in_idx) {
                    if (callback != null) {
                        callback.clickItem(in_idx);
                    }
                }

                @Override
                public void onButton(int in_idx) {
                    if (callback != null) {
                        callback.clickedButton(in_idx);
                    }
                }
            };
        }
    }
}
