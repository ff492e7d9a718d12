/*
 * A full-screen, untitled dialog that holds a top bar driven by a Topbar and a list built by
 * NormalItemList. startDlg builds the dialog, sets its callback and cancel listener and shows it.
 * createItemList then styles the dialog, hands its buttons and title to the Topbar, fills the list
 * from list_data and sends item clicks, button presses and cancels to the dialog's callback.
 */
package com.evtatia.list.type.normal;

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

public class ListItemNormalTypePopDlg extends Dialog implements View.OnClickListener {

	public interface CALLBACK {
		void backBtn();

		void subBtn();
		
		void OnCancel();
		
		void clickItem(int in_idx);
	}	

	/**
	 * Each dialog keeps its own activity, base_pop and callback.
	 */
	private Activity activity = null;
	
	public Topbar base_pop = null;
	
	public ArrayList<ListItemInst> list_data = null;
	
	public ListView list_view = null;
	
	public int dlg_background_color = Color.WHITE;
	
	public CALLBACK callback = null;

    /**
     * Create dialogs through startDlg, which also sets the callback.
     */
    public ListItemNormalTypePopDlg(Activity in_activity, Context context, Topbar in_base_pop) {		
		// The dialog theme comes from the Topbar passed in.
		super(context, in_base_pop.theme);
		base_pop = in_base_pop;
		

		// The window flags and the no-title feature are set before setContentView, because
		// requestWindowFeature throws once content has been added.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// The Normal type uses the plain layout; any other type uses the image layout.
		if ( base_pop.cur_type == Topbar.Type.Normal )
		{
			setContentView(R.layout.jlib_list_pop_dlg);
		} 
		else 
		{
			setContentView(R.layout.jlib_list_img_pop_dlg);
		}		

		// Callers fill this list before createItemList, which hands this same list to nlist.
		list_data = new ArrayList<ListItemInst>();

		nlist = new NormalItemList();
		
		activity = in_activity;
	}

	public static ListItemNormalTypePopDlg startDlg(Activity in_activity, Context context, Topbar in_base_pop, CALLBACK in_callback) {
		final ListItemNormalTypePopDlg dlg = new ListItemNormalTypePopDlg(in_activity, context, in_base_pop);
		
		// Read when cancel fires, so the listener uses this dialog's callback.
		dlg.callback = in_callback;
		
		dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if ( dlg.callback != null )
					dlg.callback.OnCancel();
			}
		});

		// Touching outside does not cancel, but the back key still cancels and so still reaches
		// OnCancel.
		dlg.setCanceledOnTouchOutside(false);
		dlg.show();

		return dlg;
	}

	@Override
	public void onClick(View v) 
	{
		// Both top bar buttons share this listener and are told apart by view id.
		if (v.getId() == R.id.jlib_list_popup_dlg_top_bar_btn_00_id) 
		{
			if ( callback != null )
				callback.backBtn();
		} 
		else if (v.getId() == R.id.jlib_list_popup_dlg_top_bar_btn_01_id) 
		{
			if ( callback != null )
				callback.subBtn();
		}
	}

	public NormalItemList nlist = null;

	/**
	 * The views it looks up come from the content set in the constructor, so it runs after
	 * construction; the Topbar is given its views before Update is called.
	 */
	public void createItemList( final ListItemNormalTypePopDlg in_dlg )
	{		
		LinearLayout currentLayout = (LinearLayout)findViewById(R.id.jlib_list_popup_dlg_id);
		currentLayout.setBackgroundColor(dlg_background_color);
		
		Button button = (Button)findViewById(R.id.jlib_list_popup_dlg_top_bar_btn_00_id);
		// Each top bar view is checked for null, so a layout that lacks one of them is still
		// accepted.
		if ( button != null ) 
		{
			button.setOnClickListener(this);
			base_pop.SetButton(button);
		}

		button = (Button)findViewById(R.id.jlib_list_popup_dlg_top_bar_btn_01_id);
		if ( button != null ) 
		{
			button.setOnClickListener(this);
			base_pop.SetSubButton(button);
		}	
		
		TextView tv = (TextView)findViewById(R.id.jlib_list_popup_dlg_top_bar_text);
		if ( tv != null ) 
		{
			base_pop.SetTitleTextView(tv);
		}
		
		base_pop.Update();

		nlist.setDataListItem(list_data);
		
		list_view = (ListView)findViewById(R.id.jlib_list_popup_dlg_view);
		// The dialog's ListView is handed over first, because createListView would otherwise look
		// the id up in the activity, which does not hold the dialog's views.
		nlist.setListView(list_view);
		list_view = nlist.createListView(activity, R.id.jlib_list_popup_dlg_view);
		// Set after the list is built, which works because NormalItemList reads its callback only
		// when a row is clicked.
		nlist.callback = new NormalItemList.CALLBACK()
		{
			@Override
			public void onClick(int idx)
			{
				if ( callback != null )
					callback.clickItem(idx);
			}
		};
	}
}
