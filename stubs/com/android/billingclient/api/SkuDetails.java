// Stand-in for the Google Play Billing library, which the registry here does not serve.
// The details of one product, kept as the JSON they were built from.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    /** The product's JSON. */
    public JSONObject b;

    public SkuDetails(String json) throws JSONException {
        this.b = new JSONObject(json);
    }

    /** The package name of the app that sells the product. */
    public String b() {
        return b.optString("packageName");
    }

    public String getType() {
        return b.optString("type");
    }
}
