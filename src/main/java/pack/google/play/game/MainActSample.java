/*
 * Runs a Google Plus and Play Games sign-in flow and an in-app billing setup in one activity.
 * onCreate saves the application context, shows the main layout, builds the shared GoogleApiClient
 * in init and configures GoogleIAP, and onStart then connects so the client's callbacks drive the
 * rest. A failed connection is stored in mConnectionResult and either shows the sign-in page or
 * starts a resolution activity, whose result returns through onActivityResult and usually leads to
 * another connect. The static act and resolution_error fields carry the flow's state between these
 * callbacks.
 */
package pack.google.play.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

import google.play.iap.pack.GoogleIAP;
import google.play.iap.pack.GoogleIAPProduct;
import google.play.iap.utils.Purchase;

public class MainActSample extends Activity implements 
GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, View.OnClickListener{
	
	/**
	 * Values for act: idle, connecting, connected, cancelled by the user, or failed for another
	 * reason.
	 */
	public static final int ACT_NONE = 0;
	public static final int ACT_TRY_CONNECT = 1;
	public static final int ACT_CONNECTED = 2;
	public static final int ACT_USER_CANCEL = 3;
	public static final int ACT_UNKNOWN = 4;
	
	public static String log_tag = "TLM";
	
	/**
	 * Null until init runs in onCreate; tryConnect checks for null, but signOut and getUserInfo
	 * rely on init having run.
	 */
	public static GoogleApiClient mGoogleApiClient = null;
	/**
	 * Last failure handed to onConnectionFailed; runSignIn and resolveSignInError read it, and it
	 * is null until the first failure.
	 */
	public static ConnectionResult mConnectionResult = null;
	
	public static final int REQUEST_CODE_RESOLVE_ERR = 9000;
	/**
	 * A showDialog id, a separate number space from request codes, so sharing the value 1 with
	 * REQUEST_CODE_SIGN_IN does not clash.
	 */
	private static final int DIALOG_GET_GOOGLE_PLAY_SERVICES = 1;
	
	public static final int REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES = 2;
	public static final int REQUEST_CODE_SIGN_IN = 1;
	
	/**
	 * These start at 0 and must be assigned before the activity is created, because onCreate and
	 * viewSignInPage pass them straight to setContentView and findViewById.
	 */
	public static int MAIN_LAYOUT_R_ID = 0;
	public static int MAIN_LAYOUT_LOGIN_R_ID = 0;
	public static int MAIN_LOGIN_BTN_R_ID = 0;
	
	private static int act = ACT_NONE;
	
	private static Context context = null;
	private static boolean	m_sign_in_clicked = false;
	private static Person im_person = null; // google+ 로 로그인한 경우의 유저 정보
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Saved first because createIAP, called below, hands it to GoogleIAP.
		context = getApplicationContext();
		
		setContentView(MAIN_LAYOUT_R_ID);
		
		// Must build the client here, before onStart dereferences mGoogleApiClient.
		init();
		
		createIAP();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		Log.d( log_tag, "MainAct.onStart"  );
		
		
		
		// A client still connected from an earlier start is dropped first, so tryConnect below
		// starts a fresh connect; the welcome toast after it shows only if the client is already
		// connected at that point, and otherwise onConnected shows it.
		if( mGoogleApiClient.isConnected() == true )
			mGoogleApiClient.disconnect();
		
		
		
		
		// try connection
		tryConnect();
		
		
		
		// view login popup
		if( mGoogleApiClient.isConnected() )
			viewLoginPop();
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		Log.d( log_tag, "MainAct.onDestroy"  );
		
		tryDisconnect();
	}
	
	
	
	/******************************************
	 * 
	 * GooglePlayService
	 * 
	 ******************************************/
	
	/*****************************
	 *	Google Play Service 설치 상태를 점검하고 반환
	 *	설치 되었다면 GooglePlayService 사용 가능
	 *****************************/
	public static boolean isEnableGooglePlayGameSerivce()
	{
		// context is set in onCreate, so call this only after that.
		int status_code = GooglePlayServicesUtil.
				isGooglePlayServicesAvailable( context );
		
		// Any status other than SUCCESS yields false, including ones Play services could resolve.
		return status_code == ConnectionResult.SUCCESS;
	}
	
	
	
	/******************************************
	 * 
	 * 유저 이벤트에 의한 connect 시도
	 * 
	 ******************************************/
	public static void tryConnect()
	{
		// Four cases by client state: null only resets act, connected refreshes the user info,
		// connecting waits for the pending callback, and otherwise connect() starts an attempt
		// whose outcome arrives in onConnected or onConnectionFailed.
		if( mGoogleApiClient == null )
		{
			act = ACT_NONE;
			
			{
				Log.d( log_tag, "MainAct.tryConnect r1"  );		// 인스턴스를 만들지 않았음
			}
		}
		else if( mGoogleApiClient.isConnected() == true )
		{
			act = ACT_CONNECTED;
				
			{
				Log.d( log_tag, "MainAct.tryConnect r2"  );
			}
				
			getUserInfo();
		}
		else if( mGoogleApiClient.isConnecting() == true )
		{
			act = ACT_TRY_CONNECT;
			
			{
				Log.d( log_tag, "MainAct.tryConnect r3"  );
			}
		}
		else {
						
			{
				Log.d( log_tag, "MainAct.tryConnect try connect"  );
			}
			
			act = ACT_TRY_CONNECT;
			
			mGoogleApiClient.connect();
			
			
			
		}
	}
	
	public static void tryDisconnect()
	{
		act = ACT_NONE;
		
		
		if( mGoogleApiClient == null )
		{
			Log.d( log_tag, "MainAct.tryDisconnect r1"  );
		}
		else {
			Log.d( log_tag, "MainAct.tryDisconnect now"  );
			
			mGoogleApiClient.disconnect();
			
			// After disconnecting, System.exit(0) ends the whole process, so a call from onDestroy
			// does not return.
			System.exit(0);
		}
	}
	
	
	
	public static void signOut()
	{
		Games.signOut( mGoogleApiClient );
	}
	
	
	
	public void init()
	{
		// Reset on every onCreate, because each run replaces the static client; the new client
		// requests the Plus and Games APIs with their scopes, shows Play services popups over this
		// window, and reports to this activity's connection callbacks.
		act = ACT_NONE;
		
		resolution_error = false;
		
		// Google plus, google game 서비스를 위한 api 초기화
		mGoogleApiClient = new GoogleApiClient.Builder(this)
        .addApi(Plus.API, Plus.PlusOptions.builder().addActivityTypes(MomentUtil.ACTIONS).build())
        .addScope(Plus.SCOPE_PLUS_LOGIN)
        .addScope(Plus.SCOPE_PLUS_PROFILE)
        .addApi(Games.API)
        .addScope(Games.SCOPE_GAMES)
        .setViewForPopups(getWindow().getDecorView())
        .addConnectionCallbacks( this )
        .addOnConnectionFailedListener( this )
        .build();
	}
	
	/**
	 * Maps a connection code to its constant name for the logs; any code not listed gives
	 * "Unknown".
	 */
	public String getResultCodeString(int in_code)
	{
		switch( in_code )
		{
		case ConnectionResult.SUCCESS:
			return "SUCCESS";

		case ConnectionResult.SERVICE_MISSING:
			return "SERVICE_MISSING";
			

		case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
			return "SERVICE_VERSION_UPDATE_REQUIRED";
			
		case ConnectionResult.SERVICE_DISABLED:
			return "SERVICE_DISABLED";
			
		case ConnectionResult.SIGN_IN_REQUIRED:
			return "SIGN_IN_REQUIRED";
			
		case ConnectionResult.INVALID_ACCOUNT:
			return "INVALID_ACCOUNT";
			
		case ConnectionResult.RESOLUTION_REQUIRED:
			return "RESOLUTION_REQUIRED";
			
		case ConnectionResult.NETWORK_ERROR:
			return "NETWORK_ERROR";
			
		case ConnectionResult.INTERNAL_ERROR:
			return "INTERNAL_ERROR";
			
		case ConnectionResult.SERVICE_INVALID:
			return "SERVICE_INVALID";
			
		case ConnectionResult.DEVELOPER_ERROR:
			return "DEVELOPER_ERROR";
			
		case ConnectionResult.LICENSE_CHECK_FAILED:
			return "LICENSE_CHECK_FAILED";
			
		default:
			return "Unknown";
		}
	}
	
	
	
	/*****************************
	 *	구글 플러스 연결 시 사용
	 *****************************/
	public void onConnectionFailed(ConnectionResult in_result) {
		
		/* in_result -> return 유형
		 * 
		 SUCCESS = 0;
		 SERVICE_MISSING = 1;
		 SERVICE_VERSION_UPDATE_REQUIRED = 2;
		 SERVICE_DISABLED = 3;
		 SIGN_IN_REQUIRED = 4;
		 INVALID_ACCOUNT = 5;
		 RESOLUTION_REQUIRED = 6;
		 NETWORK_ERROR = 7;
		 INTERNAL_ERROR = 8;
		 SERVICE_INVALID = 9;
		 DEVELOPER_ERROR = 10;
		 LICENSE_CHECK_FAILED = 11;
		 */
		
		Log.d( log_tag, "MainAct.onConnectionFailed in_result : " + in_result.getErrorCode() + "/" + getResultCodeString( in_result.getErrorCode() ) );
		
		// Stored before branching because runSignIn and resolveSignInError, reached later through
		// the login button or an activity result, read it.
		mConnectionResult = in_result;
		
		
		int error = in_result.getErrorCode();
		
		// SIGN_IN_REQUIRED shows the login page and waits for a tap, RESOLUTION_REQUIRED tries a
		// resolution at once, and any other code, NETWORK_ERROR for example, is only logged.
		switch( error )
		{
		case ConnectionResult.SIGN_IN_REQUIRED:
			viewSignInPage();
			break;
			
		case ConnectionResult.RESOLUTION_REQUIRED:
			runSignIn();
			break;
			
		default:
			break;
		}
		
	}

	public void onConnected(Bundle connectionHint) {
		
		Log.d( log_tag, "MainAct.onConnected" );
		
		// Clearing the flag lets the next failure start a new resolution, and the user info is
		// fetched before viewLoginPop reads im_person.
		act = ACT_CONNECTED;
		resolution_error = false;
		
		getUserInfo();
		
		viewLoginPop();
	}
	
	
	public void onConnectionSuspended(int cause) {
		/* cause -->
		 *  CAUSE_SERVICE_DISCONNECTED
		 * 	CAUSE_NETWORK_LOST
		  */
		mGoogleApiClient.connect();			// 접속이 끊겨도 접근 시도, --> 접근 시도 결과, error 인 경우의 response 루틴에서 로그인 창을 띄워주게 ..
		
	}

	
	
	/*****************************
	 *	이 곳에서 각각의 comp (버튼 등) 별 부가 기능 구현
	 *	시점 : onCreate 이후로..(컨텐츠 뷰가 만들어지고..)
	 * 구현을 mainActivity 에서 해도 되지만
	 * 클래스의 기능에 따라 해당 클래스 내에서 관리하도록....
	 *****************************/
	@Override
	public void onClick(View view) {
		
		Log.d( log_tag, "view click" );
		
		// Only the button wired by viewSignInPage matches; that page appears only after
		// onConnectionFailed or runSignIn has stored mConnectionResult, which the sign-in path
		// reads.
		if( view.getId() == MAIN_LOGIN_BTN_R_ID ) {
			
			m_sign_in_clicked = true;
			
			signInRequired();
		}
	}
	
	/**
	 * Both branches check Play services first and show the install dialog when it is unavailable;
	 * otherwise an idle client moves on to resolveSignInError, while a client already connecting
	 * only gets a toast and its pending attempt is left to finish.
	 */
	private void signInRequired()
	{	
		Log.d( log_tag, "signInRequired()" );
		
		if( mGoogleApiClient.isConnecting() == false )
		{
			int status_code = GooglePlayServicesUtil.
					isGooglePlayServicesAvailable( this );
			
			if( status_code != ConnectionResult.SUCCESS )
			{
				showDialog( DIALOG_GET_GOOGLE_PLAY_SERVICES );		// 핸드폰에서 Google Play service 앱을 사용할 수 없는 경우
			}
			else
			{
				Toast.makeText( getBaseContext(), "Sign in fail...", Toast.LENGTH_LONG ).show();
				Log.d( log_tag, "Sign in fail..." );
				
				resolveSignInError();		// -> 이 함수내에서 mConnectionResult.hasResolution() --> true 경우 로그인 시도..
			}
		}
		else
		{
			int status_code = GooglePlayServicesUtil.
					isGooglePlayServicesAvailable( this );
			
			if( status_code != ConnectionResult.SUCCESS )
			{
				showDialog( DIALOG_GET_GOOGLE_PLAY_SERVICES );		// 핸드폰에서 Google Play service 앱을 사용할 수 없는 경우
			}
			else
			{
				String fail_service = "Google plus service fail...";
				Toast.makeText( getBaseContext(), fail_service, Toast.LENGTH_LONG ).show();
				Log.d( log_tag, fail_service );
			}
		}
	}
	/**
	 * True while a resolution activity started here is pending; runSignIn starts no second one
	 * while it is set, and onActivityResult and onConnected clear it.
	 */
	private boolean resolution_error = false;

	/**
	 * Nothing happens when the stored failure has no resolution; if the intent cannot be sent, the
	 * flag is cleared and connect() tries again.
	 */
	private void resolveSignInError() {
		if( mConnectionResult.hasResolution() ) {
			try {
				resolution_error = true;
				// The result comes back through the first branch of onActivityResult.
				mConnectionResult.startResolutionForResult(this, REQUEST_CODE_SIGN_IN);
			} catch (IntentSender.SendIntentException e) {
				resolution_error = false;
				mGoogleApiClient.connect();
				Log.w(log_tag, "Error sending the resolution Intent, connect() again.");
			}
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d( log_tag, "MainAct.onActivityResult.. : requestCode : " + requestCode + ",    resultCode : " + resultCode );
		
		// Codes 1 and 2 are handled first regardless of the flag. A 9000 result from runSignIn
		// comes back with resolution_error still true, so it lands in the second branch, which
		// clears the flag and reconnects; the REQUEST_CODE_RESOLVE_ERR branch runs only when 9000
		// arrives with the flag already false.
		if( ( requestCode == REQUEST_CODE_SIGN_IN) || ( requestCode == REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES ) )	// Sign-in request code(case : 1 / 2)
		{
			Log.d( log_tag, "requestCode : 1 / 2" );
			resolution_error = false;
			
			// On RESULT_OK an idle client reconnects and the outcome arrives in onConnected, while
			// a client that is connected or still connecting is marked ACT_CONNECTED without a new
			// call.
			if( resultCode == RESULT_OK )
			{
				Log.d( log_tag, "resultCode == RESULT_OK" );
					
				if (!mGoogleApiClient.isConnected() &&		// 연결 상태에 따른 로그인 창 처리..
						!mGoogleApiClient.isConnecting()) {
					
					Log.d( log_tag, "mGoogleApiClient.connect()" );
					
					mGoogleApiClient.connect();
					
					act = ACT_TRY_CONNECT;
				}
				else
				{
					act = ACT_CONNECTED;
				}
			}
			else	// 실패 했을 때...
			{
				resolution_error = false;
				
				act = ACT_UNKNOWN;
					
				Log.d( log_tag, "resultCode != RESULT_OK... else" );
				
				// No reconnect is made on failure, so the flow rests until a new attempt starts,
				// for example from onStart; a cancel is told apart from other failures through
				// ACT_USER_CANCEL.
				if( resultCode == Activity.RESULT_CANCELED )
				{
					Log.d( log_tag, "resultCode == RESULT_CANCELED" );
					
					act = ACT_USER_CANCEL;		// 사용자가 로그인 창을 조작하여 접속을 속행 불능일 경우...
				}
				else{
					Log.d( log_tag, "rresultCode != RESULT_CANCELED" );
				}
			}
		}
		else if( resolution_error == true )
		{
			Log.d( log_tag, "resolution_error is true" );
			
			// The resolution has come back, so a later failure may start another one.
			resolution_error = false;
			
			// Any result code is accepted here, and a client that is already busy is left alone.
			if (!mGoogleApiClient.isConnected() &&		// 연결 상태에 따른 로그인 창 처리..
					!mGoogleApiClient.isConnecting()) {
						
				act = ACT_TRY_CONNECT;
				mGoogleApiClient.connect();
			}
		}
		else if( requestCode == REQUEST_CODE_RESOLVE_ERR )
		{
			Log.d( log_tag, "onActivityResult::   REQUEST_CODE_RESOLVE_ERR." );
			
			// Runs runSignIn again with the stored failure, which shows the login page or starts
			// one more resolution.
			act = ACT_TRY_CONNECT;
			
			runSignIn();
			
			
			
		}
	}
	
	
	
	
	private void runSignIn()
	{
		Log.d( log_tag, "------- runSignIn ---------" );
		
		act = ACT_TRY_CONNECT;
		
		// Checks run in a fixed order: SIGN_IN_REQUIRED shows the login page at once, a pending
		// resolution blocks a second one, a failure with a resolution starts it under code 9000,
		// and anything else falls back to the login page.
		boolean is_sign_in_need = ( mConnectionResult.getErrorCode() == ConnectionResult.SIGN_IN_REQUIRED );
		
		if( is_sign_in_need == true ) {
			Log.d( log_tag, "sign in fail... ConnectionResult.SIGN_IN_REQUIRED.." );
			
			resolution_error = false;
			
			viewSignInPage();
		}
		else if( resolution_error == true )
		{
			Log.d( log_tag, "resolution_error is true" );
		}
		else if( mConnectionResult.hasResolution() ) {
			
			try {
				
				Log.d( log_tag, "REQUEST_CODE_RESOLVE_ERR" );
				
				resolution_error = true;
				// The flag is set just above, so this result normally returns through the
				// resolution_error branch of onActivityResult.
				mConnectionResult.startResolutionForResult( this, REQUEST_CODE_RESOLVE_ERR);
			} catch( IntentSender.SendIntentException e ) {
				Log.d( log_tag, "re-connect try" );
				resolution_error = false;
				mGoogleApiClient.connect();
				
				// 다음의 싸이클...(connect,fail,runSignIn...)에서 해결되지 않으면 로그인 창 출력..
			}
			
			Log.d( log_tag, "------- runSignIn() --------- fin" );
		} else {
			
			Log.d( log_tag, "sign in fail... nothing..." + "to do..." );
			
			resolution_error = false;
			
			viewSignInPage();
		}
	}
	
	
	
	private void viewSignInPage()
	{
		// Replaces the whole content view, and the button's taps go to this activity's onClick.
		setContentView( MAIN_LAYOUT_LOGIN_R_ID );
		
		SignInButton btn = (SignInButton)findViewById( MAIN_LOGIN_BTN_R_ID );
		btn.setOnClickListener( this );
	}
	
	public static void getUserInfo()
	{	
		// Static so tryConnect can call it; it reads the signed-in person from the shared client.
		im_person = Plus.PeopleApi.
				getCurrentPerson( mGoogleApiClient );
		// im_person --> 사용 시 null 체크 필요....
		
		if( im_person == null )
			Log.d( log_tag, "-------- null" );
		else 
			Log.d( log_tag, "--------> " + im_person.getDisplayName() );
	}
	
	public void viewLoginPop()
	{
		Log.d( log_tag, "--------> " + "viewLoginPop" );
		// No welcome when getUserInfo found no person.
		if( im_person == null )
			return;
		// Uses the saved application context rather than this activity.
		Toast.makeText( MainActSample.context, "Welcome " + im_person.getDisplayName(), Toast.LENGTH_LONG ).show();
	}
	
	
	/******************************************
	 * 
	 * GooglePlayIAP
	 * 
	 ******************************************/
	
	String Pkey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
	
	int REQ_CODE_FOR_IAP = 9753;
	
	/**
	 * Sets GoogleIAP's log tag, debug flag, activity, context, key, five products and both
	 * callbacks, all before createGoogleIAP(null) is called.
	 */
	private void createIAP()
	{
		GoogleIAP.log_tag = log_tag;
		
		GoogleIAP.setDebugFlag( true );
		
		
		GoogleIAP.setFlatform( 0 );
		
		GoogleIAP.setCurActivity( this );
		GoogleIAP.setCurContext( context );
		GoogleIAP.setPublicKey( this.Pkey );
		
		GoogleIAP.insertProduct( "com.on.inapp_01", 0, "name 0" );
		GoogleIAP.insertProduct( "com.on.inapp_02", 1, "name 1" );
		GoogleIAP.insertProduct( "com.on.inapp_03", 2, "name 2" );
		GoogleIAP.insertProduct( "com.on.inapp_04", 3, "name 3" );
		GoogleIAP.insertProduct( "com.on.inapp_05", 4, "name 4" );
		
			
		// A successful details query only logs products that come back null, then chains
		// getOwnedItem so the owned-products query starts only after this one succeeds; a failed
		// query does nothing more.
		GoogleIAP.callback_query_inventory = new GoogleIAP.CALLBACK_QUERY_INVENTORY() {
			
			@Override
			public void success() {
				for( int i = 0; i < GoogleIAP.totalProductCount(); ++i ) {
					
					GoogleIAPProduct product = GoogleIAP.getProductByIndex( i );
					
					if( product == null ) {
						Log.d( log_tag, "fail... get product detail[" + i + "]" );
						continue;
					}
				}
				
				getOwnedItem();
			}
			
			@Override
			public void fail(int in_result) {
			}
		};
		
		GoogleIAP.callback_try_purchase = new GoogleIAP.CALLBACK_TRY_PURCHASE() {
			
			@Override
			public void success(Purchase in_purchase) {
			}
			
			@Override
			public void fail(int in_result, String in_msg) {
			}
		};
		
		
		
		GoogleIAP.createGoogleIAP( null );
	}
	
	private void getOwnedItem()
	{
		// For each product index up to totalProductCount, a product the owned inventory reports as
		// purchased has its Purchase fetched by sku, and a null result is logged.
		GoogleIAP.tryOwnedProduct( new GoogleIAP.CALLBACK_QUERY_INVENTORY()
		{
			@Override
			public void success()
			{
				for( int i = 0; i < GoogleIAP.totalProductCount(); ++i )
				{
					GoogleIAPProduct product = GoogleIAP.getProductByIndex( i );

					if( product == null )
					{
						Log.d( log_tag, "fail... get product detail[" + i
								+ "]" );
						continue;
					}

					if( GoogleIAP.returnOwnedInventory().hasPurchase(
							product.sku ) )
					{
						Purchase purchase = GoogleIAP.returnOwnedInventory()
								.getPurchase( product.sku );

						if( purchase == null )
						{
							Log.d( log_tag, "\tPurchase : null" );
						}
					}
				}
			}

			@Override
			public void fail( int in_result )
			{
				Log.d( log_tag,
						"Owned query fail..." + in_result );
			}
		} );
	}

}
