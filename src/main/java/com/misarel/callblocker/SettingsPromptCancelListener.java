/*
 * Cancel button of the go-to-settings storage prompt in BlockedListFragment; pressing it only
 * dismisses the dialog.
 */
package com.misarel.callblocker;

import android.content.DialogInterface;

final class SettingsPromptCancelListener implements DialogInterface.OnClickListener {
    final BlockedListFragment fragment;

    SettingsPromptCancelListener(BlockedListFragment blockedListFragment) {
        fragment = blockedListFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
