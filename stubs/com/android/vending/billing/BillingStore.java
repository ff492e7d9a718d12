/*
 * Stand-in for the Play Store app's billing service (package com.android.vending), which the
 * app binds with the billing intent. It answers unpaid: it lists the products it is given, owns
 * nothing, and its purchase screen ends every purchase unpaid (cancelled). A purchase that ends
 * paid exists only in test code, which extends this class with a key of the test's own.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class BillingStore extends IInAppBillingService.Stub {
	/** Action of the store's purchase screen that a buy intent starts. */
	public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";
	public static final String EXTRA_PURCHASE_TOKEN = "PURCHASE_TOKEN";

	private final Context m_context;
	// sku -> { title, price, description }
	private final Map<String, String[]> m_products = new LinkedHashMap<String, String[]>();
	// sku -> { purchase data, signature, token }
	protected final Map<String, String[]> m_owned = new LinkedHashMap<String, String[]>();
	// token -> { package, sku, payload } of a purchase screen not yet ended
	protected final Map<String, String[]> m_pending = new LinkedHashMap<String, String[]>();
	private int m_next_token = 1;

	/** in_context: the store app's context, used for the buy intents. */
	public BillingStore(Context in_context) {
		m_context = in_context;
	}

	public synchronized void addProduct(String in_sku, String in_title, String in_price, String in_description) {
		m_products.put(in_sku, new String[] { in_title, in_price, in_description });
	}

	@Override
	public synchronized int isBillingSupported(int apiVersion, String packageName, String type) {
		return "inapp".equals(type) ? 0 : 3;
	}

	@Override
	public synchronized Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		Bundle ret = new Bundle();
		ArrayList<String> skus = skusBundle == null ? null : skusBundle.getStringArrayList("ITEM_ID_LIST");
		if (skus == null) {
			ret.putInt("RESPONSE_CODE", 5);
			return ret;
		}
		ArrayList<String> details = new ArrayList<String>();
		try {
			for (String sku : skus) {
				String[] p = m_products.get(sku);
				if (p == null) {
					continue;
				}
				details.add(new JSONObject().put("productId", sku).put("type", type).put("title", p[0])
						.put("price", p[1]).put("description", p[2]).toString());
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		ret.putInt("RESPONSE_CODE", 0);
		ret.putStringArrayList("DETAILS_LIST", details);
		return ret;
	}

	@Override
	public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Bundle ret = new Bundle();
		int code = 0;
		if (!"inapp".equals(type)) {
			code = 3;
		} else if (!m_products.containsKey(sku)) {
			code = 4;
		} else if (m_owned.containsKey(sku)) {
			code = 7;
		}
		ret.putInt("RESPONSE_CODE", code);
		if (code == 0) {
			String token = "token." + (m_next_token++);
			m_pending.put(token, new String[] { packageName, sku, developerPayload });
			Intent screen = new Intent(ACTION_PURCHASE).setPackage("com.android.vending").putExtra(EXTRA_PURCHASE_TOKEN, token);
			ret.putParcelable("BUY_INTENT", PendingIntent.getActivity(m_context, 0, screen,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		}
		return ret;
	}

	/**
	 * The store's purchase screen, run by the host when the app starts a buy intent: it ends with
	 * the result that goes back to the app's onActivityResult.
	 */
	public synchronized Instrumentation.ActivityResult purchaseScreen(Intent in_screen) {
		m_pending.remove(in_screen.getStringExtra(EXTRA_PURCHASE_TOKEN));
		Intent data = new Intent();
		data.putExtra("RESPONSE_CODE", 1);
		return new Instrumentation.ActivityResult(Activity.RESULT_CANCELED, data);
	}

	@Override
	public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		Bundle ret = new Bundle();
		ArrayList<String> items = new ArrayList<String>();
		ArrayList<String> datas = new ArrayList<String>();
		ArrayList<String> signatures = new ArrayList<String>();
		for (Map.Entry<String, String[]> e : m_owned.entrySet()) {
			items.add(e.getKey());
			datas.add(e.getValue()[0]);
			signatures.add(e.getValue()[1]);
		}
		ret.putInt("RESPONSE_CODE", "inapp".equals(type) ? 0 : 3);
		ret.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
		ret.putStringArrayList("INAPP_PURCHASE_DATA_LIST", datas);
		ret.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
		return ret;
	}

	@Override
	public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		for (Map.Entry<String, String[]> e : m_owned.entrySet()) {
			if (e.getValue()[2].equals(purchaseToken)) {
				m_owned.remove(e.getKey());
				return 0;
			}
		}
		return 8;
	}
}
