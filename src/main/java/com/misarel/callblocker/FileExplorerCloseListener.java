/*
 * Close-button handler that dismisses the whole file explorer dialog without loading anything.
 */
package com.misarel.callblocker;

import android.view.View;

final class FileExplorerCloseListener implements View.OnClickListener {
    final FileExplorerDialog dialog;

    FileExplorerCloseListener(FileExplorerDialog fileExplorerDialog) {
        this.dialog = fileExplorerDialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
    }
}
