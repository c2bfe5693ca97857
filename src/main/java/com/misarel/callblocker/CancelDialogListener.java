/*
 * Dialog button handler that cancels its own dialog, whichever button index was pressed.
 */
package com.misarel.callblocker;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
