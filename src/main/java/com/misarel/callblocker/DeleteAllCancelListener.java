/*
 * Dialog button handler that calls cancel rather than dismiss, so any cancel listener set on the
 * dialog also runs.
 */
package com.misarel.callblocker;

import android.content.DialogInterface;

final class DeleteAllCancelListener implements DialogInterface.OnClickListener {
    final BlockedListFragment fragment;

    DeleteAllCancelListener(BlockedListFragment blockedListFragment) {
        this.fragment = blockedListFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
