/*
 * No button of the file-load confirmation: dismisses only that confirmation, so the explorer stays
 * open on the same folder.
 */
package com.misarel.callblocker;

import android.content.DialogInterface;

final class FileLoadCancelListener implements DialogInterface.OnClickListener {
    final FileItemClickListener clickListener;

    FileLoadCancelListener(FileItemClickListener fileItemClickListener) {
        this.clickListener = fileItemClickListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
