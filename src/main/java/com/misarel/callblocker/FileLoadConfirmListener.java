/*
 * Yes button of the file-load confirmation: hands the chosen path to
 * BlockedListFragment.loadFileFromPath, then dismisses the explorer dialog, reached through the
 * item listener.
 */
package com.misarel.callblocker;

import android.content.DialogInterface;

final class FileLoadConfirmListener implements DialogInterface.OnClickListener {
    final FileItemClickListener clickListener;
    final FileEntry selected;

    FileLoadConfirmListener(FileItemClickListener fileItemClickListener, FileEntry fileEntry) {
        this.clickListener = fileItemClickListener;
        this.selected = fileEntry;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BlockedListFragment.loadFileFromPath(this.selected.path);
        this.clickListener.dialog.dismiss();
    }
}
