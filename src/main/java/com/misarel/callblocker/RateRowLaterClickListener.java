/*
 * Later button on the rate-app list row: passes the view's context to RateAppHelper.onRateLater
 * with null as the second argument, then refreshes the list through
 * BlockedListFragment.refreshList.
 */
package com.misarel.callblocker;

import android.view.View;

final class RateRowLaterClickListener implements View.OnClickListener {
    final BlockedPhonesAdapter adapter;

    RateRowLaterClickListener(BlockedPhonesAdapter blockedPhonesAdapter) {
        this.adapter = blockedPhonesAdapter;
    }
    @Override
    public final void onClick(View view) {
        RateAppHelper.onRateLater(view.getContext(), null);
        BlockedListFragment.refreshList();
    }
}
