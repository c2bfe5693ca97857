package com.misarel.callblocker;

import android.content.DialogInterface;

/**
 * Cancel button of the settings prompt; it holds the fragment but only closes the dialog.
 */
final class CancelDialogListener2 implements DialogInterface.OnClickListener {
    final BlockedListFragment fragment;

    CancelDialogListener2(BlockedListFragment blackListFragment) {
        fragment = blackListFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
