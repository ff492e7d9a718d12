package google.play.iap.pack;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.android.vending.billing.BillingStore;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Host side of the store under Robolectric: makes the store's billing service present on the
 * device (resolvable and bindable with the billing intent), and plays the store's purchase screen.
 */
public class StoreHost {
	public static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";

	public static BillingStore install() {
		return install(new BillingStore(RuntimeEnvironment.getApplication()));
	}

	public static <T extends BillingStore> T install(T store) {
		Application app = RuntimeEnvironment.getApplication();
		ComponentName service = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		pm.addServiceIfNotPresent(service);
		pm.addIntentFilterForService(service, new IntentFilter(BIND_ACTION));
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(BIND_ACTION).setPackage("com.android.vending"), service, store);
		return store;
	}

	/** Ends the purchase screen that in_activity started, handing the store's result to its onActivityResult. */
	public static void endPurchaseScreen(Activity in_activity, BillingStore in_store) {
		ShadowActivity act = shadowOf(in_activity);
		Intent screen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Instrumentation.ActivityResult result = in_store.purchaseScreen(screen);
		act.callOnActivityResult(act.getLastIntentSenderRequest().requestCode, result.getResultCode(), result.getResultData());
	}
}
