package com.misarel.callblocker;

import android.content.DialogInterface;

/**
 * Closes the dialog by cancelling it, so any cancel listener on it also runs.
 */
final class CancelDialogListener3 implements DialogInterface.OnClickListener {
    final BlockedListFragment fragment;

    CancelDialogListener3(BlockedListFragment blockedListFragment) {
        this.fragment = blockedListFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
