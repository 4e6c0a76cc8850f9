/*
 * Immutable PurchaseResult whose getters return the status and details passed to the constructor;
 * it also exposes the timestamp and purchase data as public fields.
 */
package billing;

import com.android.billingclient.api.x_2;

public class PurchaseResultImpl implements PurchaseResult {
    public PurchaseResultImpl(long timestamp, PurchaseData info, StatusCode result, x_2 details, int oldCode, int newCode) {
        this.timestamp = timestamp;
        this.info = info;
        this.result = result;
        this.details = details;
    }

    public final long timestamp;
    public final PurchaseData info;
    public final StatusCode result;
    public final x_2 details;

    @Override
    public StatusCode getResult() {
        return result;
    }

    @Override
    public x_2 getDetails() {
        return details;
    }
}
