/*
 * Sends Google Analytics screen views and events through one tracker that the static methods share
 * and create on first use. setAnalyticsUnity stores the tracking id and the current Unity activity
 * that tracker creation reads, so it has to run before the first getDefaultTracker, setScreenView
 * or setEvent call. Once the tracker exists it is reused, so a later setAnalyticsUnity call does
 * not change where hits are sent.
 */
package pack.google.play.game;

import android.app.Activity;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.unity3d.player.UnityPlayer;

public class GAnalytics {
	/**
	 * Read only when the tracker is first built; later changes have no effect on an existing
	 * tracker.
	 */
	public static String m_app_id = "";
	public static Activity m_activity = null;
	   
    // This is the global tracker
	private static Tracker mTracker = null;

	  
	  /**
	   * Returns the shared tracker, creating it on first use.
	   */
	public static synchronized Tracker getDefaultTracker() {
		if(mTracker == null)
		{
		    // Get tracker.
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(m_activity);
			mTracker = analytics.newTracker(m_app_id);
		}
		return mTracker;
	}
	
	public static void setAnalyticsUnity(String in_app_id)
	{
	       
	        m_app_id = in_app_id;
	        m_activity = UnityPlayer.currentActivity;

	        
	}
	
	
	public static void setScreenView(String in_name)
	{
		if(mTracker == null)
		{
		    // Get tracker.
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(m_activity);
			mTracker = analytics.newTracker(m_app_id);
			
		}
		 // The screen name stays set on the shared tracker, so hits sent afterwards also carry it
		 // until another screen view replaces it.
		 mTracker.setScreenName( in_name );
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}
	
	public static void setEvent(String in_view, String in_action, String in_label, int in_value)
	{
		if(mTracker == null)
		{
		    // Get tracker.
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(m_activity);
			mTracker = analytics.newTracker(m_app_id);
			
		}
		mTracker.send(
				new HitBuilders.EventBuilder()
			    .setCategory(in_view)
			    .setAction(in_action)
			    .setLabel(in_label)
			    .setValue(in_value)
			    .build());
		}
}
