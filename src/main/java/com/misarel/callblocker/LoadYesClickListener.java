/*
 * Select button of the load-from-file prompt in AddDialogs; calls importDefaultFile with true, as
 * AddDialogs does when no file exists.
 */
package com.misarel.callblocker;

import android.content.DialogInterface;

final class LoadYesClickListener implements DialogInterface.OnClickListener {
    LoadYesClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BlockedListFragment.importDefaultFile(true);
    }
}
