import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

//----------------------------------------------------------------------------
// Create an interstitial given an ID string and callback listener.

public class GoogleAdsInterstitial {

    /// Here is the interstitial that is presented.
    private static InterstitialAd mInterstitial = null;


    //------------------------------------------------------------------------
    /// With an interstitial you first need to create the object using the
    /// interstitial unit id and a listener for the different aspects of the
    /// presentation. After that 'loadInterstitial()' prefetches the Ad and
    /// 'showInterstitial()' presents it.


    static void create(Context in_context, String in_id, AdListener in_ad_listener) {
        // Each call replaces the single shared interstitial and its listener.
        mInterstitial = new InterstitialAd(in_context);
        mInterstitial.setAdUnitId(in_id);
        mInterstitial.setAdListener(in_ad_listener);
    }

    /**
     * Requires create() first, since mInterstitial stays null until then.
     */
    public static void loadInterstitial(View in_unused_view) {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitial.loadAd(adRequest);
    }


    public static void showInterstitial(View in_unused_view) {
        // Does nothing if the ad has not finished loading, so a show right after
        // loadInterstitial() may be skipped.
        if (mInterstitial.isLoaded()) {
            mInterstitial.show();
        }
    }


}
