/*
 * Load button of the load-from-file prompt in AddDialogs; calls importDefaultFile with false.
 */
package com.misarel.callblocker;

import android.content.DialogInterface;

final class LoadNoClickListener implements DialogInterface.OnClickListener {
    LoadNoClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BlockedListFragment.importDefaultFile(false);
    }
}
