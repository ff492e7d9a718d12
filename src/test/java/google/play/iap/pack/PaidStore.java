/*
 * Replaces BillingStore's purchase screen with one that completes the pending purchase. It takes
 * the pending entry for the screen's token, builds the purchase JSON and signs it with SHA1withRSA
 * using the key given at construction. It then records the purchase as owned and returns RESULT_OK
 * carrying response code 0, the JSON and the Base64 signature.
 */
package google.play.iap.pack;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.android.vending.billing.BillingStore;

import org.json.JSONObject;

import java.security.PrivateKey;
import java.security.Signature;

/** Test only: the store set to paid; its purchase screen ends paid, signed with the test's own key. */
public class PaidStore extends BillingStore {
	/**
	 * Every purchase is signed with this key; its public half must be given to GoogleIAP for
	 * verification to pass.
	 */
	private final PrivateKey m_key;

	public PaidStore(Context in_context, PrivateKey in_key) {
		super(in_context);
		m_key = in_key;
	}

	@Override
	public synchronized Instrumentation.ActivityResult purchaseScreen(Intent in_screen) {
		String token = in_screen.getStringExtra(EXTRA_PURCHASE_TOKEN);
		// remove lets each token complete only once. p holds package name, product id and
		// developer payload in that order. An unknown token leaves p null, and the resulting
		// NullPointerException is wrapped in IllegalStateException below.
		String[] p = m_pending.remove(token);
		try {
			// The order id is built from the token and purchaseState is 0. The exact string is
			// both signed and returned, because verification checks these bytes.
			String json = new JSONObject().put("orderId", "order." + token).put("packageName", p[0])
					.put("productId", p[1]).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
					.put("developerPayload", p[2]).put("purchaseToken", token).toString();
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initSign(m_key);
			sig.update(json.getBytes("UTF-8"));
			String signature = Base64.encodeToString(sig.sign(), Base64.NO_WRAP);
			// The owned entry holds JSON, signature and token, so later owned queries return this
			// purchase.
			m_owned.put(p[1], new String[] { json, signature, token });
			Intent data = new Intent();
			data.putExtra("RESPONSE_CODE", 0);
			data.putExtra("INAPP_PURCHASE_DATA", json);
			data.putExtra("INAPP_DATA_SIGNATURE", signature);
			return new Instrumentation.ActivityResult(Activity.RESULT_OK, data);
		} catch (Exception e) {
			// JSON and signing errors are rethrown unchecked, since this override declares no
			// checked exceptions.
			throw new IllegalStateException(e);
		}
	}
}
