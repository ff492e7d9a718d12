/*
 * Shows a full-screen dialog with no title that holds a top bar and a ButtonItemList, and forwards
 * top-bar taps, row taps, row-button taps and cancellation to one CALLBACK. startDlg builds, wires
 * and shows the dialog. The caller then fills list_data and calls createItemList, which binds the
 * top-bar views to the Topbar, applies it and builds the list. The Topbar's type picks the plain
 * or the image layout, and its theme styles the dialog.
 */
package com.evtatia.list.type.button;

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

public class ListItemButtonTypePopDlg extends Dialog
									 implements View.OnClickListener{
	private Activity activity = null; 

	/**
	 * Each dialog keeps its own base_pop and callback, so a second startDlg leaves the first
	 * dialog's events alone.
	 */
	public Topbar base_pop = null;
	
	public CALLBACK callback = null;
	
	public ArrayList<ListItemInst> list_data = null;
	public ListView list_view = null; 
	public ButtonItemList nlist = null;
	
	public int dlg_background_drawable = 0;
	public int dlg_background_color = Color.WHITE;
	
	public interface CALLBACK {
		void OnCancel(); 
		void backBtn();  
		void subBtn();
		void clickedButton(int in_idx);
		void clickItem(int in_idx);
	};

	public ListItemButtonTypePopDlg(Activity in_activity, Context in_context, Topbar in_base_pop) {
		// The theme comes from in_base_pop, which is kept for createItemList.
		super(in_context, in_base_pop.theme);
		base_pop = in_base_pop;
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// The no-title feature has to be requested before setContentView, because Android throws
		// if it is requested once content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if ( base_pop.cur_type == Topbar.Type.Normal )
			setContentView( R.layout.jlib_list_pop_dlg );
		else
			setContentView( R.layout.jlib_list_img_pop_dlg );
		
		list_data = new ArrayList<ListItemInst>();
		nlist = new ButtonItemList();
		
		activity = in_activity;
	}

   @Override
   public void onClick(View v) {
	   // Only the two top-bar buttons are registered with this listener, in createItemList; any
	   // other id is ignored.
	   if ( v.getId() == R.id.jlib_list_popup_dlg_top_bar_btn_00_id )
	   {
		   if ( callback != null )
			   callback.backBtn();
	   }
	   else if ( v.getId() == R.id.jlib_list_popup_dlg_top_bar_btn_01_id )
	   {
		   if ( callback != null )
			   callback.subBtn();
	   }
   }		       
	
	public static ListItemButtonTypePopDlg startDlg(
    		Activity in_activity,
    		Context in_context, 
    		Topbar in_base_pop, 
    		CALLBACK in_callback)
    {

    	ListItemButtonTypePopDlg dlg = new ListItemButtonTypePopDlg(in_activity, in_context, in_base_pop);
    	
    	
    	dlg.callback = in_callback;
		// The listener reads dlg.callback when the cancel happens, so a callback swapped in later
		// still receives OnCancel.
		dlg.setOnCancelListener( new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if ( dlg.callback != null )
					dlg.callback.OnCancel();
			} });

		// Touches outside the dialog do not cancel it, but the back key still does, and that
		// reaches OnCancel.
		dlg.setCanceledOnTouchOutside(false);
		dlg.show();
		
		return dlg;
	}
	
	public void createItemList(ListItemButtonTypePopDlg in_dlg)
	{
		// Works on this dialog's own views. The layout set in the constructor must contain this
		// id, while the top-bar views are optional.
		LinearLayout currentLayout = (LinearLayout) findViewById(R.id.jlib_list_popup_dlg_id);
		
		{
			if ( dlg_background_drawable == 0 )
				currentLayout.setBackgroundColor(dlg_background_color);
			else
				currentLayout.setBackgroundResource(dlg_background_drawable);			
		}
		
		{
			Button button = (Button) findViewById(R.id.jlib_list_popup_dlg_top_bar_btn_00_id);
			if ( button != null )
			{
				button.setOnClickListener(this);
				base_pop.SetButton(button);
			}
			button = (Button) findViewById(R.id.jlib_list_popup_dlg_top_bar_btn_01_id);
			if ( button != null )
			{
				button.setOnClickListener(this);
				base_pop.SetSubButton(button);
			}
			TextView tv = (TextView) findViewById(R.id.jlib_list_popup_dlg_top_bar_text);
			if ( tv != null )
				base_pop.SetTitleTextView(tv);
		} 
		base_pop.Update();
				
		nlist.setDataListItem(list_data);
		
		// The list view is handed to nlist first so that createListView uses it instead of looking
		// the id up in the activity, whose window does not hold the dialog's views.
		list_view = (ListView) findViewById(R.id.jlib_list_popup_dlg_view); 
		nlist.setListView(list_view);
		list_view = nlist.createListView(activity, R.id.jlib_list_popup_dlg_view);
		// nlist's callback is set after the list is built. Its listeners read it at click time, so
		// row events still arrive here.
		nlist.callback = new ButtonItemList.CALLBACK() {
			public void onClick(int idx) { 
				if ( callback != null )
					callback.clickItem(idx);
			}
			
			public void onButton(int idx) {
				if ( callback != null )
					callback.clickedButton(idx);
			}
		}; 
	}
}
