/*
 * Closes the dialog whose button was pressed, whatever the button index, and does nothing else.
 */
package com.misarel.callblocker;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
