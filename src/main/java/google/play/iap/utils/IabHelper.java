/*
 * Setup binds the store's service and keeps its interface in mService, which every later call
 * reads. queryInventoryAsync and consumeAsync copy mService before starting their thread, so the
 * worker keeps the reference it started with, and they report notSetUp when it was null.
 * launchPurchaseFlow stores a request code and listener that handleActivityResult later matches
 * against the activity's result, clearing the listener once it has answered. Every outcome is an
 * IabResult code: store codes count up from 0, this helper's own count down from -1001, and
 * getResponseDesc turns either kind into text.
 */
package google.play.iap.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * In-app billing through the store's billing service (Play Store, package com.android.vending),
 * bound with the billing intent. Queries and consumes run on a worker thread and answer on the
 * UI thread. Purchases, from the purchase flow or the owned list, count only when their
 * signature verifies against the public key handed to the constructor.
 */
public class IabHelper {
    // Store response codes
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    /**
     * This helper also uses 3 for its own cases where no service can be reached or setup has not
     * run, so those look like a device without billing.
     */
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    // This helper's own codes
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    /**
     * getResponseDesc maps these by position as -1001 minus the code, so -1007 is index 6, the
     * last entry of HELPER_DESC; a new code needs its text appended there in the same order.
     */
    public static final int IABHELPER_MISSING_TOKEN = -1007;

    /**
     * Action and package together pick the store's billing service in startSetup; setting the
     * package keeps the intent explicit, which bindService requires on newer Android versions.
     */
    static final String BILLING_BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    static final String STORE_PACKAGE = "com.android.vending";
    /**
     * Sent with every service call; isBillingSupported in setup checks that the store accepts it.
     */
    static final int API_VERSION = 3;
    /**
     * Only one-time in-app products are queried, bought or consumed; subscriptions are never asked
     * for.
     */
    static final String ITEM_TYPE_INAPP = "inapp";

    /**
     * Set from the application context, so the binding is not tied to an activity that may be
     * destroyed.
     */
    Context mContext;
    String mSignatureBase64;
    boolean mDebugLog = false;
    String mDebugTag = "IabHelper";

    /**
     * Set only in onServiceConnected; null before setup, after a failed support check, on
     * disconnect and after dispose, and every call tests it.
     */
    IInAppBillingService mService;
    ServiceConnection mServiceConn;
    /**
     * Bound to the main looper, so results built on worker threads reach their listeners on the UI
     * thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Set by launchPurchaseFlow; handleActivityResult refuses results carrying any other request
     * code.
     */
    int mRequestCode;
    /**
     * Non-null only while a purchase flow is open; cleared once its result is handled, so a second
     * result with the same code returns false.
     */
    OnIabPurchaseFinishedListener mPurchaseListener;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    /**
     * base64PublicKey: the app's public key (X.509, base64) that the store's signatures are
     * checked against.
     */
    public IabHelper(Context ctx, String base64PublicKey) {
        mContext = ctx.getApplicationContext();
        mSignatureBase64 = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable, String tag) {
        mDebugLog = enable;
        mDebugTag = tag;
    }

    void logDebug(String msg) {
        if (mDebugLog) {
            Log.d(mDebugTag, "IabHelper: " + msg);
        }
    }

    /**
     * Fails at once when the device resolves no billing service; otherwise the listener hears on
     * the UI thread once the bound store answers whether it sells in-app items.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        Intent intent = new Intent(BILLING_BIND_ACTION);
        intent.setPackage(STORE_PACKAGE);
        // Checking first means a device with no store service fails at once, on the caller's
        // thread, instead of waiting on a binding that cannot happen.
        List<ResolveInfo> services = mContext.getPackageManager().queryIntentServices(intent, 0);
        if (services == null || services.isEmpty()) {
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
            return;
        }
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                logDebug("Billing service disconnected.");
                // No listener hears of a disconnect; later calls just find null and report
                // notSetUp.
                mService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                logDebug("Billing service connected.");
                // asInterface returns null for a null binder, which is reported as setup failure.
                mService = IInAppBillingService.Stub.asInterface(service);
                if (mService == null) {
                    listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                            "Bound service is not the billing service."));
                    return;
                }
                int response;
                try {
                    // Asks whether this package may sell inapp items under API 3; any non-zero
                    // reply, or a remote failure as -1001, fails setup.
                    response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
                } catch (RemoteException e) {
                    response = IABHELPER_REMOTE_EXCEPTION;
                }
                if (response != BILLING_RESPONSE_RESULT_OK) {
                    // Cleared so later calls treat the helper as not set up, while the binding
                    // itself stays in mServiceConn until dispose.
                    mService = null;
                    listener.onIabSetupFinished(new IabResult(response, "Error checking for billing support."));
                    return;
                }
                listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            }
        };
        // When bindService returns false nothing will connect, so the connection is dropped and
        // failure reported now; on true the answer comes later from onServiceConnected.
        if (!mContext.bindService(intent, mServiceConn, Context.BIND_AUTO_CREATE)) {
            mServiceConn = null;
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
        }
    }

    public void dispose() {
        logDebug("Disposing.");
        // Unbinds only when a binding was made; a second call finds mServiceConn null and just
        // clears the fields again.
        if (mServiceConn != null) {
            mContext.unbindService(mServiceConn);
        }
        mServiceConn = null;
        mService = null;
        // A purchase result arriving after this is refused by handleActivityResult, since no
        // listener is open.
        mPurchaseListener = null;
    }

    static IabResult notSetUp() {
        return new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "IAB helper is not set up.");
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        // Reads owned purchases only, with no product details.
        queryInventoryAsync(false, null, listener);
    }

    /**
     * Owned purchases always; with querySkuDetails, also the store's details of moreSkus.
     */
    public void queryInventoryAsync(final boolean querySkuDetails, List<String> moreSkus,
            final QueryInventoryFinishedListener listener) {
        // Read once on the calling thread; the worker uses this copy throughout.
        final IInAppBillingService service = mService;
        // Copied so the caller may change its own list while the worker runs.
        final ArrayList<String> skus = moreSkus == null ? null : new ArrayList<String>(moreSkus);
        new Thread(new Runnable() {
            public void run() {
                IabResult result;
                Inventory inv = new Inventory();
                if (service == null) {
                    result = notSetUp();
                } else {
                    try {
                        // Product details are asked only when owned purchases were read with code
                        // 0, details were requested and at least one SKU was given.
                        int response = queryPurchases(service, inv);
                        if (response == BILLING_RESPONSE_RESULT_OK && querySkuDetails && skus != null && skus.size() > 0) {
                            response = querySkuDetails(service, inv, skus);
                        }
                        result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
                                ? "Inventory refresh successful." : "Error refreshing inventory.");
                    } catch (RemoteException e) {
                        result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
                    } catch (JSONException e) {
                        result = new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
                    }
                }
                final IabResult result_f = result;
                // The listener gets no inventory unless the result succeeded, even when owned
                // purchases were read before a failing details query.
                final Inventory inv_f = result.isSuccess() ? inv : null;
                mHandler.post(new Runnable() {
                    public void run() {
                        listener.onQueryInventoryFinished(result_f, inv_f);
                    }
                });
            }
        }).start();
    }

    /**
     * Returns a store or helper code and fills inv; a bundle without RESPONSE_CODE counts as a bad
     * response, -1002.
     */
    int queryPurchases(IInAppBillingService service, Inventory inv) throws RemoteException, JSONException {
        Bundle owned = service.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, null);
        int response = owned.getInt("RESPONSE_CODE", IABHELPER_BAD_RESPONSE);
        if (response != BILLING_RESPONSE_RESULT_OK) {
            return response;
        }
        ArrayList<String> datas = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
        // Data and signatures pair by index, so lists of different length make the whole reply
        // unusable.
        if (datas == null || signatures == null || datas.size() != signatures.size()) {
            return IABHELPER_BAD_RESPONSE;
        }
        for (int i = 0; i < datas.size(); i++) {
            // Purchases failing verification are left out instead of failing the query: three
            // owned items with one bad signature give two purchases and code 0.
            if (verifyPurchase(mSignatureBase64, datas.get(i), signatures.get(i))) {
                inv.addPurchase(new Purchase(datas.get(i)));
            } else {
                logDebug("Owned purchase refused, signature does not verify: " + datas.get(i));
            }
        }
        return BILLING_RESPONSE_RESULT_OK;
    }

    /**
     * SKUs without an entry in DETAILS_LIST get no details, so getSkuDetails returns null for
     * them.
     */
    int querySkuDetails(IInAppBillingService service, Inventory inv, ArrayList<String> skus)
            throws RemoteException, JSONException {
        Bundle query = new Bundle();
        query.putStringArrayList("ITEM_ID_LIST", skus);
        Bundle details = service.getSkuDetails(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, query);
        int response = details.getInt("RESPONSE_CODE", IABHELPER_BAD_RESPONSE);
        if (response != BILLING_RESPONSE_RESULT_OK) {
            return response;
        }
        ArrayList<String> list = details.getStringArrayList("DETAILS_LIST");
        if (list == null) {
            return IABHELPER_BAD_RESPONSE;
        }
        // One malformed entry throws JSONException, which queryInventoryAsync turns into -1002 for
        // the whole query.
        for (String json : list) {
            inv.addSkuDetails(new SkuDetails(json));
        }
        return BILLING_RESPONSE_RESULT_OK;
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        final IInAppBillingService service = mService;
        new Thread(new Runnable() {
            public void run() {
                IabResult result;
                // A purchase without a token is refused before the service is looked at, so the
                // listener sees -1007 even when setup never ran.
                if (purchase == null || purchase.mToken == null || purchase.mToken.length() == 0) {
                    result = new IabResult(IABHELPER_MISSING_TOKEN, "No owned purchase to consume.");
                } else if (service == null) {
                    result = notSetUp();
                } else {
                    try {
                        // The store's code is passed through unchanged, and the listener gets back
                        // the same Purchase object it handed in.
                        int response = service.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.mToken);
                        result = new IabResult(response, (response == BILLING_RESPONSE_RESULT_OK
                                ? "Successful consume of sku " : "Error consuming sku ") + purchase.mSku);
                    } catch (RemoteException e) {
                        result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming.");
                    }
                }
                final IabResult result_f = result;
                mHandler.post(new Runnable() {
                    public void run() {
                        listener.onConsumeFinished(purchase, result_f);
                    }
                });
            }
        }).start();
    }

    /**
     * Starts the store's purchase screen for result; the activity's onActivityResult must hand
     * the result to handleActivityResult, which then calls the listener.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener, String extraData) {
        // Unlike the async calls, every failure here reaches the listener at once on the calling
        // thread.
        if (mService == null) {
            listener.onIabPurchaseFinished(notSetUp(), null);
            return;
        }
        try {
            Bundle buy = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
            // A non-zero code, such as 7 for an item already owned, ends the flow here before any
            // store screen shows.
            int response = buy.getInt("RESPONSE_CODE", IABHELPER_BAD_RESPONSE);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item " + sku), null);
                return;
            }
            PendingIntent pendingIntent = buy.getParcelable("BUY_INTENT");
            // Stored before the screen starts, because its result arrives through onActivityResult
            // only after this method returns.
            mRequestCode = requestCode;
            mPurchaseListener = listener;
            logDebug("Launching buy intent for " + sku + ". Request code: " + requestCode);
            // Zero flags and an empty fill-in intent send the store's pending intent unchanged.
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            // The listener was already stored; clearing it keeps handleActivityResult from
            // answering a flow that never started.
            mPurchaseListener = null;
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
        } catch (RemoteException e) {
            // Only getBuyIntent throws this, before anything is stored, so there is nothing to
            // clear.
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow."), null);
        }
    }

    /**
     * Returns false when the result is not the purchase flow's; otherwise ends the flow and
     * calls its listener.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Also false when no flow is open, so the activity can go on to treat the result as its
        // own.
        if (requestCode != mRequestCode || mPurchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        // Cleared before the listener runs, so a new purchase flow started from inside the
        // listener keeps its own listener.
        mPurchaseListener = null;

        IabResult result;
        Purchase purchase = null;
        // A missing RESPONSE_CODE extra counts as a bad response; it only matters when the
        // activity returned RESULT_OK.
        int response = data == null ? IABHELPER_BAD_RESPONSE : data.getIntExtra("RESPONSE_CODE", IABHELPER_BAD_RESPONSE);
        // Cancellation is checked first, so a cancelled screen gives -1005 whatever code came with
        // it.
        if (resultCode == Activity.RESULT_CANCELED) {
            result = new IabResult(IABHELPER_USER_CANCELLED, "User canceled.");
        } else if (resultCode != Activity.RESULT_OK) {
            result = new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response.");
        } else if (response != BILLING_RESPONSE_RESULT_OK) {
            result = new IabResult(response, "Problem purchasing item.");
        } else {
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
            // Checks the exact purchase text the store signed, before parsing; a missing data or
            // signature extra fails here as -1003.
            if (!verifyPurchase(mSignatureBase64, purchaseData, signature)) {
                result = new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed.");
            } else {
                try {
                    purchase = new Purchase(purchaseData);
                    result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success");
                } catch (JSONException e) {
                    result = new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
                }
            }
        }
        logDebug("Purchase flow ended: " + result);
        // The purchase is non-null only on the path where verification and parsing both succeeded.
        listener.onIabPurchaseFinished(result, purchase);
        return true;
    }

    /** True only when signature is the store's SHA1withRSA signature of signedData under the key. */
    static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
        // Null inputs fail verification instead of throwing.
        if (base64PublicKey == null || signedData == null || signature == null) {
            return false;
        }
        try {
            // The key text is base64 of an X.509 encoded RSA public key.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            // The signature covers the UTF-8 bytes of the JSON text, so the text must reach here
            // unchanged.
            sig.update(signedData.getBytes("UTF-8"));
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Indexed directly by store code 0 to 8: getResponseDesc(7) gives "7:Item Already Owned".
     */
    private static final String[] STORE_DESC = {
        "OK", "User Canceled", "Unknown", "Billing Unavailable", "Item unavailable",
        "Developer Error", "Error", "Item Already Owned", "Item not owned"
    };
    /**
     * Index i holds the text for code -1001 minus i.
     */
    private static final String[] HELPER_DESC = {
        "Remote exception", "Bad response received", "Purchase signature verification failed",
        "Send intent failed", "User cancelled", "Unknown purchase response", "Missing token"
    };

    public static String getResponseDesc(int code) {
        if (code >= 0 && code < STORE_DESC.length) {
            return code + ":" + STORE_DESC[code];
        }
        // For -1003, i is -1001 minus -1003, so 2, giving "-1003:Purchase signature verification
        // failed"; -1000 gives i of -1 and falls through.
        int i = IABHELPER_REMOTE_EXCEPTION - code;
        if (i >= 0 && i < HELPER_DESC.length) {
            return code + ":" + HELPER_DESC[i];
        }
        // Store codes above 8 and helper codes outside -1001 to -1007 end here, e.g. "9:Unknown".
        return code + ":Unknown";
    }
}
