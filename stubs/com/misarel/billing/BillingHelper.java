// Stand-in for the app store's billing library (not served here). A query succeeds with no
// purchase: the user has paid for nothing. Only a test's own call to recordPurchase adds one.
package com.misarel.billing;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;

public final class BillingHelper {
    private static SharedPreferences store(Context context) {
        return context.getSharedPreferences("billing_stand_in", Context.MODE_PRIVATE);
    }

    /** For tests only: the store records a purchase of the item. */
    public static void recordPurchase(Context context, String sku) {
        store(context).edit().putBoolean(sku, true).commit();
    }

    public static void queryPurchases(Context context, PurchaseCallback callback) {
        HashSet<String> purchases = new HashSet<>(store(context).getAll().keySet());
        callback.onBillingResult(new PurchaseResult(false), new InventoryResult(purchases));
    }
}
