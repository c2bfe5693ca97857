/*
 * No button on the rate-app list row: calls RateAppHelper.onRateNo with the view's context and
 * null, then asks BlockedListFragment to refresh the list.
 */
package com.misarel.callblocker;

import android.view.View;

final class RateRowNoClickListener implements View.OnClickListener {
    final BlockedPhonesAdapter adapter;

    RateRowNoClickListener(BlockedPhonesAdapter blockedPhonesAdapter) {
        this.adapter = blockedPhonesAdapter;
    }
    @Override
    public final void onClick(View view) {
        RateAppHelper.onRateNo(view.getContext(), null);
        BlockedListFragment.refreshList();
    }
}
