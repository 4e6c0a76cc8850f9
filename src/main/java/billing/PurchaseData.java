/*
 * Offers two ways to construct a purchase record: a full form with signature, payload, quantity
 * and state, and a short form with identifiers only.
 */
package billing;

public class PurchaseData {
    public PurchaseData(String orderId, String packageName, String productId, String purchaseToken, String signature, String developerPayload, boolean isSubscription, int quantity, int purchaseState) {
    }

    public PurchaseData(String orderId, String packageName, String productId, String purchaseToken, boolean isSubscription) {
    }
}
