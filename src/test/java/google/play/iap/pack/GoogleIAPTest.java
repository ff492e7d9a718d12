/*
 * Runs GoogleIAP against a BillingStore that StoreHost binds as the device's billing service. It
 * covers set-up, product and owned queries, the confirm popup, and purchases that end unpaid, paid
 * and verified, or paid with a bad signature. GoogleIAP keeps its state in statics, so setUp
 * clears the product list, inventories, current purchase and callbacks before each test. Store
 * calls finish on other threads and through posted work, so unity() polls the looper and the
 * "Unity" log until the named message appears. A purchase needs StoreHost.endPurchaseScreen to
 * play the store screen and feed its result through HostActivity.onActivityResult.
 */
package google.play.iap.pack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.widget.TextView;

import com.android.vending.billing.BillingStore;
import com.evtatia.overlay.OverLayout;
import com.evtatia.overlay.StringManager;
import com.evtatia.tools.ImageInfoTwoBtnDlg;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GoogleIAPTest {
	/**
	 * The single product id that each test inserts and the store offers; StringManager entries are
	 * looked up by it too.
	 */
	static final String SKU = "gem_10";

	/** A game's activity, as Unity runs it: it hands activity results to GoogleIAP. */
	public static class HostActivity extends Activity {
		/**
		 * Without this forward the purchase flow would never receive the store's result, and
		 * endPurchaseScreen would have nothing to end.
		 */
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			GoogleIAP.purchaseHandleActivityResult(requestCode, resultCode, data);
		}
	}

	Activity act;
	/**
	 * Set by callbacks to 1 on success and to a negative value for each kind of failure; tests
	 * poll while it is 0. JUnit builds a new instance for each test, so it starts at 0 every time.
	 */
	int consumed;

	@Before
	public void setUp() throws Exception {
		// Ends any helper left by an earlier test. Reflection is needed because product_list and
		// the inventory fields are not visible here.
		GoogleIAP.destroyIAPHelper();
		Field products = GoogleIAP.class.getDeclaredField("product_list");
		products.setAccessible(true);
		((List<?>) products.get(null)).clear();
		for (String name : new String[] { "m_inventory", "m_owned_inventory", "m_current_purchase" }) {
			Field f = GoogleIAP.class.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, null);
		}
		// Tests that check signatures replace this with a generated public key.
		GoogleIAP.setPublicKey("BlaBlaBla");
		GoogleIAP.callback_iap = null;
		GoogleIAP.callback_query_inventory = null;
		GoogleIAP.callback_query_owned_inventory = null;
		GoogleIAP.callback_try_purchase = null;
		GoogleIAP.callback_consume = null;
		// Reset so that product text from an earlier test cannot be found.
		StringManager.list = null;
		act = Robolectric.buildActivity(HostActivity.class).setup().get();
		UnityPlayer.currentActivity = act;
		OverLayout.m_activity = act;
	}

	/** Runs posted work until GoogleIAP sends in_method to Unity; returns that message and clears the log. */
	static String unity(String in_method) throws InterruptedException {
		// Up to 500 rounds of idling with 10 ms sleeps, about five seconds, give billing threads
		// time to post their results. The log is cleared on a match so a later call cannot see the
		// same message again.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
				if (item.msg.startsWith("GoogleIAP." + in_method + "(")) {
					ShadowLog.clear();
					return item.msg;
				}
			}
			Thread.sleep(10);
		}
		// fail throws, so null is never returned.
		fail("no " + in_method + " in " + ShadowLog.getLogsForTag("Unity"));
		return null;
	}

	/** The Unity script's start-up: platform, products, createGoogleIAP. */
	static void startUnity() throws InterruptedException {
		// The platform is chosen before products are inserted and the helper is created, so
		// results arrive as messages on the "Unity" log.
		GoogleIAP.setFlatform(GoogleIAP.FLATFORM_UNITY);
		GoogleIAP.insertProduct(SKU, 1, "gems");
		GoogleIAP.createGoogleIAP();
		assertEquals("GoogleIAP.successCreateIAP()", unity("successCreateIAP"));
	}

	static BillingStore storeWithProduct() {
		return storeWithProduct(new BillingStore(RuntimeEnvironment.getApplication()));
	}

	static BillingStore storeWithProduct(BillingStore in_store) {
		// install binds the store to the billing intent and returns that same object, so the
		// product is added to the store that answers the service.
		BillingStore store = StoreHost.install(in_store);
		store.addProduct(SKU, "10 Gems", "$0.99", "A bag of gems");
		return store;
	}

	static KeyPair keyPair() throws Exception {
		// A fresh 1024-bit RSA pair on each call; two calls give unrelated keys, which the
		// bad-signature test relies on.
		KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
		gen.initialize(1024);
		return gen.generateKeyPair();
	}

	/** Without a billing service on the device set-up fails; once the store is present it succeeds. */
	@Test
	public void createGoogleIAPNeedsTheBillingService() throws Exception {
		// No store is installed yet, so binding finds no billing service and set-up reports
		// failCreateIAP with Billing Unavailable.
		GoogleIAP.setFlatform(GoogleIAP.FLATFORM_UNITY);
		GoogleIAP.createGoogleIAP();
		assertTrue(unity("failCreateIAP").contains("Billing Unavailable"));

		// The failed helper is destroyed first so the retry starts from nothing.
		GoogleIAP.destroyIAPHelper();
		storeWithProduct();
		startUnity();
	}

	/** Product details come from the store into products and the Unity string table; nothing is owned. */
	@Test
	public void queriesFillProductsAndOwnNothing() throws Exception {
		storeWithProduct();
		startUnity();
		// Before any query the SKU's string is Unknown item. The inventory query replaces it with
		// name, description and price joined by newlines: 10 Gems\nA bag of gems\n$0.99.
		assertEquals("Unknown item", StringManager.searchStringInst(SKU).str);

		GoogleIAP.tryQueryInventory();
		unity("successProductInfos");
		GoogleIAPProduct product = GoogleIAP.searchProduct(SKU);
		assertEquals("10 Gems", product.name);
		assertEquals("$0.99", product.price_str);
		assertEquals("A bag of gems", product.description);
		assertEquals("10 Gems\nA bag of gems\n$0.99", StringManager.searchStringInst(SKU).str);

		GoogleIAP.tryOwnedProduct();
		unity("successAllOwnedCheck");
		// The plain BillingStore owns nothing, so the owned check succeeds with the SKU not owned.
		assertFalse(GoogleIAP.isOwnedProduct(SKU));
	}

	/** MainActSample's purchase set-up: a Java caller's auto build queries the products, then the owned ones. */
	@Test
	public void javaSetUpQueriesProductsThenOwned() throws Exception {
		storeWithProduct();
		GoogleIAP.setFlatform(GoogleIAP.FLATFORM_JAVA);
		GoogleIAP.setCurActivity(act);
		GoogleIAP.insertProduct(SKU, 1, "gems");
		// The owned query is chained from the product query's success, so consumed becomes 1 only
		// when both succeed. -2 marks a failed product query and -1 a failed owned query.
		final GoogleIAP.CALLBACK_QUERY_INVENTORY owned = new GoogleIAP.CALLBACK_QUERY_INVENTORY() {
			public void success() { consumed = 1; }
			public void fail(int code) { consumed = -1; }
		};
		GoogleIAP.callback_query_inventory = new GoogleIAP.CALLBACK_QUERY_INVENTORY() {
			public void success() { GoogleIAP.tryOwnedProduct(owned); }
			public void fail(int code) { consumed = -2; }
		};
		// The Java build starts the product query itself, which fires the chain above. The loop
		// then waits up to about five seconds for a result.
		GoogleIAP.createGoogleIAP(null);
		for (int i = 0; i < 500 && consumed == 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertEquals(1, consumed);
		assertEquals("10 Gems", GoogleIAP.getProductTitle(SKU));
		assertFalse(GoogleIAP.isOwnedProduct(SKU));
	}

	/** The confirm dialog shows the product; cancel fails in the popup, OK runs the store flow, which ends unpaid. */
	@Test
	public void purchaseDialogCancelAndUnpaidFlow() throws Exception {
		BillingStore store = storeWithProduct();
		startUnity();
		GoogleIAP.tryQueryInventory();
		unity("successProductInfos");

		// This four-argument form opens the confirm popup before any store call, with the product
		// string built by the query as its text. The three-argument form in later tests goes
		// straight to the store screen.
		GoogleIAP.tryPurchase(SKU, 77, "payload-1", "");
		Dialog dlg = ShadowDialog.getLatestDialog();
		TextView text = dlg.findViewById(com.evtatia.R.id.jlib_ittwo_btn_popup_textview_id);
		assertEquals("10 Gems\nA bag of gems\n$0.99", text.getText().toString());
		dlg.findViewById(com.evtatia.R.id.jlib_ittwo_btn_popup_cancel_btn_id).performClick();
		// Cancel in the popup is reported as failPurchase(USER_CANCEL_IN_POPUP.) without reaching
		// the store.
		assertEquals("GoogleIAP.failPurchase(USER_CANCEL_IN_POPUP.)", unity("failPurchase"));
		assertFalse(dlg.isShowing());

		GoogleIAP.tryPurchase(SKU, 77, "payload-1", "");
		ShadowDialog.getLatestDialog().findViewById(com.evtatia.R.id.jlib_ittwo_btn_popup_ok_btn_id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The plain BillingStore's screen ends unpaid. GoogleIAP reports this as User canceled and
		// keeps no current purchase SKU.
		StoreHost.endPurchaseScreen(act, store);
		assertTrue(unity("failPurchase").contains("User canceled"));
		assertNull(GoogleIAP.getPurchaseSKU());
	}

	/** Test only: the store set to paid with the test's key gives the purchase, its payload, and a consume. */
	@Test
	public void paidPurchaseVerifiesAndConsumes() throws Exception {
		KeyPair keys = keyPair();
		// PaidStore signs with the private key, and GoogleIAP gets the matching public key as
		// Base64 without line breaks, so verification passes.
		BillingStore store = storeWithProduct(new PaidStore(RuntimeEnvironment.getApplication(), keys.getPrivate()));
		GoogleIAP.setPublicKey(Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP));
		startUnity();

		GoogleIAP.tryPurchase(SKU, 77, "payload-1");
		shadowOf(Looper.getMainLooper()).idle();
		StoreHost.endPurchaseScreen(act, store);
		assertEquals("GoogleIAP.successPurchase(" + SKU + ")", unity("successPurchase"));
		// The payload given at purchase is kept, and a different one fails the check.
		assertTrue(GoogleIAP.verifyDeveloperPayload("payload-1"));
		assertFalse(GoogleIAP.verifyDeveloperPayload("payload-2"));

		GoogleIAP.tryQueryInventory();
		unity("successProductInfos");
		GoogleIAP.callback_consume = new GoogleIAP.CALLBACK_CONSUME() {
			public void success() { consumed = 1; }
			public void fail(int code, String message) { consumed = -1; }
		};
		// The result of consumeItem arrives only through callback_consume, so the loop waits up to
		// about five seconds for it.
		GoogleIAP.consumeItem(SKU);
		for (int i = 0; i < 500 && consumed == 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertEquals(1, consumed);
	}

	/** A purchase signed with a key other than the app's public key is refused, in the flow and in the owned list. */
	@Test
	public void purchaseWithBadSignatureIsRefused() throws Exception {
		// Two keyPair calls give unrelated keys, so the store signs with one private key while
		// GoogleIAP checks with the public half of another.
		BillingStore store = storeWithProduct(new PaidStore(RuntimeEnvironment.getApplication(), keyPair().getPrivate()));
		GoogleIAP.setPublicKey(Base64.encodeToString(keyPair().getPublic().getEncoded(), Base64.NO_WRAP));
		startUnity();

		GoogleIAP.tryPurchase(SKU, 77, "payload-1");
		shadowOf(Looper.getMainLooper()).idle();
		StoreHost.endPurchaseScreen(act, store);
		assertTrue(unity("failPurchase").contains("verification failed"));
		assertNull(GoogleIAP.getPurchaseSKU());

		// The store has recorded the purchase it signed, yet the owned check still reports the SKU
		// not owned because the signature does not match.
		GoogleIAP.tryOwnedProduct();
		unity("successAllOwnedCheck");
		assertFalse(GoogleIAP.isOwnedProduct(SKU));
	}
}
