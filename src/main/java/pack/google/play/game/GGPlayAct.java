/*
 * Hosts the Google Play games sign-in flow in an activity whose one live instance is reached
 * through static methods. onCreate registers the activity with GGPlay as its sign-in activity and
 * runs GGPlay init, while onStart and every activity result are passed on to GGPlay. onDestroy
 * clears those registrations, so finishActivity and viewLoginPage work only between onCreate and
 * onDestroy.
 */
package pack.google.play.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.common.SignInButton;

import pack.google.play.R;

public class GGPlayAct extends Activity{
	
	protected static GGPlayAct cls_static = null;
	
	private static boolean is_created = false;
	
	public static boolean isCreated()
	{
			return is_created;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		cls_static = this;
		is_created = true;
		
		GGPlay.sign_in_required_activity = this;
		
		GGPlay.getInstance().init();
		
		GGPlay.log( "GGPlayAct---------------onCreate" );
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		GGPlay.onGPlayStart( false );
		
	}
		
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		GGPlay.sign_in_required_activity = null;
		
		cls_static = null;
		is_created = false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		GGPlay.log( "onActivityResult ::---------" );
		
		GGPlay.onGGPlayActivityResult( requestCode, resultCode, data );
	}
	
	public static void finishActivity()
	{
		cls_static.finishNow();
	}
	
	/**
	 * Cleared before finish() so isCreated reports false at once, without waiting for onDestroy.
	 */
	private void finishNow()
	{
		is_created = false;
		finish();
		
		GGPlay.log( "finish---------------" );	
	}
	
	public static void viewLoginPage()
	{
		cls_static.viewLoginPageNow();
	}
	
	public void viewLoginPageNow()
	{
		setContentView(R.layout.plus_sign_in_page);

		SignInButton btn = (SignInButton)findViewById( R.id.puls_sign_in_button);
		// The tap starts sign-in only while the client is neither connected nor connecting, so
		// taps during a pending attempt are ignored.
		btn.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!GGPlay.mGoogleApiClient.isConnected() &&
						!GGPlay.mGoogleApiClient.isConnecting()) {
							
							GGPlay.log( "pushed login button" );
							GGPlay.signInRequired();
				    
				}
				
			}
		});
	}
	
	
}
