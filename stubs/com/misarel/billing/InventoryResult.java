// Stand-in for the app store's billing library (not served here): the purchases a query found.
package com.misarel.billing;

import java.util.Set;

public final class InventoryResult {
    private final Set<String> purchases;

    InventoryResult(Set<String> purchases) {
        this.purchases = purchases;
    }

    public boolean hasPurchase(String sku) {
        return purchases.contains(sku);
    }
}
