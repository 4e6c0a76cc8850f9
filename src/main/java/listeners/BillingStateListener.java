/*
 * Reacts to the billing connection. If the setup reply's a is 0, it builds a one-item in-app query
 * and sends it through the activity's billingClient. Any other reply logs b and queries nothing.
 * The details callback replaces skuDetailsList only when its reply's a is 0 and the list is
 * non-empty, so an empty or failed answer keeps whatever list was there before. A disconnection is
 * only logged; nothing here connects again.
 */
package listeners;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.milatra.pocketsense.activities.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Once the billing client is connected, asks it for the remove-ads product and keeps the answer in
 * MainActivity.skuDetailsList, which the Remove ads menu item buys.
 */
public class BillingStateListener implements BillingClientStateListener {
    /**
     * The only product id put in the query list.
     */
    public static final String REMOVE_ADS_SKU = "remove_ads";

    public final MainActivity activity;

    public BillingStateListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult.a != 0) {
            activity.logDebug("Billing setup failed: " + billingResult.b);
            return;
        }
        List<String> skuList = new ArrayList<>();
        skuList.add(REMOVE_ADS_SKU);
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(skuList)
                .setType(BillingClient.SkuType.INAPP)
                .build();
        // The answer comes back asynchronously, after onBillingSetupFinished has returned, and is
        // written straight into the activity's field.
        activity.billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> list) {
                // The null and empty checks keep a failed or empty answer from replacing an
                // earlier list.
                if (result.a == 0 && list != null && !list.isEmpty()) {
                    activity.skuDetailsList = list;
                }
            }
        });
    }

    @Override
    public void onBillingServiceDisconnected() {
        activity.logDebug("Billing service disconnected");
    }
}
