// Stand-in for the app store's billing library (not served here): the answer to a purchase query.
package com.misarel.billing;

public interface PurchaseCallback {
    void onBillingResult(PurchaseResult result, InventoryResult inventory);
}
