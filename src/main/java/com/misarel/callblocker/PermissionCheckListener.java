/*
 * Dialog button handler that opens the app's system settings through
 * CheckPermissionsActivity.openAppSettings, using the context it was built with, whichever button
 * index arrives.
 */
package com.misarel.callblocker;

import android.content.Context;
import android.content.DialogInterface;

final class PermissionCheckListener implements DialogInterface.OnClickListener {
    final BlockedListFragment fragment;
    final Context context;

    PermissionCheckListener(BlockedListFragment blockedListFragment, Context context) {
        this.fragment = blockedListFragment;
        this.context = context;
    }
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        CheckPermissionsActivity.openAppSettings(this.context);
    }
}
