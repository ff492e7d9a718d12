/*
 * Shows how an activity plugs into GGPlay. Inside onCreate it points GGPlay's activity and context
 * at itself and its four callback fields at logging handlers, then calls GGPlay init. After that
 * it passes onStart, activity results and onDestroy on to GGPlay, so results of activities started
 * from here reach GGPlay too.
 */
package pack.google.play.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;

public class SampleActivity extends Activity {
	
	String tag = "TLM";
	
	GGPlay.CALLBACK_VIEW_LOGIN_NOTICE_POP gplay_login_notice_pop = new GGPlay.CALLBACK_VIEW_LOGIN_NOTICE_POP() {
		
		@Override
		public void viewLoginNoticePop() {
			Log.d( tag, "callback : login notice pop" );
		}
	};
	
	GGPlay.CALLBACK_VIEW_SIGN_IN_PAGE gplay_sign_in_page = new GGPlay.CALLBACK_VIEW_SIGN_IN_PAGE() {
		
		@Override
		public void viewSignInPage() {
			Log.d( tag, "callback : viewSignInPage" );
			
			// No page is drawn here; the request goes straight back to
			// GGPlay.forcelySignInRequired.
			GGPlay.forcelySignInRequired();
		}
	};
	
	GGPlay.CALLBACK_OVERRIDE gplay_override = new GGPlay.CALLBACK_OVERRIDE() {
		
		@Override
		public void onConnectionFailed(ConnectionResult in_result) {
			Log.d( tag, "callback : onConnectionFailed" );
		}
		
		@Override
		public void onConnected(Bundle connectionHint) {
			Log.d( tag, "callback : onConnected" );
		}
		
		@Override
		public void onConnectionSuspended(int cause) {
			Log.d( tag, "callback : onConnectionSuspended" );
		}
	};
	
	GGPlay.CALLBACK_ON_RESULT gplay_on_result = new GGPlay.CALLBACK_ON_RESULT() {

		@Override
		public void resultCancel() {
			Log.d( tag, "callback : onResultCancel" );
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		// Both fields take this activity, and they and the callbacks are set before init() runs.
		GGPlay.activity = this;
		GGPlay.context = this;
		
		GGPlay.callback_view_login_pop = gplay_login_notice_pop;
		GGPlay.callback_override = gplay_override;
		GGPlay.callback_on_result = gplay_on_result;
		GGPlay.callback_sign_in_page = gplay_sign_in_page;
		
		
		GGPlay.getInstance().init();				// google game service 담당 인스턴스 initialize
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d( tag, "onActivityResult ::" );
		
		GGPlay.onGGPlayActivityResult( requestCode, resultCode, data );
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		GGPlay.onGPlayStart( false );
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		GGPlay.onGPlayDestroyed();
	}
}
