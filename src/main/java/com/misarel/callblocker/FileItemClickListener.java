/*
 * Handles taps in the file explorer list. A folder tap re-lists the dialog in place. A file tap
 * opens a confirmation whose Yes loads that path and whose No closes only the confirmation. The
 * listener keeps the folder shown when it was created, which the '..' entry needs to find the
 * parent.
 */
package com.misarel.callblocker;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

final class FileItemClickListener implements AdapterView.OnItemClickListener {
    final FileListAdapter adapter;
    final FileExplorerDialog dialog;
    final boolean isRoot;
    final String directory;

    FileItemClickListener(FileExplorerDialog fileExplorerDialog, FileListAdapter fileListAdapter, boolean isRoot, String directory) {
        this.dialog = fileExplorerDialog;
        this.adapter = fileListAdapter;
        this.isRoot = isRoot;
        this.directory = directory;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        FileEntry selected = this.adapter.getFileAt(position);
        if (selected.isDirectory) {
            // The '..' entry opens the parent. Other directories open by their own path.
            if (!selected.isUpLink) {
                this.dialog.showDirectory(selected.path);
                return;
            }
            // getParentFile is non-null here because '..' is never listed at '/'.
            this.dialog.showDirectory(new File(this.directory).getParentFile().getAbsolutePath());
            return;
        }
        // A file tap opens a second dialog, so a tap alone does not start a load; the message
        // shows the full path above the prompt.
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this.dialog.context);
        builder.setTitle(R.string.load_from_file);
        builder.setMessage(selected.path + "\n\n" + this.dialog.context.getString(R.string.file_load_confirm_dialog));
        builder.setPositiveButton(this.dialog.context.getResources().getString(R.string.yes), new FileLoadConfirmListener(this, selected));
        builder.setNegativeButton(this.dialog.context.getResources().getString(R.string.no), new FileLoadCancelListener(this));
        builder.create().show();
    }
}
