package com.misarel.callblocker;

import android.content.DialogInterface;

/**
 * Asks for external storage write permission; the stored request code lets the fragment match the
 * permission result.
 */
final class RequestStoragePermissionListener implements DialogInterface.OnClickListener {
    final BlockedListFragment fragment;
    final int requestCode;

    RequestStoragePermissionListener(BlockedListFragment blockedListFragment, int i) {
        this.fragment = blockedListFragment;
        this.requestCode = i;
    }
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.fragment.requestPermissions(new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"}, this.requestCode);
    }

}
