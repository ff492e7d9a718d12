/*
 * Holds the listed fields of one product, built by the inventory query from each store details
 * entry and read through its getters.
 */
package google.play.iap.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product as the store lists it, read from the store's details JSON.
 */
public class SkuDetails {
    String mSku;
    String mTitle;
    String mPrice;
    String mDescription;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        JSONObject o = new JSONObject(jsonSkuDetails);
        // optString does not throw on a missing key; only text that is not a JSON object makes the
        // constructor throw.
        mSku = o.optString("productId");
        mTitle = o.optString("title");
        mPrice = o.optString("price");
        mDescription = o.optString("description");
    }

    public String getTitle() {
        return mTitle;
    }

    public String getPrice() {
        return mPrice;
    }

    public String getDescription() {
        return mDescription;
    }
}
