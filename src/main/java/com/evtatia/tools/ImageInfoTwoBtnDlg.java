/*
 * Shows a dialog with an optional image, a centre message and two buttons, configured entirely
 * through static fields. The constructor inflates the layout, wires both buttons to onClick and
 * copies the current static texts, colours and image id into the views, so those statics must be
 * set before construction, and later changes do not reach an open dialog. Clicks go to the static
 * callback, and closeNow dismisses the most recently constructed instance.
 */
package com.evtatia.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtatia.R;

public class ImageInfoTwoBtnDlg extends Dialog implements View.OnClickListener {

    public static final int			RES_CENTER_TEXT = 0;
    public static final int			RES_IMAGE = 1;
    public static final int			RES_BTN_OK_TEXT = 2;
    public static final int			RES_BTN_CANCEL_TEXT = 3;
    
    /**
     * Overwritten by each new dialog; closeNow needs at least one to have been constructed.
     */
    public static ImageInfoTwoBtnDlg	static_cls = null;
    
    /**
     * Any id above zero shows the image; the default -1 hides it.
     */
    public static int				image_id = -1;
    public static String			center_info_str = "";
    public static String			ok_btn_str = "";
    public static String			cancel_btn_str = "";
    public static boolean			is_error_state = false;
    
    public static int				background_color    = Color.CYAN;
    public static int				center_text_color   = Color.BLACK;
    public static int				ok_btn_text_color   = Color.BLACK;
    public static int				cancel_btn_text_color   = Color.BLACK;
    public static int				ok_btn_bg_color     = Color.RED;
    public static int				cancel_btn_bg_color = Color.RED;
    
    /**
     * Shared by every instance; while it is null both buttons do nothing.
     */
    public static CALLBACK 			callback = null;
	public static boolean			is_unity = false;
    
    public interface CALLBACK {
        void okBtn();
        void cancelBtn();
    }
    
    private Activity				m_activity = null;

	/**
	 * Each button listed here gets this dialog as its click listener in the constructor.
	 */
	private int[]					btn_id_arr = {          
                                        R.id.jlib_ittwo_btn_popup_cancel_btn_id,
                                        R.id.jlib_ittwo_btn_popup_ok_btn_id
    };

	/**
	 * @param context
	 *            this is main context of activity
	 */
	public ImageInfoTwoBtnDlg(Activity in_activity, Context context ) {
		// requestWindowFeature must come before setContentView, and the layout must be set before
		// setStringResource looks up its views.
		super(context);
		m_activity = in_activity;
		static_cls = this;

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.jlib_img_centerinfo_two_btn_dlg);

		// Setting click event listener for the buttons
		for (int i = 0; i < btn_id_arr.length; i++) {
                Button btn = (Button) findViewById(btn_id_arr[i]);
                btn.setOnClickListener(this);
		}

		/// setting strings to each text viewes.
		setStringResource();
	}
    
    public static void closeNow(){
        static_cls.dismiss();
    }

	// set fixed strings that used as caption
	private void setStringResource() {
		
	      View bg_view = findViewById( R.id.jlib_ittwo_btn_popup_bg_layout_id );
	      bg_view.setBackgroundColor( background_color );
	      
	      TextView tv = (TextView) findViewById( R.id.jlib_ittwo_btn_popup_textview_id );
	      tv.setText( center_info_str );
	      tv.setTextColor(center_text_color);
	      
	      Button ok_btn = (Button) findViewById( R.id.jlib_ittwo_btn_popup_ok_btn_id );
	      ok_btn.setText( ok_btn_str );
	      ok_btn.setTextColor(ok_btn_text_color);
	      ok_btn.setBackgroundColor( ok_btn_bg_color );
	      
	      Button cancel_btn = (Button)findViewById( R.id.jlib_ittwo_btn_popup_cancel_btn_id );
	      cancel_btn.setText( cancel_btn_str );
	      cancel_btn.setTextColor(cancel_btn_text_color);
	      cancel_btn.setBackgroundColor( cancel_btn_bg_color );
	      
	      ImageView img = (ImageView) findViewById( R.id.jlib_ittwo_btn_popup_image_id );
	      if( image_id > 0 ){
		      img.setVisibility( View.VISIBLE);
		      img.setImageResource( image_id );
	      }
	      else{
	    	  // INVISIBLE keeps the image's space in the layout, so the text and buttons do not
	    	  // shift.
	    	  img.setVisibility( View.INVISIBLE);
	      }
	}

	@Override
	public void onClick(View v) {

		// The click handlers only forward to the callback; neither one dismisses the dialog.
		if ( v.getId() == R.id.jlib_ittwo_btn_popup_cancel_btn_id ) {
				cancelBtn();
		}
		else if ( v.getId() == R.id.jlib_ittwo_btn_popup_ok_btn_id ) {
			okBtn();
		}
	}
    
    private void cancelBtn(){
        
        if( callback != null ){
            callback.cancelBtn();
        }
    }
    
    private void okBtn(){
        
        if( callback != null ){
            callback.okBtn();
        }
    }

}
