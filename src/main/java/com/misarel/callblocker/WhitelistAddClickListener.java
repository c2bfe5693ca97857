/*
 * Opens the add-options dialog in whitelist mode from the whitelist activity when its add button
 * is clicked.
 */
package com.misarel.callblocker;

import android.view.View;

final class WhitelistAddClickListener implements View.OnClickListener {
    final WhitelistActivity activity;

    WhitelistAddClickListener(WhitelistActivity whitelistActivity) {
        activity = whitelistActivity;
    }

    @Override
    public final void onClick(View v) {
        AddDialogs.showAddOptionsDialog(activity, AddDialogs.whitelistMode);
    }
}
