/*
 * Immutable holder for one product's listing text, price and store item details plus the order ID,
 * token and quantity of its purchase; each field is set once in the constructor.
 */
package billing;

import details.ItemDetails;

public class ProductInfo {
    public final String productId;
    public final String title;
    public final String description;
    public final String price;
    public final String orderId;
    public final ItemDetails skuDetails;
    public final int quantity;
    public final String packageName;
    public final String token;
    /**
     * Argument order differs from field order: the item details come fifth, before the package
     * name, token, order ID and quantity.
     */
    public ProductInfo(String productId, String title, String description, String price, ItemDetails skuDetails, String packageName, String token, String orderId, int quantity) {
        this.productId = productId;
        this.title = title;
        this.description = description;
        this.price = price;
        this.skuDetails = skuDetails;
        this.packageName = packageName;
        this.token = token;
        this.orderId = orderId;
        this.quantity = quantity;
    }
}
