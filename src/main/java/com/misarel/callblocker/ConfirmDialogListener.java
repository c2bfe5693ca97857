/*
 * Dialog button handler that asks its BlockedListFragment to show the file-saved dialog for any
 * button it is attached to; it does not dismiss the clicked dialog itself.
 */
package com.misarel.callblocker;

import android.content.DialogInterface;

final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final BlockedListFragment fragment;

    ConfirmDialogListener(BlockedListFragment blockedListFragment) {
        this.fragment = blockedListFragment;
    }
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.fragment.showFileSavedDialog();
    }

}
