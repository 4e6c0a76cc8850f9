/*
 * Describes a purchase outcome as a status code plus a details object.
 */
package billing;

import com.android.billingclient.api.x_2;

public interface PurchaseResult {
    StatusCode getResult();


    x_2 getDetails();
}
