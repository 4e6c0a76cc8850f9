/*
 * Formats fields a and b of the billing reply, joined by a space, into one MainActivity.logDebug
 * line. Nothing else reacts to the reply.
 */
package listeners;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.milatra.pocketsense.activities.MainActivity;

/**
 * Logs the answer to acknowledging a purchase.
 */
public class AcknowledgeListener implements AcknowledgePurchaseResponseListener {
    /**
     * Held only for its logger.
     */
    public final MainActivity activity;

    public AcknowledgeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        activity.logDebug("Acknowledge purchase response: " + billingResult.a + " " + billingResult.b);
    }
}
