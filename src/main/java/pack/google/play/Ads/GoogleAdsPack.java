/*
 * Drives an AdMob banner and a single interstitial ad from static state, for either a Unity game
 * or a plain Android activity. Setup stores the activity, unit IDs, banner placement and test
 * flags in static fields. createADsView then builds the banner views and viewADSBanner loads the
 * banner, while loadInterstitialAd followed by showInterstitialAd handles the interstitial. View
 * work is posted through runOnUiThread on the stored activity. Ad events go either to the named
 * Unity object through UnitySendMessage or, when Unity mode is off, to the matching CallbackEvent
 * field.
 */
package pack.google.play.Ads;

import android.app.Activity;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.player.UnityPlayer;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class GoogleAdsPack {
    private static final int BANNER_POSITION_TOP_CENTER = 0;
    private static final int BANNER_POSITION_BOTTOM_CENTER = 1;
    /**
     * Method names invoked on the Unity object through UnitySendMessage; the receiving script
     * needs methods with these exact names.
     */
    private static final String UC_CREATED_BANNERVIEW = "createdBanneView";
    private static final String UC_ONLOAD_BANNER = "onLoadBanner";
    private static final String UC_ONLOADFAIL_BANNER = "onLoadFailBanner";
    private static final String UC_ONADOPEN_BANNER = "onAdOpenBanner";
    private static final String UC_ONADCLOSE_BANNER = "onAdCloseBanner";
    private static final String UC_ONLEFT_BANNER = "onLeftBanner";
    private static final String UC_ONLOAD_INTER = "onLoadInter";
    private static final String UC_ONLOADFAIL_INTER = "onLoadFailInter";
    private static final String UC_ONADOPEN_INTER = "onAdOpenInter";
    private static final String UC_ONADCLOSE_INTER = "onAdCloseInter";
    private static final String UC_ONLEFT_INTER = "onLeftInter";
    /**
     * Shared by every method; while it is null, the guarded create and load methods only log and
     * do nothing.
     */
    private static Activity m_activity = null;
    private static boolean m_ad_test_flag = false;
    /**
     * Starts empty. Null means viewADSBanner or loadInterstitialAd will derive it from the
     * device's android_id on first use and keep the result.
     */
    private static String m_ad_test_device_hash = "";
    /**
     * When true, events go only to Unity and the CallbackEvent fields are ignored; nothing in this
     * class sets it back to false.
     */
    public static boolean m_unity_flag = false;
    public static String m_unity_object_name = null;
    public static boolean m_log_flag = false;
    public static String m_log_tag = "TLM";
    private static AdView m_ad_view = null;
    private static String AD_UNIT_ID = "";
    private static RelativeLayout m_ad_view_r_layout = null;
    private static AdListener m_ad_listener = null;
    /**
     * RelativeLayout rule constant used as the banner's vertical alignment in createADsView; it is
     * public, so non-Unity callers can set it before creating the view.
     */
    public static int m_banner_add_rule = RelativeLayout.ALIGN_PARENT_BOTTOM;
    private static String INTERSTITIAL_AD_UNIT_ID = "";
    private static InterstitialAd m_interstitial_ad = null;
    private static AdListener m_interstitial_ad_listener = null;
    /**
     * Non-Unity event hooks. Each may stay null, in which case that event is only logged.
     */
    public static CallbackEvent callback_on_load_success = null;
    public static CallbackEvent callback_on_load_fail = null;
    public static CallbackEvent callback_on_opened = null;
    public static CallbackEvent callback_on_closed = null;
    public static CallbackEvent callback_on_left_application = null;
    public static CallbackEvent callback_interstitial_on_load_success = null;
    public static CallbackEvent callback_interstitial_on_load_fail = null;
    public static CallbackEvent callback_interstitial_on_opened = null;
    public static CallbackEvent callback_interstitial_on_closed = null;
    public static CallbackEvent callback_interstitial_on_left_application = null;

    /**
     * Implementers must supply all four overloads, although the ad listeners here call only the
     * no-argument method().
     */
    public interface CallbackEvent {
        void method();

        void method(int value);

        void method(int first, int second);

        void method(int code, String text);
    }

    /**
     * Logs at debug level under m_log_tag only while m_log_flag is set; initAndCreateForUnity ties
     * the flag to its debug argument.
     */
    public static void PutLog(String in_str) {
        if (m_log_flag) {
            Log.d(m_log_tag, in_str);
        }
    }

    /**
     * These three lifecycle pass-throughs forward to the AdView, so they need createADsView's
     * UI-thread task to have assigned m_ad_view first.
     */
    public static void resumeAdsView() {
        m_ad_view.resume();
    }

    public static void pauseAdsView() {
        m_ad_view.pause();
    }

    public static void destroyAdsView() {
        m_ad_view.destroy();
    }

    /**
     * Returns the MD5 of the string's bytes as 32 lowercase hex characters (16 digest bytes, two
     * each), or an empty string if MD5 is unavailable.
     */
    public static final String md5(String s) {
        String hashtext = "";
        try {
            MessageDigest m = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input hashes according to
            // that charset.
            m.update(s.getBytes());
            byte[] digest = m.digest();
            StringBuffer hexString = new StringBuffer();
            for (byte b : digest) {
                // Masking with 255 makes the byte unsigned: byte -1 gives 255 and "ff" rather than
                // "ffffffff", and byte 15 gives "f", which is then padded to "0f".
                String h = Integer.toHexString(b & 255);
                // left-pad each byte to two hex digits
                while (h.length() < 2) {
                    h = "0" + h;
                }
                hexString.append(h);
            }
            hashtext = hexString.toString();
        } catch (NoSuchAlgorithmException e) {
        }
        return hashtext;
    }

    /**
     * Takes the activity from UnityPlayer and switches event delivery to UnitySendMessage.
     */
    public static void setUnityActivity() {
        m_unity_flag = true;
        m_activity = UnityPlayer.currentActivity;
    }

    public static void setCurActivity(Activity in_activity) {
        m_activity = in_activity;
    }

    /**
     * When bTest is true, a non-null in_hash is sent unchanged as a test device ID, and the
     * emulator is always added as a test device as well.
     */
    public static void setTestMode(boolean bTest, String in_hash) {
        m_ad_test_flag = bTest;
        m_ad_test_device_hash = in_hash;
        PutLog("setTestMode: hash>" + m_ad_test_device_hash);
    }

    /**
     * in_type BANNER_POSITION_TOP_CENTER gives RelativeLayout.ALIGN_PARENT_TOP; any other value
     * gives ALIGN_PARENT_BOTTOM. in_debug drives both logging and test mode,
     * and the null hash asks for derivation from android_id.
     */
    public static void initAndCreateForUnity(String in_go_name, String in_banner_id, int in_type, String in_inter_id, boolean in_debug) {
        if (in_type == BANNER_POSITION_TOP_CENTER) {
            m_banner_add_rule = RelativeLayout.ALIGN_PARENT_TOP;
        } else {
            m_banner_add_rule = RelativeLayout.ALIGN_PARENT_BOTTOM;
        }
        m_unity_object_name = in_go_name;
        setUnitID(in_banner_id);
        setInterstitialUnitID(in_inter_id);
        // Turns on Unity delivery, so every later ad event goes to in_go_name rather than to the
        // CallbackEvent fields.
        setUnityActivity();
        m_log_flag = in_debug;
        setTestMode(m_log_flag, null);
    }

    public static void setUnitID(String in_id) {
        AD_UNIT_ID = in_id;
    }

    /**
     * Builds a full-screen RelativeLayout holding a BANNER-size AdView and layers it over the
     * activity's content; no ad is requested until viewADSBanner runs.
     */
    public static void createADsView() {
        // An empty unit ID or a missing activity only logs and returns, so nothing is created and
        // no Unity message is sent.
        if (AD_UNIT_ID.length() <= 0) {
            PutLog("[FATAL ERROR] createADsView: AD_UNIT_ID == null");
        } else if (m_activity == null) {
            PutLog("[FATAL ERROR] createADsView: m_activity == null");
        } else {
            // Views are created on the UI thread. Because viewADSBanner also goes through
            // runOnUiThread, calling it right after this from the same thread still finds
            // m_ad_view assigned.
            m_activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PutLog("[createADsView: run----------------------------------------------------------]");
                    // Each call makes a new wrapper and AdView and replaces the static references;
                    // an earlier wrapper stays in the content unless closeADsView removed it
                    // first.
                    m_ad_view_r_layout = new RelativeLayout(m_activity);
                    // The wrapper covers the content area, so the banner's parent-alignment rules
                    // refer to the screen edges.
                    RelativeLayout.LayoutParams ad_view_layout_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    m_ad_view_r_layout.setLayoutParams(ad_view_layout_params);
                    m_ad_view = new AdView(m_activity);
                    m_ad_view.setAdSize(AdSize.BANNER);
                    m_ad_view.setAdUnitId(AD_UNIT_ID);
                    // The vertical rule comes from m_banner_add_rule: top or bottom.
                    RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    int h_add_type = RelativeLayout.CENTER_HORIZONTAL;
                    int v_add_type = m_banner_add_rule;
                    // The wrapper has no ID, so getId() returns View.NO_ID (-1), which equals
                    // RelativeLayout.TRUE; as a result both alignment rules are switched on.
                    p.addRule(h_add_type, m_ad_view_r_layout.getId());
                    p.addRule(v_add_type, m_ad_view_r_layout.getId());
                    m_ad_view.setLayoutParams(p);
                    m_ad_view_r_layout.addView(m_ad_view);
                    // addContentView adds the wrapper on top of the existing content instead of
                    // replacing it.
                    m_activity.addContentView(m_ad_view_r_layout, ad_view_layout_params);
                    if (m_unity_flag) {
                        // Sent as soon as the views exist, before any ad is loaded.
                        UnityPlayer.UnitySendMessage(m_unity_object_name, UC_CREATED_BANNERVIEW, "success");
                    }
                }
            });
        }
    }

    /**
     * Loads an ad into the banner that createADsView built, using test requests when
     * m_ad_test_flag is set.
     */
    public static void viewADSBanner() {
        if (AD_UNIT_ID.length() <= 0) {
            PutLog("[FATAL ERROR] viewADSBanner: AD_UNIT_ID == null");
        } else if (m_activity == null) {
            PutLog("viewADSBanner: m_activity == null");
        } else {
            m_activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PutLog("[viewADSBanner run----------------------------------------------------------]");
                    AdRequest ad_request;
                    if (m_ad_test_flag) {
                        PutLog("viewADSBanner: hash>" + m_ad_test_device_hash);
                        // The derived hash is stored back into the shared field, so later banner
                        // and interstitial requests reuse it without reading android_id again.
                        if (m_ad_test_device_hash == null) {
                            String android_id = Settings.Secure.getString(m_activity.getContentResolver(), Settings.Secure.ANDROID_ID);
                            // Upper-cased 32-character MD5 hex of android_id.
                            m_ad_test_device_hash = md5(android_id).toUpperCase();
                            PutLog("viewADSBanner hash result[" + m_ad_test_device_hash + "]");
                        }
                        // The emulator is registered as a test device alongside the hashed device
                        // ID.
                        ad_request = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice(m_ad_test_device_hash).build();
                    } else {
                        ad_request = new AdRequest.Builder().build();
                    }
                    // Attached before loadAd so that the load result reaches the listener;
                    // repeating it on each load also covers an AdView newly built by
                    // createADsView.
                    setAdsListener();
                    m_ad_view.loadAd(ad_request);
                }
            });
        }
    }

    /**
     * Detaches the wrapper from its parent and drops the reference, on the UI thread. m_ad_view is
     * neither destroyed nor cleared.
     */
    public static void closeADsView() {
        m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Requires a wrapper added by createADsView. Calling createADsView again
                // afterwards builds a fresh wrapper and AdView.
                ViewGroup parent = (ViewGroup) m_ad_view_r_layout.getParent();
                parent.removeView(m_ad_view_r_layout);
                m_ad_view_r_layout = null;
            }
        });
    }

    /**
     * On the UI thread, refreshes the banner's drawable state and brings it above its siblings in
     * the wrapper; no new ad is requested.
     */
    public static void refreshADBanner() {
        m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                m_ad_view.refreshDrawableState();
                m_ad_view.bringToFront();
            }
        });
    }

    /**
     * Returns whatever listener the current AdView holds, which is m_ad_listener once
     * viewADSBanner has run.
     */
    public static AdListener getAdsListener() {
        return m_ad_view.getAdListener();
    }

    /**
     * Builds the listener only on the first call; each call attaches it to the current m_ad_view.
     */
    public static void setAdsListener() {
        if (m_ad_listener == null) {
            m_ad_listener = new AdListener() {
                @Override
                public void onAdLoaded() {
                    PutLog("[OnAdLoad]");
                    if (m_unity_flag) {
                        UnityPlayer.UnitySendMessage(m_unity_object_name, UC_ONLOAD_BANNER, "");
                        PutLog("[OnAdLoad :  call:onLoadBanner, " + m_unity_object_name);
                    } else if (callback_on_load_success != null) {
                        callback_on_load_success.method();
                    }
                    // Only a loaded banner is forced visible and brought to the front; the other
                    // events just notify. The null check runs on the UI thread, when the change is
                    // applied.
                    m_activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (m_ad_view != null) {
                                m_ad_view.setVisibility(View.VISIBLE);
                                m_ad_view.bringToFront();
                                m_ad_view.invalidate();
                            }
                        }
                    });
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    PutLog("[onAdFailedToLoad] error code : " + errorCode);
                    if (m_unity_flag) {
                        UnityPlayer.UnitySendMessage(m_unity_object_name, UC_ONLOADFAIL_BANNER, "");
                    } else if (callback_on_load_fail != null) {
                        callback_on_load_fail.method();
                    }
                }

                @Override
                public void onAdOpened() {
                    PutLog("[onAdOpened]");
                    if (m_unity_flag) {
                        UnityPlayer.UnitySendMessage(m_unity_object_name, UC_ONADOPEN_BANNER, "");
                    } else if (callback_on_opened != null) {
                        callback_on_opened.method();
                    }
                }

                @Override
                public void onAdClosed() {
                    PutLog("[onAdClosed]");
                    if (m_unity_flag) {
                        UnityPlayer.UnitySendMessage(m_unity_object_name, UC_ONADCLOSE_BANNER, "");
                    } else if (callback_on_closed != null) {
                        callback_on_closed.method();
                    }
                }

                @Override
                public void onAdLeftApplication() {
                    PutLog("[onAdLeftApplication]");
                    if (m_unity_flag) {
                        UnityPlayer.UnitySendMessage(m_unity_object_name, UC_ONLEFT_BANNER, "");
                    } else if (callback_on_left_application != null) {
                        callback_on_left_application.method();
                    }
                }
            };
        }
        m_ad_view.setAdListener(m_ad_listener);
    }

    public static void setInterstitialUnitID(String in_id) {
        INTERSTITIAL_AD_UNIT_ID = in_id;
    }

    /**
     * Creates the interstitial once, bound to the activity and unit ID current at that moment;
     * later setInterstitialUnitID calls do not reach an existing instance.
     */
    public static void createInterstitialAD() {
        if (m_interstitial_ad == null) {
            PutLog("[createInterstitialAD]" + m_activity + " , " + INTERSTITIAL_AD_UNIT_ID);
            m_interstitial_ad = new InterstitialAd(m_activity);
            m_interstitial_ad.setAdUnitId(INTERSTITIAL_AD_UNIT_ID);
            // Must follow the constructor, since setInterstitialAdsListener calls setAdListener on
            // m_interstitial_ad.
            setInterstitialAdsListener();
        }
    }

    /**
     * Attaches the listener only in the same call that first builds it.
     */
    static void setInterstitialAdsListener() {
        if (m_interstitial_ad_listener == null) {
            PutLog("[setInterstitialAdsListener]");
            m_interstitial_ad_listener = new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Interstitial events mirror the banner ones but use the _INTER message names
                    // and the callback_interstitial_* hooks.
                    PutLog("[Interstitial OnAdLoad]");
                    if (m_unity_flag) {
                        UnityPlayer.UnitySendMessage(m_unity_object_name, UC_ONLOAD_INTER, "");
                    } else if (callback_interstitial_on_load_success != null) {
                        callback_interstitial_on_load_success.method();
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    PutLog("[Interstitial onAdFailedToLoad] error code : " + errorCode);
                    if (m_unity_flag) {
                        UnityPlayer.UnitySendMessage(m_unity_object_name, UC_ONLOADFAIL_INTER, "");
                    } else if (callback_interstitial_on_load_fail != null) {
                        callback_interstitial_on_load_fail.method();
                    }
                }

                @Override
                public void onAdOpened() {
                    PutLog("[Interstitial onAdOpened]");
                    if (m_unity_flag) {
                        UnityPlayer.UnitySendMessage(m_unity_object_name, UC_ONADOPEN_INTER, "");
                    } else if (callback_interstitial_on_opened != null) {
                        callback_interstitial_on_opened.method();
                    }
                }

                @Override
                public void onAdClosed() {
                    PutLog("[Interstitial onAdClosed]");
                    if (m_unity_flag) {
                        UnityPlayer.UnitySendMessage(m_unity_object_name, UC_ONADCLOSE_INTER, "");
                    } else if (callback_interstitial_on_closed != null) {
                        callback_interstitial_on_closed.method();
                    }
                }

                @Override
                public void onAdLeftApplication() {
                    PutLog("[Interstitial onAdLeftApplication]");
                    if (m_unity_flag) {
                        UnityPlayer.UnitySendMessage(m_unity_object_name, UC_ONLEFT_INTER, "");
                    } else if (callback_interstitial_on_left_application != null) {
                        callback_interstitial_on_left_application.method();
                    }
                }
            };
            m_interstitial_ad.setAdListener(m_interstitial_ad_listener);
        }
    }

    /**
     * Requests a new interstitial unless one is already loaded or loading; the first call also
     * creates the ad object on the UI thread.
     */
    public static void loadInterstitialAd() {
        if (INTERSTITIAL_AD_UNIT_ID.length() <= 0) {
            PutLog("[FATAL ERROR] Set INTERSTITIAL_AD_UNIT_ID!!! ");
        } else if (m_activity == null) {
            PutLog("[FATAL ERROR] loadInterstitialAd: m_activity == null!!");
        } else {
            // These checks skip a duplicate request. On the first call m_interstitial_ad is still
            // null, so both are bypassed.
            if (m_interstitial_ad != null) {
                if (m_interstitial_ad.isLoaded()) {
                    PutLog("[INFO] loadInterstitialAd is already loaded");
                    return;
                } else if (m_interstitial_ad.isLoading()) {
                    PutLog("[INFO] loadInterstitialAd is loading");
                    return;
                }
            }
            m_activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PutLog("[loadInterstitialAd run----------------------------------------------------------]");
                    // Runs on the UI thread so the InterstitialAd is constructed there; it does
                    // nothing after the first call.
                    createInterstitialAD();
                    AdRequest ad_request;
                    if (m_ad_test_flag) {
                        PutLog("loadInterstitialAd: hash>" + m_ad_test_device_hash);
                        // Same derivation as in viewADSBanner, sharing the one cached hash.
                        if (m_ad_test_device_hash == null) {
                            String android_id = Settings.Secure.getString(m_activity.getContentResolver(), Settings.Secure.ANDROID_ID);
                            m_ad_test_device_hash = md5(android_id).toUpperCase();
                            PutLog("loadInterstitialAd hash result[" + m_ad_test_device_hash + "]");
                        }
                        ad_request = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice(m_ad_test_device_hash).build();
                    } else {
                        ad_request = new AdRequest.Builder().build();
                    }
                    m_interstitial_ad.loadAd(ad_request);
                }
            });
        }
    }

    /**
     * Returns true once show has been posted to the UI thread, not once the ad is on screen. It
     * returns false, showing nothing, when there is no activity or no loaded ad.
     */
    public static boolean showInterstitialAd() {
        boolean ret_flag = false;
        if (m_activity == null) {
            PutLog("[ERROR] showInterstitialAd: m_activity == null");
        } else if (m_interstitial_ad == null || !m_interstitial_ad.isLoaded()) {
            PutLog("[WARNING] Interstitial AD is not loaded!");
        } else {
            PutLog("[INFO]show Interstitial...");
            m_activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    m_interstitial_ad.show();
                }
            });
            ret_flag = true;
        }
        return ret_flag;
    }
}
