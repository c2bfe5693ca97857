/*
 * Dialog button handler that asks, through the fragment, for write-external-storage permission.
 * The result comes back to the fragment's onRequestPermissionsResult with the request code given
 * to this listener's constructor.
 */
package com.misarel.callblocker;

import android.Manifest;
import android.content.DialogInterface;

final class RequestStoragePermissionListener implements DialogInterface.OnClickListener {
    final BlockedListFragment fragment;
    final int requestCode;

    RequestStoragePermissionListener(BlockedListFragment blockedListFragment, int requestCode) {
        this.fragment = blockedListFragment;
        this.requestCode = requestCode;
    }
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.fragment.requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, this.requestCode);
    }

}
