/*
 * Yes button on the rate-app list row: calls RateAppHelper.onRateYes with the clicked view's
 * context and null, then refreshes the list through BlockedListFragment.
 */
package com.misarel.callblocker;

import android.view.View;

final class RateRowYesClickListener implements View.OnClickListener {
    final BlockedPhonesAdapter adapter;

    RateRowYesClickListener(BlockedPhonesAdapter blockedPhonesAdapter) {
        this.adapter = blockedPhonesAdapter;
    }
    @Override
    public final void onClick(View view) {
        RateAppHelper.onRateYes(view.getContext(), null);
        BlockedListFragment.refreshList();
    }
}
