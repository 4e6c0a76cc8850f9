// Stand-in for the Google Play Billing library, which the registry here does not serve.
// A purchase, kept as its JSON; this stand-in's service never produces one.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {

    /** Purchase states. */
    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;

        private PurchaseState() {
        }
    }

    /** The purchase's JSON. */
    public JSONObject c;

    /** Parses the purchase JSON; the signature is not checked by this stand-in. */
    public Purchase(String json, String signature) throws JSONException {
        this.c = new JSONObject(json);
    }

    /** "purchaseState" 1 is PURCHASED, 2 is PENDING, anything else or none is UNSPECIFIED_STATE. */
    public int getPurchaseState() {
        switch (c.optInt("purchaseState", PurchaseState.UNSPECIFIED_STATE)) {
            case PurchaseState.PURCHASED:
                return PurchaseState.PURCHASED;
            case PurchaseState.PENDING:
                return PurchaseState.PENDING;
            default:
                return PurchaseState.UNSPECIFIED_STATE;
        }
    }
}
