/*
 * Bridges a Unity game to Google Play Games and Google+ through one static GoogleApiClient: it
 * builds and connects the client, drives sign-in and error resolution, and wraps leaderboards,
 * achievements and saved-game snapshots. Nearly all state is static, so the host must set activity
 * and context, then call init before connecting; the singleton instance serves as the client's
 * connection listener. Leaderboards, achievements and snapshots are registered under an int id and
 * a string id first, and most later calls look them up in the matching list. Results come back
 * through optional static callback interfaces, which setUnityGameObjectName fills with
 * implementations that turn each event into a UnitySendMessage to the named game object.
 */
package pack.google.play.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GGPlay implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    
    /**
     * Each value is the name of the method UnitySendMessage invokes on the Unity object named by
     * m_unity_game_object_name, so the Unity side must define methods with exactly these names,
     * spelling included.
     */
    public static final String UNITY_GGPLAY_CONNECT_SUCCESS = "successGGPlayConnect";
    public static final String UNITY_GGPLAY_CONNECT_FAIL = "failGGPlayConnnect";
    public static final String UNITY_GGPLAY_INIT = "resultInitGGPlay";
    
    /**
     * Leaderboard message names; the request one carries "SUCCESS:<id>:<score>" or "FAIL:<id>",
     * the other two carry SUCCESS or FAIL.
     */
    public static final String UNITY_GGPLAY_REQUEST_LEADERBOARD = "resultRequestLeaderBoard";
    public static final String UNITY_GGPLAY_CLOSE_LEADERBOARD = "resultShowLeaderBoard";
    public static final String UNITY_GGPLAY_REPORT_SCORE_RESULT = "resultReportScore";
    
    /**
     * Achievement message names, each sent with a SUCCESS or FAIL payload by
     * gplay_achivment_result.
     */
    public static final String UNITY_GGPLAY_ALL_ACHIVMENT_RESULT = "resultAllAchivement";
    public static final String UNITY_GGPLAY_CLOSE_ACHIVEMENT_POP = "closeAchivementPop";
    
    
    
    /**
     * Phases stored in act: buildIt and tryDisconnect reset to ACT_NONE, tryConnect and the
     * resolution paths set ACT_TRY_CONNECT, onConnected sets ACT_CONNECTED, and a cancelled
     * sign-in result sets ACT_USER_CANCEL after a brief ACT_UNKNOWN.
     */
    public static final int ACT_NONE = 0;
    public static final int ACT_TRY_CONNECT = 1;
    public static final int ACT_CONNECTED = 2;
    public static final int ACT_USER_CANCEL = 3;
    public static final int ACT_UNKNOWN = 4;
    
    
    /**
     * Target of every UnitySendMessage; holds the placeholder until setUnityGameObjectName
     * replaces it.
     */
    private static String m_unity_game_object_name = "UNITY_OBJECT";
    /**
     * Set to true when the user asks to sign in, through forcelySignInRequired or the built-in
     * sign-in button; it starts false and is only ever set to true.
     */
    private static boolean m_sign_in_clicked = false;

    // Interface Listener
    public interface CALLBACK_VIEW_LOGIN_NOTICE_POP {
        /**
         * Called once a connection is reached, from onConnected and from onGPlayStart, when
         * callback_view_login_pop is set.
         */
        void viewLoginNoticePop();
    };
    /**
     * Receives the three client connection events after GGPlay has done its own handling of each
     * one.
     */
    public interface CALLBACK_OVERRIDE {
        void onConnectionFailed(ConnectionResult in_result);
        void onConnected(Bundle in_Bundle);
        void onConnectionSuspended(int cause);
    };
    /**
     * Called when the sign-in or Play services activity returns RESULT_CANCELED.
     */
    public interface CALLBACK_ON_RESULT {
        void resultCancel();
    };
    /**
     * Takes the place of the built-in sign-in page in viewSignInPage when callback_sign_in_page is
     * set.
     */
    public interface CALLBACK_VIEW_SIGN_IN_PAGE {
        void viewSignInPage();
    };
    /**
     * Leaderboard outcomes: resultSuccess and resultFail answer requestLeaderBoard,
     * closeLeaderBoard fires when the leaderboard activity returns, and reportScoreResult answers
     * reportLeaderboard unless the submit was deferred.
     */
    public interface CALLBACK_LEADERBOARDS {
        void resultSuccess(int in_sku, int in_score);
        void resultFail(int in_sku);
        void closeLeaderBoard(boolean in_flag);
        void reportScoreResult(boolean in_flag);
    };
    
    /**
     * Achievement outcomes: one resultGetUnlockedAchievemnt per unlocked, registered achievement
     * during requestAchievements, then onGetAchievesSuccess once the loop ends, and
     * closeAchivementPop when the achievements activity returns.
     */
    public interface CALLBACK_ACHIEVEMENTS {
        void resultGetUnlockedAchievemnt(int id, boolean incremental, int steps);
        void onGetAchievesSuccess();
        void closeAchivementPop(boolean in_flag);
    };
    
    
    /**
     * Snapshot outcomes keyed by the int id given to AddSnapshotName; the load callbacks run on
     * the AsyncTask worker thread, while the commit callback is posted to the UI thread.
     */
    public interface CALLBACK_SNAPSHOTS {
        void onGetSnapshotsSuccess(int snapId);
        void onGetSnapshotsFail(int snapId);
        void onCommitSnapshotsSuccess(int snapId);
    };
    
    /**
     * Optional listeners, null until assigned; every call site checks for null first, so an unset
     * listener just drops that event.
     */
    public static CALLBACK_VIEW_LOGIN_NOTICE_POP callback_view_login_pop = null;
    public static CALLBACK_OVERRIDE callback_override = null;
    public static CALLBACK_ON_RESULT callback_on_result = null;
    public static CALLBACK_VIEW_SIGN_IN_PAGE callback_sign_in_page = null;
    public static CALLBACK_LEADERBOARDS callback_leaderboards = null;
    public static CALLBACK_ACHIEVEMENTS callback_achievements = null;
    public static CALLBACK_SNAPSHOTS callback_snapshots = null;

    /**
     * Request codes for startActivityForResult; isGGPlayActivityResultRequestCode accepts these
     * plus the sign-in and Play services codes below, so the host can route their results to
     * onGGPlayActivityResult.
     */
    private static final int REQUEST_CODE_RESOLVE_ERR = 9000;
    private static final int REQUEST_LEADERBOARD = 10;
    private static final int REQUEST_ACHIEVEMENTS = 11;
    private static final int REQUEST_LIST_SAVED_GAMES = 12;
    
    /**
     * Upper bound on the retryCount of processSnapshotOpenResult, which counts resolveConflict
     * attempts for a single open.
     */
    private static final int MAX_SNAPSHOT_RESOLVE_RETRIES = 3;
    
    
    
    /**
     * Logcat tag and message prefix used by log, which prints only while debug_flag is true.
     */
    public static String log_tag = "TLM";
    public static String log_prefix = "GGPlay:";           
    public static boolean debug_flag = false;

    // Google API client object.
    public static GoogleApiClient mGoogleApiClient = null;

    /**
     * Last failure handed to onConnectionFailed; runSignIn and resolveSignInError read it, so a
     * failure must have arrived before either runs.
     */
    public static ConnectionResult mConnectionResult = null;

    /**
     * True while a resolution activity started by runSignIn or resolveSignInError is outstanding;
     * runSignIn refuses to start another until onGGPlayActivityResult or a send failure clears it.
     */
    private static boolean resolution_error = false;
    /**
     * Current connection phase, one of the ACT_ values.
     */
    private static int act = ACT_NONE;
    
    /**
     * Host activity and context; they must be set before init, before connecting, before showing
     * any Games screen and before isEnableGooglePlayGameSerivce.
     */
    public static Activity activity = null;
    public static Context context = null;
    /**
     * Current Google+ person from getUserInfo, or null if the people API returned none.
     */
    private static Person im_person = null;
    
    /**
     * When set, resolutions, the Play services dialog and the built-in sign-in page use this
     * activity instead of activity.
     */
    public static Activity sign_in_required_activity = null;          
    
    public static UnityPlayer unity = null;

    // Dialog
    private static final int DIALOG_GET_GOOGLE_PLAY_SERVICES = 1;
    /**
     * These share the numeric space of onActivityResult request codes with the codes above;
     * DIALOG_GET_GOOGLE_PLAY_SERVICES is a dialog id and only goes to showDialog.
     */
    private static final int REQUEST_CODE_SIGN_IN = 1;
    private static final int REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES = 2;
    

    /**
     * Registries filled by AddLeaderboardData, AddAchieveID and AddSnapshotName and searched
     * linearly; lookups hand back the stored entries, which callers then update in place.
     */
    private static List<LeaderboardData> leaderboard_list = new ArrayList<LeaderboardData>();
    private static List<AchieveData> preload_achieve_list = new ArrayList<AchieveData>();
    private static List<SnapshotData> snapshot_list = new ArrayList<SnapshotData>();
    
    
    /**
     * Default achievement listener: logs the per-achievement callback and forwards the finished
     * load and the close of the achievements screen to Unity.
     */
    static CALLBACK_ACHIEVEMENTS gplay_achivment_result =  new CALLBACK_ACHIEVEMENTS() { 
        
        public void resultGetUnlockedAchievemnt(int id, boolean incremental, int steps)
        {
            log("callback : resultGetUnlockedAchievemnt : " + id +", incremental : "+ incremental + ", step : " +steps);
        }
        public void onGetAchievesSuccess()
        {
            log("callback : resultGetUnlockedAchievemnt");
            // Sent once per requestAchievements load, after every unlocked entry has been
            // reported.
            UnityPlayer.UnitySendMessage(m_unity_game_object_name,
                    UNITY_GGPLAY_ALL_ACHIVMENT_RESULT, "SUCCESS");
            
        }
        
        public void closeAchivementPop(boolean in_flag)
        {
            log("callback : closeAchivementPop : " + in_flag);
            
            // onGGPlayActivityResult passes true, so Unity receives SUCCESS when the achievements
            // activity returns, whatever its result code.
            if(in_flag == true){
                UnityPlayer.UnitySendMessage(m_unity_game_object_name, 
                        UNITY_GGPLAY_CLOSE_ACHIVEMENT_POP, "SUCCESS");
                
            }else{
                UnityPlayer.UnitySendMessage(m_unity_game_object_name, 
                        UNITY_GGPLAY_CLOSE_ACHIVEMENT_POP, "FAIL");
            }
        }
    };
    
    
    /**
     * Default leaderboard listener that turns each outcome into a Unity message; the id sent is
     * the int id from AddLeaderboardData, so loading id 3 with a raw score of 1200 sends
     * "SUCCESS:3:1200" and a failure sends "FAIL:3".
     */
    static CALLBACK_LEADERBOARDS gplay_leaderboard_result =  new CALLBACK_LEADERBOARDS() { 
        public void resultSuccess(int in_sku, int in_score)
        {
            log("callback : resultSuccess : " + in_sku + ", " + in_score);
            
            UnityPlayer.UnitySendMessage(m_unity_game_object_name,
                    UNITY_GGPLAY_REQUEST_LEADERBOARD, "SUCCESS" + ":" + in_sku+ ":" + in_score);
        }
        public void resultFail(int in_sku)
        {
            log("callback : resultFail " + in_sku);
            UnityPlayer.UnitySendMessage(m_unity_game_object_name,
                    UNITY_GGPLAY_REQUEST_LEADERBOARD, "FAIL" + ":" + in_sku);
        }
        
        public void closeLeaderBoard(boolean in_flag)
        {
            log("callback : closeLeaderBoard " + in_flag);
            // onGGPlayActivityResult passes true, so the close message is SUCCESS regardless of
            // how the leaderboard screen ended.
            if(in_flag == true){
                UnityPlayer.UnitySendMessage(m_unity_game_object_name, 
                        UNITY_GGPLAY_CLOSE_LEADERBOARD, "SUCCESS");
                
            }else{
                UnityPlayer.UnitySendMessage(m_unity_game_object_name, 
                        UNITY_GGPLAY_CLOSE_LEADERBOARD, "FAIL");
            }
        }
        
        public void reportScoreResult(boolean in_flag)
        {
            log("callback : reportScoreResult " + in_flag);
            
            // True only for STATUS_OK; a deferred submit never reaches this method.
            if(in_flag == true){
                UnityPlayer.UnitySendMessage(m_unity_game_object_name, 
                        UNITY_GGPLAY_REPORT_SCORE_RESULT, "SUCCESS");
                
            }else{
                UnityPlayer.UnitySendMessage(m_unity_game_object_name, 
                        UNITY_GGPLAY_REPORT_SCORE_RESULT, "FAIL");
            }
        }
    };
    
    /**
     * Default login notice listener; it only logs.
     */
    static CALLBACK_VIEW_LOGIN_NOTICE_POP gplay_login_notice_pop = new CALLBACK_VIEW_LOGIN_NOTICE_POP() {
        @Override
        public void viewLoginNoticePop() {
            log("callback : login notice pop");
        }
    };
    
    /**
     * Default sign-in page listener: instead of showing a page it goes straight to signInRequired,
     * so once setUnityGameObjectName has run, viewSignInPage never shows the built-in layout.
     */
    static CALLBACK_VIEW_SIGN_IN_PAGE gplay_sign_in_page = new CALLBACK_VIEW_SIGN_IN_PAGE() {
        @Override
        public void viewSignInPage() {
            log("callback : viewSignInPage");
            forcelySignInRequired();
        }
    };

    /**
     * Forwards connection events to Unity: a failure sends "FAIL:" plus the ConnectionResult text
     * and a suspension sends "FAIL : SUSPENDED : " plus the cause, so Unity has to accept both
     * spacings on the same method.
     */
    static CALLBACK_OVERRIDE gplay_override = new CALLBACK_OVERRIDE() {
        @Override
        public void onConnectionFailed(ConnectionResult in_result) {
            log("callback : onConnectionFailed");
            UnityPlayer.UnitySendMessage(m_unity_game_object_name, UNITY_GGPLAY_CONNECT_FAIL, "FAIL:" + in_result.toString());
        }

        @Override
        public void onConnected(Bundle in_Bundle) {
            log("callback : onConnected");
            UnityPlayer.UnitySendMessage(m_unity_game_object_name, UNITY_GGPLAY_CONNECT_SUCCESS, "SUCCESS");
        }

        @Override
        public void onConnectionSuspended(int cause) {
            log("callback : onConnectionSuspended");
            UnityPlayer.UnitySendMessage(m_unity_game_object_name, UNITY_GGPLAY_CONNECT_FAIL, "FAIL : SUSPENDED : " +cause);
        }
    };

    /**
     * A cancelled sign-in reaches Unity on the connect failure method with the payload
     * USER_CANCEL, which lets Unity tell it apart from an actual failure.
     */
    static CALLBACK_ON_RESULT gplay_on_result = new CALLBACK_ON_RESULT() {
        @Override
        public void resultCancel() {
            log("callback : onResultCancel");
            UnityPlayer.UnitySendMessage(m_unity_game_object_name, UNITY_GGPLAY_CONNECT_FAIL, "USER_CANCEL");
        }
    };

    /**
     * Single instance that serves as the client's connection listener; the constructor is private,
     * so getInstance is the way to obtain it.
     */
    private static GGPlay instance = null;

    private GGPlay() {}

    /**
     * Lazily creates the instance; synchronized so two first calls from different threads cannot
     * build two listeners.
     */
    public static synchronized GGPlay getInstance() {
        if (instance == null) {
            instance = new GGPlay();
        }
        return instance;
    }

    /**
     * Starts GGPlayAct from the host activity; connectFinishFromOtherActivity finishes it once a
     * connection succeeds.
     */
    public static void startLoginActivity() {
        log("startGPlayLoginActivity");
        Intent i = new Intent(context, GGPlayAct.class);
        activity.startActivity(i);
    }

    /**
     * Writes to logcat at debug level only while debug_flag is true; with the defaults,
     * log("tryConnect----") gives "GGPlay:tryConnect----" under tag TLM.
     */
    public static void log(String in_str) {
        if (debug_flag) {
            Log.d(log_tag, log_prefix + in_str);
        }
    }

    public static void setDebug(boolean in_is_debug) {
        debug_flag = in_is_debug;
    }

    /**
     * Closes GGPlayAct if it exists and registers this instance as both listeners on the client,
     * so later connection events come back here even when init was given other listeners.
     */
    public void connectFinishFromOtherActivity() {
        if (GGPlayAct.isCreated()) {
            GGPlayAct.finishActivity();
            mGoogleApiClient.registerConnectionCallbacks(this);
            mGoogleApiClient.registerConnectionFailedListener(this);
        }
    }
    
    public static boolean isEnableGooglePlayGameSerivce()
    {
        // Any status other than SUCCESS, an update-required one included, counts as unavailable.
        if(GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS)
        {
            return true;
        }
        return false;
    }

    /**
     * False when the client was never built as well as when it is disconnected or still
     * connecting; the Games calls below use this as their guard.
     */
    public static boolean IsConnected() {
        if (mGoogleApiClient == null || mGoogleApiClient.isConnected() == false) {
            return false;
        }
        return true;
    }

    public static void signOutGames() {
        // Uses the current client, so init must have built it.
        Games.signOut(mGoogleApiClient);
    }

    /**
     * Maps a ConnectionResult code to its name for logging; any code not listed gives "Unknown".
     */
    public static String getResultCodeString(int in_code) {
        String rst = "Unknown";
        switch (in_code) {
            case ConnectionResult.SUCCESS: {
                rst = "SUCCESS";
            }
            break;
            case ConnectionResult.SERVICE_MISSING: {
                rst = "SERVICE_MISSING";
            }
            break;
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED: {
                rst = "SERVICE_VERSION_UPDATE_REQUIRED";
            }
            break;
            case ConnectionResult.SERVICE_DISABLED: {
                rst = "SERVICE_DISABLED";
            }
            break;
            case ConnectionResult.SIGN_IN_REQUIRED: {
                rst = "SIGN_IN_REQUIRED";
            }
            break;
            case ConnectionResult.INVALID_ACCOUNT: {
                rst = "INVALID_ACCOUNT";
            }
            break;
            case ConnectionResult.RESOLUTION_REQUIRED: {
                rst = "RESOLUTION_REQUIRED";
            }
            break;
            case ConnectionResult.NETWORK_ERROR: {
                rst = "NETWORK_ERROR";
            }
            break;
            case ConnectionResult.INTERNAL_ERROR: {
                rst = "INTERNAL_ERROR";
            }
            break;
            case ConnectionResult.SERVICE_INVALID: {
                rst = "SERVICE_INVALID";
            }
            break;
            case ConnectionResult.DEVELOPER_ERROR: {
                rst = "DEVELOPER_ERROR";
            }
            break;
            case ConnectionResult.LICENSE_CHECK_FAILED: {
                rst = "LICENSE_CHECK_FAILED";
            }
            break;
        }
        return rst;
    }

    /**
     * Success, Fail Callback func let null
     * 
     * @param in_context
     * @param in_success_listener
     * @param in_fail_listener
     */
    public void init(Context in_context, GoogleApiClient.ConnectionCallbacks in_success_listener, GoogleApiClient.OnConnectionFailedListener in_fail_listener) {
        // A null context falls back to the static context; null listeners are replaced by this
        // instance in buildIt.
        Context try_context = in_context == null ? context : in_context;
        this.buildIt(try_context, in_success_listener, in_fail_listener);
    }

    public void init() {
        // Builds the client with this instance as both listeners and the static context.
        this.buildIt(context, this, this);
    }

    public void buildIt(Context in_context, GoogleApiClient.ConnectionCallbacks in_success_listener, GoogleApiClient.OnConnectionFailedListener in_fail_listener) {
        // Replaces mGoogleApiClient with a new, unconnected client and resets act and
        // resolution_error; a connect through onGPlayStart or tryConnect must follow. activity
        // must be set, since its decor view hosts the Games popups.
        act = ACT_NONE;
        resolution_error = false;
        GoogleApiClient.ConnectionCallbacks sl = in_success_listener == null ? this : in_success_listener;
        GoogleApiClient.OnConnectionFailedListener fl = in_fail_listener == null ? this : in_fail_listener;
        
        // Adds Google+ with its login and profile scopes alongside the Games API and scope, so one
        // connection covers both services.
        mGoogleApiClient = new GoogleApiClient.Builder(in_context)
                .addApi(Plus.API, Plus.PlusOptions.builder().addActivityTypes(MomentUtil.ACTIONS).build())
                .addScope(Plus.SCOPE_PLUS_LOGIN)
                .addScope(Plus.SCOPE_PLUS_PROFILE)
                .addApi(Games.API)
                .addScope(Games.SCOPE_GAMES)
                .setViewForPopups(activity.getWindow().getDecorView())
                .addConnectionCallbacks(sl)
                .addOnConnectionFailedListener(fl)
                .build();
    }

    public static void onGPlayStart(boolean in_reconnect) {
        // Entry point for the host's start hook. With in_reconnect a connected client is dropped
        // and connected again; otherwise a client already connected or connecting is left alone.
        // Does nothing before init.
        log("onGPlayStart###################in_reconnect:" + in_reconnect);
        
        if (mGoogleApiClient == null) {
            return;
        }
        // Only a connected client is disconnected for a reconnect; if in_reconnect is true but the
        // client is merely connecting, the else-if below still returns early.
        if (in_reconnect && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
        else if (mGoogleApiClient.isConnecting() || mGoogleApiClient.isConnected()) {
            return;
        }

        tryConnect();

        // connect returns before the connection completes, so a newly started connection reaches
        // the notice through onConnected rather than here.
        if (mGoogleApiClient.isConnected() && callback_view_login_pop != null) {
            callback_view_login_pop.viewLoginNoticePop();
        }
    }

    public static void onGPlayDestroyed() {
        // Disconnects a built, connected client when the host is destroyed; a client still
        // connecting is left as is.
        if (mGoogleApiClient == null) {
            return;
        }
        if (mGoogleApiClient.isConnected()) {
            tryDisconnect();
        }
    }

    public static void tryDisconnect() {
        // act is reset before disconnecting; with no client the method only logs.
        act = ACT_NONE;
        if (mGoogleApiClient == null) {
            log("tryDisconnect (r #1)");
        }
        else {
            log("try Disconnect now");
            mGoogleApiClient.disconnect(); 
        }
    }

    public static void tryConnect() {
        // Starts a connection only when the client is idle; a connected client refreshes the
        // Google+ person and a connecting one is left to finish, with act updated in each case.
        if (mGoogleApiClient == null) {
            act = ACT_NONE;
            log("tryConnect (r #1)");
        }
        else {
            if (mGoogleApiClient.isConnected()) {
                act = ACT_CONNECTED;
                log("tryConnect (r #2)");
                getUserInfo();
            }
            else if (mGoogleApiClient.isConnecting()) {
                act = ACT_TRY_CONNECT;
                log("tryConnect (r #3)");
            }
            else {
                act = ACT_TRY_CONNECT;
                mGoogleApiClient.connect();
                log("tryConnect----");
            }
        }
    }

    public static void getUserInfo() {
        // getting user information
        im_person = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);

        if (im_person == null) {
            log("person information is null");
        }
    }

    public static boolean isGGPlayActivityResultRequestCode(int in_code) {
        // Lets the host forward only GGPlay's request codes: 10, 11, 12, 1, 2 and 9000 return
        // true, anything else false.
        boolean isRst = false;
        switch (in_code) {
            case REQUEST_LEADERBOARD:
            case REQUEST_ACHIEVEMENTS:
            case REQUEST_LIST_SAVED_GAMES:
            case REQUEST_CODE_SIGN_IN:
            case REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES:
            case REQUEST_CODE_RESOLVE_ERR: {
                isRst = true;
            }
            break;
            default:
                break;
        }
        return isRst;
    }

    public static void onGGPlayActivityResult(int requestCode, int resultCode, Intent data) {
        // Leaderboard and achievement screens report a close, saved-game picks are only logged,
        // sign-in and Play services results reconnect or report a cancel, and remaining codes
        // reconnect after a pending resolution or rerun sign-in.
        log("onGGPlayActivityResult.. : requestCode : " + requestCode + ",    resultCode : " + resultCode);
        
        if (requestCode == REQUEST_LEADERBOARD) {
            log("\t>REQUEST_LEADERBOARD");
            if (callback_leaderboards != null) {
                callback_leaderboards.closeLeaderBoard(true);
            }
        }
        else if (requestCode == REQUEST_ACHIEVEMENTS) {
            log("\t>REQUEST_ACHIEVEMENTS");
            
            if (callback_achievements != null) {
                callback_achievements.closeAchivementPop(true);
            }
        }
        else if (requestCode == REQUEST_LIST_SAVED_GAMES) {
            log("\t>REQUEST_LIST_SAVED_GAMES");
            
            // The picker's selection is only logged; the chosen snapshot is not opened here.
            if (data != null) {
                if (data.hasExtra(Snapshots.EXTRA_SNAPSHOT_METADATA)) {
                    log("\t\t>EXTRA_SNAPSHOT_METADATA");
                }
                else if (data.hasExtra(Snapshots.EXTRA_SNAPSHOT_NEW)) {
                    log("\t\t>EXTRA_SNAPSHOT_NEW");
                }
            }
        }
        else if (requestCode == REQUEST_CODE_SIGN_IN || requestCode == REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES) {
            log("requestCode : " + REQUEST_CODE_SIGN_IN + " / " + REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES);
            // Cleared before the result is checked, so a later failure can start a new resolution.
            resolution_error = false;
            
            // RESULT_OK means the user dealt with the problem, so an idle client connects again; a
            // client already connected or connecting is only marked connected.
            if (resultCode == Activity.RESULT_OK) 
            {
                log("resultCode == RESULT_OK");
                if (!mGoogleApiClient.isConnected() && !mGoogleApiClient.isConnecting()) {
                    log("mGoogleApiClient.connect()");
                    mGoogleApiClient.connect();
                    act = ACT_TRY_CONNECT;
                }
                else {
                    act = ACT_CONNECTED;
                }
            }
            else 
            {
                // Any other result first marks ACT_UNKNOWN; only RESULT_CANCELED is reported,
                // through callback_on_result, and other codes end silently.
                resolution_error = false;
                act = ACT_UNKNOWN;
                log("resultCode != RESULT_OK... else");
                if (resultCode == Activity.RESULT_CANCELED) {
                    log("resultCode == RESULT_CANCELED");
                    
                    act = ACT_USER_CANCEL;

                    if (callback_on_result != null) {
                        callback_on_result.resultCancel();
                    }
                }
                else {
                    log("resultCode != RESULT_CANCELED");
                    
                }
            }
        }
        else if (resolution_error) 
        {
            // Reached for any remaining request code while a resolution is outstanding. runSignIn
            // sets resolution_error before launching REQUEST_CODE_RESOLVE_ERR, so that result
            // normally lands here and reconnects rather than reaching the branch below.
            log("resolution_error is true");
            // The resolution has come back, so a later failure may start another one.
            resolution_error = false;
            if (!mGoogleApiClient.isConnected() && !mGoogleApiClient.isConnecting()) {
                act = ACT_TRY_CONNECT;
                mGoogleApiClient.connect();
            }
        }
        else if (requestCode == REQUEST_CODE_RESOLVE_ERR) 
        {
            log("onActivityResult::   REQUEST_CODE_RESOLVE_ERR.");
            // Only reached when a REQUEST_CODE_RESOLVE_ERR result arrives with no resolution
            // flagged; it reruns runSignIn against the last stored failure.
            act = ACT_TRY_CONNECT;
            runSignIn();
        }
    }

    // Sign in the user.

    private static void runSignIn() {
        // Chooses how to recover from mConnectionResult: SIGN_IN_REQUIRED goes to the sign-in
        // page, a failure with a resolution launches it under REQUEST_CODE_RESOLVE_ERR unless one
        // is already outstanding, and anything else also ends at the sign-in page.
        // mConnectionResult must be non-null.
        Activity sign_activity = sign_in_required_activity == null ? activity : sign_in_required_activity;

        log("run Sign-In");
        act = ACT_TRY_CONNECT;
        if (mConnectionResult.getErrorCode() == ConnectionResult.SIGN_IN_REQUIRED) {
            log("sign in fail... ConnectionResult.SIGN_IN_REQUIRED..");
            resolution_error = false;
            viewSignInPage();
        }
        else {
            // Prevents stacking resolution activities when failures arrive while one is still
            // showing.
            if (resolution_error) {
                log("resolution error is true");
                return;
            }
            if (mConnectionResult.hasResolution()) {
                try {
                    log("REQUEST_CODE_RESOLVE_ERR");
                    // Set before launching so onGGPlayActivityResult can recognise the returning
                    // result; cleared again if the launch throws.
                    resolution_error = true;
                    mConnectionResult.startResolutionForResult(sign_activity, REQUEST_CODE_RESOLVE_ERR);
                }
                catch (IntentSender.SendIntentException e) {
                    // The resolution intent could not be sent, so the flag is dropped and a plain
                    // connect is tried instead.
                    log("re-connect try");
                    resolution_error = false;
                    mGoogleApiClient.connect();
                }
            }
            else {
                log("sign in fail... nothing...to do...");
                resolution_error = false;
                viewSignInPage();
            }
        }
    }

    private static void resolveSignInError() {
        // Launches the stored failure's resolution under REQUEST_CODE_SIGN_IN, whose result
        // onGGPlayActivityResult handles like a sign-in result; a failure without a resolution
        // leads to nothing.
        Activity sign_activity = sign_in_required_activity == null ? activity : sign_in_required_activity;

        if (mConnectionResult.hasResolution()) {
            try {
                resolution_error = true;
                mConnectionResult.startResolutionForResult(sign_activity, REQUEST_CODE_SIGN_IN);
            }
            catch (IntentSender.SendIntentException e) {
                resolution_error = false;
                mGoogleApiClient.connect();
                log("Error sending the resolution Intent, connect() again.");
            }
        }
    }

    public static void forcelySignInRequired() {
        // Same as signInRequired but marks the sign-in as requested by the user first.
        m_sign_in_clicked = true;
        signInRequired();
    }

    public static void signInRequired() {
        // If the client is idle, missing Play services open the services dialog and available ones
        // show a toast and start the stored failure's resolution; while it is connecting, only the
        // dialog or a toast is shown.
        Activity sign_activity = sign_in_required_activity == null ? activity : sign_in_required_activity;
        String fail_service = "Google plus service fail...";
        int available;

        log("sign-In Required..");
        if (mGoogleApiClient.isConnecting() == false) {
            available = GooglePlayServicesUtil.isGooglePlayServicesAvailable(sign_activity);
            if (available != ConnectionResult.SUCCESS) {
                log("Sign AAAAA");
                sign_activity.showDialog(DIALOG_GET_GOOGLE_PLAY_SERVICES);
            }
            else {
                fail_service = "Sign in fail...";
                // The toast uses the static context while the dialog uses sign_activity, so both
                // must be set.
                Toast.makeText(context, fail_service, Toast.LENGTH_LONG).show();
                log(fail_service);
                // Depends on mConnectionResult from an earlier onConnectionFailed.
                resolveSignInError();
            }
        }
        else {
            log("Sign bbbbbb");

            available = GooglePlayServicesUtil.isGooglePlayServicesAvailable(sign_activity);
            if (available != ConnectionResult.SUCCESS) {
                log("Sign ccccccc");
                sign_activity.showDialog(DIALOG_GET_GOOGLE_PLAY_SERVICES);
            }
            else {
                log("Sign dddddd");
                Toast.makeText(context, fail_service, Toast.LENGTH_LONG).show();
                log(fail_service);
            }
        }
    }

    private static void viewSignInPage() {
        // Shows a sign-in prompt by the first available route: callback_sign_in_page, then
        // GGPlayAct's login page if that activity exists, then the built-in layout set directly on
        // the sign-in activity.
        log("viewSignInPage-s");
        if (callback_sign_in_page != null) {
            callback_sign_in_page.viewSignInPage();
        }
        else {

            log("viewSignInPage-1");
            if (GGPlayAct.isCreated()) {
                GGPlayAct.viewLoginPage();
            }
            else {
                log("viewSignInPage-2");
                Activity sign_activity = sign_in_required_activity == null ? activity : sign_in_required_activity;

                log("viewSignInPage-3");
                // Replaces the whole content of the sign-in activity, so its previous views are
                // gone until it sets its content again.
                sign_activity.setContentView(pack.google.play.R.layout.plus_sign_in_page);
                log("viewSignInPage-4");
                SignInButton btn = (SignInButton) sign_activity.findViewById(pack.google.play.R.id.puls_sign_in_button);
                // A tap re-enters signInRequired, which starts the stored failure's resolution
                // when Play services are available.
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        log("viewSignInPage-5");
                        m_sign_in_clicked = true;
                        signInRequired();
                    }
                });
            }
        }
    }

    // mGoogleApiClient.ConnectionCallbacks 

    @Override
    public void onConnectionFailed(ConnectionResult in_result) {
        // The failure is stored before dispatching so runSignIn and resolveSignInError see this
        // result. SIGN_IN_REQUIRED goes to the sign-in page, RESOLUTION_REQUIRED to runSignIn, and
        // other codes only reach callback_override.
        log("onConnectionFailed in_result : " + in_result.getErrorCode() + "/" + getResultCodeString(in_result.getErrorCode()));
        mConnectionResult = in_result;
        switch (in_result.getErrorCode()) {
            case ConnectionResult.SIGN_IN_REQUIRED:
                viewSignInPage();
                break;
            case ConnectionResult.RESOLUTION_REQUIRED:
                runSignIn();
                break;
        }
        if (callback_override != null) {
            callback_override.onConnectionFailed(in_result);
        }
    }

    /**
     * Closes GGPlayAct if present, marks the client connected, clears any pending resolution and
     * reads the Google+ person before the notice and override callbacks run, so those listeners
     * see im_person already read.
     */
    @Override
    public void onConnected(Bundle in_bundle) {
        log("onConnected: Connected to Google Play services!");
        connectFinishFromOtherActivity();

        act = ACT_CONNECTED;

        resolution_error = false;

        getUserInfo();

        if (mGoogleApiClient.isConnected() && callback_view_login_pop != null) {
            callback_view_login_pop.viewLoginNoticePop();
        }

        if (callback_override != null) {
            callback_override.onConnected(in_bundle);
        }
    }

    /**
     * Asks the client to reconnect at once, then tells the override listener, which reports the
     * suspension to Unity as a failure while that reconnect is underway.
     */
    @Override
    public void onConnectionSuspended(int cause) {
        log("onConnectionSuspended: The connection has been interrupted> " + cause);
        mGoogleApiClient.connect();

        if (callback_override != null) {
            callback_override.onConnectionSuspended(cause);
        }
    }
    
    
    // Game Service
    
    public static void AddLeaderboardData(int in_id, String in_str)
    {
        // An id already present is rejected with a log and a null or empty string id is ignored,
        // so each registered entry has a unique nID and a non-empty strID; data starts at -1 to
        // mean no score known.
        if (SearchLeaderboardData(in_id) != null)
        {
            log("[FATAL ERROR] This data already exists! ID["+in_id);
        }
        else if(in_str != null && !in_str.isEmpty())
        {
            LeaderboardData tmp_data = new LeaderboardData();
            tmp_data.nID      = in_id;
            tmp_data.strID    = new String(in_str);
            tmp_data.data  = -1;
            
            leaderboard_list.add(tmp_data);
            log("[INFO] AddLeaderboardData ID["+in_id);
        }
        else
        {
            log("[INFO] AddLeaderboardData nothing");
        }
    }
    
    /**
     * Returns the first entry with this int id, or null.
     */
    static LeaderboardData SearchLeaderboardData(int in_id)
    {
        for(int i = 0; i < leaderboard_list.size(); i++)
        {
            LeaderboardData data = leaderboard_list.get(i);
            if (data.nID == in_id)
            {
                return data;
            }
        }
    
        return null;
    }
    
    /**
     * Returns the first entry whose string id equals in_sku, or null.
     */
    static LeaderboardData SearchLeaderboardData(String in_sku)
    {
        for(int i = 0; i < leaderboard_list.size(); i++)
        {
            LeaderboardData data = leaderboard_list.get(i);
            if (data.strID.equals(in_sku))
            {
                return data;
            }
        }
    
        return null;
    }
    
    
    // Leaderboard
    public static void showLeaderBoard(String in_sku) {
        // Looks up the int id by string id and delegates to the int overload; the string must have
        // been registered first.
        LeaderboardData data = SearchLeaderboardData(in_sku);
        showLeaderBoard(data.nID);
    }
    
    /**
     * Needs a connection and a registered id; the screen opens under REQUEST_LEADERBOARD so its
     * close is reported through onGGPlayActivityResult.
     */
    public static void showLeaderBoard(int in_id) {
        if (!IsConnected()) {
            return;
        }

        LeaderboardData tmp_data = SearchLeaderboardData(in_id);
        if (tmp_data == null)
        {
            log("[FATAL ERROR] showLeaderBoard> Fist call AddLeaderboardData! "+ in_id);
            return;
        }
        
        activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient, tmp_data.strID), REQUEST_LEADERBOARD);
    }
    
    public static void reportLeaderboard(String in_sku, int in_score) {
        LeaderboardData data = SearchLeaderboardData(in_sku);
        reportLeaderboard(data.nID, in_score);
    }
    
    public static void reportLeaderboard(int in_id, int in_score) {
        
        if (!IsConnected()) {
            return;
        }

        LeaderboardData tmp_data = SearchLeaderboardData(in_id);
        if (tmp_data == null)
        {
            log("[FATAL ERROR] reportLeaderboard> Fist call AddLeaderboardData!" + in_id);
            return;
        }
        // The local copy takes the score before the server answers, so a later requestLeaderBoard
        // that finds no server score reports this value.
        tmp_data.data = in_score;
        // submitScoreImmediate answers asynchronously; the callback maps the status to a log line
        // and a boolean for callback_leaderboards.
        Games.Leaderboards.submitScoreImmediate(mGoogleApiClient, tmp_data.strID, in_score)
                .setResultCallback(new ResultCallback<Leaderboards.SubmitScoreResult>() {
                    @Override
                    public void onResult(Leaderboards.SubmitScoreResult res) {
                        Status status = res.getStatus();
                        switch (status.getStatusCode())
                        {
                            case GamesStatusCodes.STATUS_OK:
                                log("reportLeaderboard> the score was successfully submitted to the server.");
                                break;
                            // A deferred submit stays silent here, and the check below skips the
                            // listener for this status.
                            case GamesStatusCodes.STATUS_NETWORK_ERROR_OPERATION_DEFERRED:
                                break;
                            case GamesStatusCodes.STATUS_CLIENT_RECONNECT_REQUIRED:
                                log("reportLeaderboard> result: the client needs to reconnect to the service to access this data.");
                                break;
                            case GamesStatusCodes.STATUS_INTERNAL_ERROR:
                                log("reportLeaderboard> result: an unexpected error occurred in the service.");
                                break;
                            case GamesStatusCodes.STATUS_LICENSE_CHECK_FAILED:
                                log("reportLeaderboard> result: the game is not licensed to the user.");
                                break;
                            default:
                                log("reportLeaderboard> result: unknown....");
                                break;
                        }
                        // Every status except the deferred one is reported, true only for
                        // STATUS_OK; a licence failure, for example, reports false.
                        if (callback_leaderboards != null && status.getStatusCode() != GamesStatusCodes.STATUS_NETWORK_ERROR_OPERATION_DEFERRED) {
                            callback_leaderboards.reportScoreResult(status.getStatusCode() == GamesStatusCodes.STATUS_OK);
                        }
                    }
                });
    }

    public static void requestLeaderBoard(String in_sku) {
        log("requestLeaderBoard sku : " + in_sku);
        // Same lookup-and-delegate as the other string overloads.
        LeaderboardData data = SearchLeaderboardData(in_sku);
        requestLeaderBoard(data.nID);
    }

    public static void requestLeaderBoard(int in_id) {
        // Loads the player's all-time public score for a registered leaderboard and reports it
        // through callback_leaderboards under the leaderboard's int id.
        if (!IsConnected()) {
            return;
        }
        log("[INFO] requestLeaderBoard! ID["+ in_id);
        LeaderboardData tmp_data = SearchLeaderboardData(in_id);
        if (tmp_data == null)
        {
            log("[FATAL ERROR] requestLeaderBoard> Fist call AddLeaderboardData!" + in_id);
            return;
        }
        
        Games.Leaderboards.loadCurrentPlayerLeaderboardScore(
                mGoogleApiClient,
                tmp_data.strID,
                LeaderboardVariant.TIME_SPAN_ALL_TIME,
                LeaderboardVariant.COLLECTION_PUBLIC)
                .setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {
                    @Override
                    public void onResult(Leaderboards.LoadPlayerScoreResult scoreResult) {
                        if (scoreResult != null) {
                            Status status = scoreResult.getStatus();
                            switch( status.getStatusCode())
                            {
                                case GamesStatusCodes.STATUS_OK: 
                                {
                                    // here you can get the score, rank, leaderboard name etc....
                                    if (scoreResult.getScore() != null)
                                    {
                                        // getRawScore returns a long and the cast keeps only its
                                        // low 32 bits, so the value matches only for scores inside
                                        // the int range.
                                        tmp_data.data = (int)scoreResult.getScore().getRawScore();
                                        
                                        // Callback
                                        if (callback_leaderboards != null) {
                                            callback_leaderboards.resultSuccess(tmp_data.nID, tmp_data.data);
                                        }
                                        log("[INFO] requestLeaderBoard> loadCurrentPlayerLeaderboardScore success [" + tmp_data.nID +"] " + tmp_data.data);
                                    }
                                    else
                                    {
                                        // No score on the server still reports success, with the
                                        // cached value: -1 if nothing was ever loaded or reported,
                                        // otherwise the last score seen, e.g. 500 after
                                        // reportLeaderboard(id, 500).
                                        log("[INFO] requestLeaderBoard> no score was found [" + tmp_data.nID +"] " + tmp_data.data);
                                        if (callback_leaderboards != null) {
                                            callback_leaderboards.resultSuccess(tmp_data.nID, tmp_data.data);
                                        }
                                    }
                                }
                                break;
                                case GamesStatusCodes.STATUS_NETWORK_ERROR_STALE_DATA:
                                {
                                    // Stale cached data is treated as a failure rather than used.
                                    log("requestLeaderBoard> result failed: he device was unable to retrieve the latest data from the network, but has some data cached locally..");
                                    if (callback_leaderboards != null) {
                                        callback_leaderboards.resultFail(tmp_data.nID);
                                    }
                                }
                                break;
                                case GamesStatusCodes.STATUS_NETWORK_ERROR_NO_DATA:
                                {
                                    log("requestLeaderBoard> result failed: the device was unable to retrieve any data from the network and has no data cached locally.");
                                    if (callback_leaderboards != null) {
                                        callback_leaderboards.resultFail(tmp_data.nID);
                                    }
                                }
                                break;
                                case GamesStatusCodes.STATUS_CLIENT_RECONNECT_REQUIRED:
                                {
                                    log("requestLeaderBoard> result failed: the client needs to reconnect to the service to access this data.");
                                    if (callback_leaderboards != null) {
                                        callback_leaderboards.resultFail(tmp_data.nID);
                                    }
                                }
                                break;
                                case GamesStatusCodes.STATUS_INTERNAL_ERROR:
                                {
                                    log("requestLeaderBoard> result failed: an unexpected error occurred in the service.");
                                    if (callback_leaderboards != null) {
                                        callback_leaderboards.resultFail(tmp_data.nID);
                                    }
                                }break;
                                case GamesStatusCodes.STATUS_LICENSE_CHECK_FAILED:
                                {
                                    log("requestLeaderBoard> result failed: the game is not licensed to the user.");
                                    if (callback_leaderboards != null) {
                                        callback_leaderboards.resultFail(tmp_data.nID);
                                    }
                                }
                                    break;
                                default:
                                {
                                    log("requestLeaderBoard> result failed: unknown....");
                                    if (callback_leaderboards != null) {
                                        callback_leaderboards.resultFail(tmp_data.nID);
                                    }
                                }
                                    break;
                            }
                        } else {
                            // A null result also reports a failure for this id.
                            log("[INFO] requestLeaderBoard> loadCurrentPlayerLeaderboardScore failed..... 0000");
                            if (callback_leaderboards != null) {
                                callback_leaderboards.resultFail(tmp_data.nID);
                            }
                        }
                    }
                });
    }

    // Achievements
    public static List<AchieveData> GetAchievesList()
    {
        // Returns the live list, so changes made through it affect the registry directly.
        return preload_achieve_list;
    }
    
    public static void AddAchieveID(String in_str,int in_nID)
    {
        // Appends without a duplicate check; a null or empty string id is stored as null, which
        // GetAchieveData(String) never matches, so such an entry is reachable only by int id or
        // through GetAchievesList.
        AchieveData tmp_data = new AchieveData();
        
        tmp_data.nID = in_nID;
        if(in_str != null && !in_str.isEmpty())
        {
            tmp_data.strID = new String(in_str);
        }
        else
        {
            tmp_data.strID = null;
        }
        tmp_data.unlocked = false;
        tmp_data.incremental = false;
        tmp_data.steps = 0;
        
        preload_achieve_list.add(tmp_data);
    }
    
    private static AchieveData GetAchieveData(final String in_str)
    {
        // Matches a Play Games achievement id against registered entries, skipping those stored
        // without one; returns the first match, or null after logging.
        for(int i = 0; i < preload_achieve_list.size(); i++)
        {
            AchieveData data = preload_achieve_list.get(i);
            if (data.strID != null && data.strID.isEmpty() == false && data.strID.equals(in_str))
            {
                return data;
            }
        }
        
        log("Unknown Achive: "+in_str);
        log("[NEED] Please First Call 'AddAchieveID' !");
        return null;
    }
    
    public static AchieveData GetAchieveData(final int in_id)
    {
        // Returns the first entry with this int id, or null after logging.
        for(int i = 0; i < preload_achieve_list.size(); i++)
        {
            AchieveData data = preload_achieve_list.get(i);
            if (data.nID == in_id)
            {
                return data;
            }
        }
        
        log("Unknown Achive: "+in_id);
        log("[NEED] Please First Call 'AddAchieveID' !");
        return null;
    }
    
    public static void requestAchievements(boolean fullLoad,boolean valid_name,boolean valid_des) {
        // Reloads all achievements from the server and merges them into registered entries;
        // valid_name and valid_des decide whether names and descriptions are copied or blanked.
        if (!IsConnected()) {
            return;
        }
        log("[INFO] requestAchievements> fullLoad:"+ fullLoad);
        // always reloads, whatever fullLoad says
        boolean forceReload = true;
        log("[INFO] requestAchievements> fullLoad<"+ forceReload);
        PendingResult<Achievements.LoadAchievementsResult> result = Games.Achievements.load(mGoogleApiClient, forceReload);
        result.setResultCallback(new ResultCallback<Achievements.LoadAchievementsResult>() {
            @Override
            public void onResult(final Achievements.LoadAchievementsResult loadAchievementsResult) {
                for (Achievement achievement : loadAchievementsResult.getAchievements()) 
                {
                    // Achievements that were never registered log and come back null, and are
                    // skipped.
                    AchieveData tmp_data = GetAchieveData(achievement.getAchievementId());
                    if (tmp_data != null)
                    {
                        
                        // Only an unlocked state changes the flag, so a local true, for example
                        // from SendAchieveCompleted, is never cleared by a load.
                        switch(achievement.getState())
                        {
                            case Achievement.STATE_UNLOCKED:
                                tmp_data.unlocked = true;
                                break;
                        }
                        if (valid_name)
                        {
                            tmp_data.strName = achievement.getName();
                        }
                        else
                        {
                            tmp_data.strName = "";
                        }
                        if(valid_des)
                        {
                            tmp_data.strDes = achievement.getDescription();
                        }
                        else
                        {
                            tmp_data.strDes = "";
                        }
                        tmp_data.incremental = achievement.getType() == Achievement.TYPE_INCREMENTAL;
                        // Steps are copied only for incremental achievements; others keep their
                        // previous count, 0 from AddAchieveID.
                        if(tmp_data.incremental)
                        {
                            tmp_data.steps = achievement.getCurrentSteps();
                        }
                        log("[INFO] requestAchievements> ID:" + tmp_data.strID + ", [" + tmp_data.nID + "] unlocked(" + tmp_data.unlocked + ") incremental(" + tmp_data.incremental);
                        
                        // Only unlocked entries are reported; locked incremental progress reaches
                        // callers only through GetAchievesList.
                        if (tmp_data.unlocked && callback_achievements != null)
                        {
                            callback_achievements.resultGetUnlockedAchievemnt(tmp_data.nID, tmp_data.incremental,tmp_data.steps);
                        }
                    }
                }
                // Sent after the loop, once per load, so Unity learns when all unlocked reports
                // are done.
                if (callback_achievements != null)
                {
                    callback_achievements.onGetAchievesSuccess();
                }   
            }
        });
    }
    
    public static boolean SendAchieveCompleted(int nID) {
        // Marks the entry unlocked locally even when offline and then returns false; when
        // connected it sends the unlock if the entry has a string id and returns true either way,
        // without waiting for the server.
        AchieveData tmp_data = GetAchieveData(nID);
        if(tmp_data == null)
        {
            log("[IMPOSSIBLE] SendAchieve fail T.T ID> " + nID);
            return false;
        }
        tmp_data.unlocked = true;
        log("SendAchieve forcely UNLOCK!!!!!!!!!!!!\tID : " + nID + ", "+ tmp_data.strID);
        if (IsConnected()) 
        {
            if (tmp_data.strID != null && tmp_data.strID.isEmpty() == false)
            {
                log("try unlock!");
                Games.Achievements.unlock(mGoogleApiClient, tmp_data.strID);
            }
            log("SendAchieve ok!");
            return true;
        }

        return false;
    }
    
    public static boolean SendAchieveIncrement(String in_id, int stepsToIncrement) {
        // Takes the Play Games achievement id directly, with no registry lookup and no local step
        // update; returns whether a connection existed to send it.
        boolean ret = false;
        if (IsConnected()) {
            Games.Achievements.increment(mGoogleApiClient, in_id, stepsToIncrement);
            log("SendAchieveIncrement ok!");
            ret =  true;
        }else
        {
            log("SendAchieveIncrement fail T.T");
        }
        return ret;
    }



    public static boolean ShowAchieves() {
        // Opens the achievements screen under REQUEST_ACHIEVEMENTS; its return makes
        // onGGPlayActivityResult call closeAchivementPop(true).
        boolean ret = false;
        if (IsConnected()) {
            activity.startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleApiClient),REQUEST_ACHIEVEMENTS);
            log("ShowAchieves ok!");
            ret =  true;
        }else
        {
            log("ShowAchieves fail T.T");
        }
        return ret;
    }
    
    // Snapshot
    public static List<SnapshotData> GetSnapshotList()
    {
        // Live list; each entry holds whatever the last completed load or save left in it.
        return snapshot_list;
    }
    
    public static boolean LoadAllSnapshot()
    {
        // Starts one LoadFromSnapshot per registered name without creating missing ones and
        // returns true once all are started; results arrive later per id. Offline, every
        // registered id gets onGetSnapshotsFail at once and the method returns false.
        boolean rst = false;
        log("[INFO] LoadAllSnapshot>");
        if(IsConnected())
        {
            for(int i = 0; i < snapshot_list.size(); i++)
            {
                SnapshotData tmp_data = snapshot_list.get(i);
                LoadFromSnapshot(tmp_data.strID,false);
            }
            rst = true;
        }
        else
        {
            for(int i = 0; i < snapshot_list.size(); i++)
            {
                SnapshotData tmp_data = snapshot_list.get(i);
                if (callback_snapshots != null) {
                    callback_snapshots.onGetSnapshotsFail(tmp_data.nID);
                }
            }
            
            rst = false;
        }
        
        return rst;
    }
    
    public static boolean SaveSnapshot(final int nID,final byte[] data)
    {
        // Stores a copy of data on the registered entry, then, when connected, opens or creates
        // the snapshot on a worker thread, writes the bytes and commits. Returns true when the
        // task starts, not when the commit succeeds; nID must have been registered with
        // AddSnapshotName.
        log("SaveSnapshot-s:" + nID + ", data.length: " + data.length);
        SnapshotData tmp_data = GetSnapshot(nID);
        // The clone keeps the entry's copy independent of later changes to the caller's array.
        tmp_data.data = data.clone();
        
        final String strID = tmp_data.strID;
        log("SaveSnapshot-1:" + strID + ", data.length: " + tmp_data.data.length);
        
        boolean rst = false;
        if (IsConnected())
        {
            AsyncTask<Void, Void, Integer> task = new AsyncTask<Void, Void, Integer>()
            {
                protected void onPreExecute()
                {
                }
                
                protected Integer doInBackground(Void... params)
                {
                    // await blocks, which is why this runs in doInBackground rather than on the UI
                    // thread.
                    Snapshots.OpenSnapshotResult open =
                            Games.Snapshots.open(mGoogleApiClient,
                                    strID,
                                    true).await();
    
                    int retryCount = 0;
    
                    Snapshot snapshot = processSnapshotOpenResult(open, retryCount);
    
                    int status = open.getStatus().getStatusCode();
    
                    // A conflict that processSnapshotOpenResult resolved still shows the conflict
                    // status on open.
                    if (snapshot == null || (status != GamesStatusCodes.STATUS_OK && status != GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT))
                    {
                        // Any open status other than OK or conflict ends here;
                        // STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE, for example, yields a snapshot but
                        // still stops the save.
                        log("[Error] SaveSnapshot: " + " What's problem?");
                        return -1;
                    }
                    
                    log("SaveSnapshot-3:" + strID + ", data.length: " + data.length + "data: " + data);
                    // Writes the caller's array; the clone on the entry is what readers of
                    // GetSnapshotList see.
                    Snapshots.CommitSnapshotResult commitResult = writeSnapshot(snapshot,
                            data
                    );
    
                    if (processSnapshotCommitResult(commitResult, 0))
                    {
                        log("[SUCCESS] SaveSnapshot:" + strID + ", data.length: " + data.length);
                    }
                    else
                    {
                        // A failed commit returns -1 without any snapshot callback; only success
                        // is reported.
                        return -1;
                    }
                    
                    // Posted to the UI thread because this code runs on the AsyncTask worker.
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            if (callback_snapshots != null) {
                                callback_snapshots.onCommitSnapshotsSuccess(nID);
                            }
                        }
                    });
    
                    
                    return nID;
                }
                
                protected void onPostExecute(Integer result)
                {
                    // The result, nID or -1, is only logged.
                    log("SaveSnapshot:onPostExecute>" + result);
                }
            };
            
            task.execute();
            log("SaveSnapshot:Go!>" + tmp_data.strID);
            rst = true;
        }
        else
        {
            log("SaveSnapshot:DISABLE>" + tmp_data.strID);
            rst = false;
        }
        
        return rst;
    }
    
    public static boolean LoadFromSnapshot(final String mCurrentSaveName,final boolean createIfNotFound) 
    {
        // Reads a registered snapshot by name on a worker thread and stores its bytes and
        // modification time on the entry. Returns true once the task starts; the outcome reaches
        // callers only through callback_snapshots, with -1 as the id when the name is unknown.
        log("loadFromSnapshot:s>" + mCurrentSaveName + ", createIfNotFound:" + createIfNotFound);
        boolean rst = false;
        
        // Looked up before any network work, so an unknown name fails at once.
        final SnapshotData tmp_data = GetSnapshotData(mCurrentSaveName);
        if(tmp_data == null)
        {
            log("loadFromSnapshot:IMPOSSIBLE>" + mCurrentSaveName);
            if (callback_snapshots != null) {
                callback_snapshots.onGetSnapshotsFail(-1);
            }
            return false;
        }
        // Offline, the entry's id gets onGetSnapshotsFail at once and false is returned.
        if (IsConnected())
        {
            AsyncTask<Void, Void, Integer> task = new AsyncTask<Void, Void, Integer>()
            {
                protected Integer doInBackground(Void... params)
                {
                    
                    log("loadFromSnapshot:2>" + mCurrentSaveName + ", createIfNotFound:" + createIfNotFound);
    
                    Snapshots.OpenSnapshotResult open =
                            Games.Snapshots.open(mGoogleApiClient,
                                    mCurrentSaveName,
                                    createIfNotFound).await();
    
                    int retryCount = 0;
    
                    // Resolves any conflicts first; null means the open failed or the conflicts
                    // could not be resolved.
                    Snapshot snapshot = processSnapshotOpenResult(open, retryCount);
    
                    int status = open.getStatus().getStatusCode();
    
                    // A conflict that processSnapshotOpenResult resolved still shows the conflict
                    // status on open.
                    if (snapshot != null && (status == GamesStatusCodes.STATUS_OK || status == GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT))
                    {
                        try
                        {
                            // readFully can throw IOException, which the catch below turns into a
                            // failed load.
                            tmp_data.data = snapshot.getSnapshotContents().readFully();
                            tmp_data.last_time = snapshot.getMetadata().getLastModifiedTimestamp();
                            log("[SUCCESS] loadFromSnapshot:" + mCurrentSaveName + ", data.length: " + tmp_data.data.length);
                            // This callback runs on the worker thread, not the UI thread.
                            if (callback_snapshots != null) {
                                callback_snapshots.onGetSnapshotsSuccess(tmp_data.nID);
                            }
                            // Returns early so a successful load does not also report the failure
                            // below.
                            return open.getStatus().getStatusCode();
                        }
                        catch (IOException e)
                        {
                            log("[Error] while reading Snapshot." + e);
                        }
                    }
                    else
                    {
                        log("[Error] What's problem?");
                    }
    
                    // Reached after a failed open, a snapshot whose contents were unavailable, or
                    // a read error.
                    if (callback_snapshots != null) {
                        callback_snapshots.onGetSnapshotsFail(tmp_data.nID);
                    }
                    
                    return open.getStatus().getStatusCode();
                }
                
                protected void onPostExecute(Integer status)
                {
                    log("loadFromSnapshot:onPostExecute>" + status);
                }
            };
            
            task.execute();
            log("loadFromSnapshot:Go!>" + mCurrentSaveName);
            rst = true;
        }
        else
        {
            log("loadFromSnapshot:DISABLE>" + mCurrentSaveName);
            if (callback_snapshots != null) {
                callback_snapshots.onGetSnapshotsFail(tmp_data.nID);
            }
            rst = false;
        }
        
        
        return rst;
    }
    
    private static boolean processSnapshotCommitResult(Snapshots.CommitSnapshotResult result, int retryCount)
    {
        // True only for STATUS_OK; every other status logs, or stays silent for the three service
        // errors, and gives false. retryCount is only logged.
        boolean rst = false;
        int status = result.getStatus().getStatusCode();
        
        log("processSnapshotCommitResult: " + status + ", retryCount:" + retryCount);
        
        switch (status) {
            case GamesStatusCodes.STATUS_OK: {
                log("\t>STATUS_OK");
                rst = true;
                break;
            }
            case GamesStatusCodes.STATUS_INTERNAL_ERROR:
            case GamesStatusCodes.STATUS_CLIENT_RECONNECT_REQUIRED:
            case GamesStatusCodes.STATUS_LICENSE_CHECK_FAILED: {
            }
            break;
            case GamesStatusCodes.STATUS_SNAPSHOT_NOT_FOUND: {
                log("\t>STATUS_SNAPSHOT_NOT_FOUND!!!!!");
                break;
            }
            case GamesStatusCodes.STATUS_SNAPSHOT_COMMIT_FAILED: {
                log("\t>STATUS_SNAPSHOT_COMMIT_FAILED");
                break;
            }
            case GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT: {
                log("\t>STATUS_SNAPSHOT_CONFLICT");
                break;
            }
            default:
                log("\t>Fail, Unknown");
                break;
        }
        
        
        return rst;
    }
    
    
    
    public static SnapshotData GetSnapshot(int nID)
    {
        // Returns the first entry with this int id, or null after logging.
        for(int i = 0; i < snapshot_list.size(); i++)
        {
            SnapshotData data = snapshot_list.get(i);
            if (data.nID == nID)
            {
                return data;
            }
        }
        
        log("Unknown Snapshot: "+nID);
        log("[NEED] Please First Call 'AddSnapshotName' !");
        return null;
    }
    
    public static void AddSnapshotName(String in_str,int nID)
    {
        // Appends without a duplicate check, so a repeated id or name is shadowed by the earlier
        // entry in lookups; data stays null until a load or save fills it.
        SnapshotData tmp_data = new SnapshotData();
        tmp_data.strID = new String(in_str);
        tmp_data.nID = nID;
        tmp_data.data = null;
        snapshot_list.add(tmp_data);
    }
    
    private static SnapshotData GetSnapshotData(final String in_str)
    {
        // Returns the first entry whose name equals in_str, or null after logging.
        for(int i = 0; i < snapshot_list.size(); i++)
        {
            SnapshotData data = snapshot_list.get(i);
            if (data.strID.equals(in_str))
            {
                return data;
            }
        }
        
        log("Unknown Snapshot: "+in_str);
        log("[NEED] Please First Call 'AddSnapshotName' !");
        return null;
    }
    
    
    private static Snapshot processSnapshotOpenResult(Snapshots.OpenSnapshotResult result, int retryCount) {
        // Turns an open result into a usable snapshot or null: OK and contents-unavailable give
        // the snapshot, not-found and creation-failed give null, and a conflict keeps the newer
        // version and handles the resolve result recursively. Callers pass 0, so the first call
        // works with a count of 1; it blocks on await and runs from the AsyncTask workers.
        retryCount++;
        Snapshot mResolvedSnapshot = null;
        int status = result.getStatus().getStatusCode();

        log("processSnapshotOpenResult: " + status + ", retryCount:" + retryCount);
        
        switch (status) {
            case GamesStatusCodes.STATUS_OK: {
                log("\t>STATUS_OK: if data was successfully loaded and is up-to-date.");
                mResolvedSnapshot = result.getSnapshot();
                break;
            }
            case GamesStatusCodes.STATUS_SNAPSHOT_NOT_FOUND: {

                log("\t>STATUS_SNAPSHOT_NOT_FOUND: the snapshot could not be found on the server.");
                break;
            }
            case GamesStatusCodes.STATUS_SNAPSHOT_CREATION_FAILED: {

                log("\t>STATUS_SNAPSHOT_CREATION_FAILED: an error occurred while creating the snapshot.");
                break;
            }
            case GamesStatusCodes.STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE: {
                log("\t>STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE: the content for this snapshot could not be loaded.");
                log("\tThe metadata will still be valid for the returned snapshot, but it must be re-opened to be modified.");

                // This is fine if the metadata is all that is needed
                mResolvedSnapshot = result.getSnapshot();
                break;
            }
            case GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT: {
                log("\t>STATUS_SNAPSHOT_CONFLICT: a conflict was detected during the open operation.");
                // Keeps whichever version has the later last-modified time; on a tie the opened
                // snapshot wins.
                Snapshot snapshot = result.getSnapshot();
                Snapshot conflictSnapshot = result.getConflictingSnapshot();

                // Resolve between conflicts by selecting the newest of the conflicting snapshots.
                if (snapshot.getMetadata().getLastModifiedTimestamp() < conflictSnapshot.getMetadata().getLastModifiedTimestamp()) 
                {
                    mResolvedSnapshot = conflictSnapshot;
                }
                else
                {
                    mResolvedSnapshot = snapshot;
                }

                // Blocks until the server answers the chosen version; that answer may itself be
                // another conflict.
                Snapshots.OpenSnapshotResult resolveResult =
                        Games.Snapshots.resolveConflict(mGoogleApiClient,
                                result.getConflictId(),
                                mResolvedSnapshot).await();


                // Trace: the first call has count 1, resolves and recurses, becoming 2, then 3; at
                // 3 the test fails, so at most three resolveConflict calls happen and the third
                // answer is not examined.
                if (retryCount < MAX_SNAPSHOT_RESOLVE_RETRIES) 
                {
                    // Recursively attempt again
                    return processSnapshotOpenResult(resolveResult, retryCount);
                }
                
                // Gives up after the retries, tells the user, and lets the switch continue into
                // default, which returns null.
                final String message = "Could not resolve snapshot conflicts";
                log("[ERROR] " + message);
                // This runs on the AsyncTask worker, which has no looper for a Toast.
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    }
                });
                // Fall through to the failure case

            }
            default: {
                // Also the landing point of the conflict case once its retries run out.
                log("\t>Fail, return null.");
                mResolvedSnapshot = null;
                break;
            }
        }
        return mResolvedSnapshot;
    }

    private static Snapshots.CommitSnapshotResult writeSnapshot(Snapshot snapshot, byte[] data)
    {
        // Writes the bytes into the open snapshot and commits with no metadata change, blocking
        // until the commit answers; processSnapshotCommitResult judges the result. A failed write
        // is only logged and the commit still runs.
        log("writeSnapshot-s: data>" + data);
        
        if (!snapshot.getSnapshotContents().writeBytes(data))
        {
            log("[FATAL ERROR] The data was not written to disk. Why?");
        }

        log("writeSnapshot-1: data>" + data);
        
        Snapshots.CommitSnapshotResult commit = Games.Snapshots.commitAndClose( mGoogleApiClient, snapshot, SnapshotMetadataChange.EMPTY_CHANGE ).await();
        
        log("writeSnapshot-e: data>" + data);
        
        return commit;
    }
    
    // Don't use
    private static Snapshots.CommitSnapshotResult writeSnapshot(Snapshot snapshot, byte[] data, Bitmap coverImage, String desc)
    {
        // Same as the overload above, except that the commit also sets a cover image and
        // description.
        if(!snapshot.getSnapshotContents().writeBytes(data))
        {
            log("[FATAL ERROR] The data was not written to disk. Why?");
        }

        SnapshotMetadataChange metadataChange =
                new SnapshotMetadataChange.Builder()
                        .setCoverImage( coverImage )
                        .setDescription( desc )
                        .build();
        
        return Games.Snapshots.commitAndClose( mGoogleApiClient, snapshot, metadataChange ).await();
    }
    
    public static boolean ShowSavedGamesUI(String title, final boolean allowAdd, final boolean allowDelete,final int maxNumberOfSavedGamesToShow) {
        // Opens the Play Games saved-game picker under REQUEST_LIST_SAVED_GAMES and returns false
        // without a connection; the selection comes back to onGGPlayActivityResult, which only
        // logs it.
        boolean ret = false;
        if (IsConnected()) {
            Intent savedGamesIntent = Games.Snapshots.getSelectSnapshotIntent(mGoogleApiClient,
                    title, allowAdd, allowDelete, maxNumberOfSavedGamesToShow);

            activity.startActivityForResult(savedGamesIntent, REQUEST_LIST_SAVED_GAMES);
            log("ShowSavedGamesUI ok!");
            ret =  true;
        }else
        {
            log("ShowSavedGamesUI fail T.T");
        }
        return ret;
    }

    
    // Unity
    public static void setUnityGameObjectName(String in_name) {
        // Installs the Unity-forwarding listeners for every callback except callback_snapshots,
        // which keeps its current value, and sets the target object; the init message goes out
        // only when the static unity player is set.
        log("setUnity : " + in_name);
        callback_view_login_pop = gplay_login_notice_pop;
        callback_override = gplay_override;
        callback_on_result = gplay_on_result;
        callback_sign_in_page = gplay_sign_in_page;
        
        callback_leaderboards = gplay_leaderboard_result;
        
        callback_achievements = gplay_achivment_result;
        m_unity_game_object_name = in_name;

        if (unity != null) {
            UnityPlayer.UnitySendMessage(m_unity_game_object_name, UNITY_GGPLAY_INIT, "SUCCESS");
        }
    }
}
