/*
 * Checks that the interstitial helper, set up once through static calls, passes ad events to the
 * listener given at creation. A show issued before the main looper has delivered the load does
 * nothing. A show issued after it yields opened, then closed.
 */
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.ads.AdListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GoogleAdsInterstitialTest {
	@Test
	public void createLoadShowReachListener() {
		// Events are kept in call order, so the list assertions also check their sequence.
		final List<String> events = new ArrayList<String>();
		GoogleAdsInterstitial.create(RuntimeEnvironment.getApplication(), "inter-unit", new AdListener() {
			@Override
			public void onAdLoaded() { events.add("loaded"); }
			@Override
			public void onAdOpened() { events.add("opened"); }
			@Override
			public void onAdClosed() { events.add("closed"); }
		});
		GoogleAdsInterstitial.loadInterstitial(null);
		GoogleAdsInterstitial.showInterstitial(null); // not loaded yet: skipped
		// Idling the main looper runs the queued ad callbacks; the test expects only loaded here.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("loaded"), events);
		// The ad is now loaded, so this show goes through and the listener sees it open and close.
		GoogleAdsInterstitial.showInterstitial(null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("loaded", "opened", "closed"), events);
	}
}
