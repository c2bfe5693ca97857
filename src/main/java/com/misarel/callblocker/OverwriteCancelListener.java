/*
 * Dialog button handler that only dismisses its dialog on any button press; the
 * BlockedListFragment it receives is kept but not consulted.
 */
package com.misarel.callblocker;

import android.content.DialogInterface;

final class OverwriteCancelListener implements DialogInterface.OnClickListener {
    final BlockedListFragment fragment;

    OverwriteCancelListener(BlockedListFragment blockedListFragment) {
        this.fragment = blockedListFragment;
    }
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

}
