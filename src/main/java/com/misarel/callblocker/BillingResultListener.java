/*
 * Records the outcome of a billing query in adFreeHelper. A failed query clears the no-ads flag,
 * and an inventory holding the no_ads_version purchase sets it. If the flag then reads as
 * purchased, ads are disabled and the ad layout is collapsed.
 */
package com.misarel.callblocker;

import android.view.View;
import android.widget.LinearLayout;
import com.misarel.billing.InventoryResult;
import com.misarel.billing.PurchaseCallback;
import com.misarel.billing.PurchaseResult;

final class BillingResultListener implements PurchaseCallback {
    final CallBlockerActivity activity;

    @Override
    public final void onBillingResult(PurchaseResult result, InventoryResult inventory)
    {
        if (result.isFailure()) {
            activity.adFreeHelper.setNoAdsPurchased(false);
        } else if (inventory.hasPurchase("no_ads_version")) {
            activity.adFreeHelper.setNoAdsPurchased(true);
        }

        // The flag is read back here rather than taken from this result. A successful query
        // without the purchase leaves the earlier flag unchanged, and that flag can still hide
        // ads.
        if (activity.adFreeHelper.isNoAdsPurchased(activity)) {
            AdFreeHelper.disableAds(activity);
            ((LinearLayout) activity.findViewById(R.id.layoutAds)).setVisibility(View.GONE);
        }
    }

    BillingResultListener(CallBlockerActivity callBlockerActivity) {
        activity = callBlockerActivity;
    }
}
