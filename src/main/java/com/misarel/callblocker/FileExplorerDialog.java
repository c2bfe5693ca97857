/*
 * Dialog that browses the file system from external storage and lets the user pick a file.
 * onCreate sets the layout, wires the close button, then calls showDirectory. showDirectory
 * rebuilds the list for one folder: an optional '..' entry, then every child, sorted directories
 * first. Each call installs a fresh adapter and a FileItemClickListener that remembers the folder
 * shown, so navigating means calling showDirectory again.
 */
package com.misarel.callblocker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public final class FileExplorerDialog extends Dialog {
    Context context = null;

    public FileExplorerDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Needs the layout set in onCreate, since it looks up textPath and listFiles by id.
     */
    final void showDirectory(String directory) {
        TextView textPath = (TextView) findViewById(R.id.textPath);
        textPath.setText(directory);
        File[] files = new File(directory).listFiles();
        // A folder that is gone or can't be read lists as empty.
        if (files == null) files = new File[0];
        ArrayList<FileEntry> fileList = new ArrayList<>();
        boolean isRoot = Environment.getExternalStorageDirectory().getAbsolutePath().equals(directory);
        FileEntry parentEntry = new FileEntry();
        // No '..' entry is added at the storage root or at '/'. The user therefore can't climb
        // above the starting folder, and getParentFile is never asked for the parent of '/'.
        if (!isRoot && !directory.equals("/")) {
            parentEntry.name = "..";
            // The up entry carries the current folder, not its parent; the click listener works
            // out the parent.
            parentEntry.path = directory;
            parentEntry.isDirectory = true;
            parentEntry.isUpLink = true;
            fileList.add(parentEntry);
        }
        for (File file : files) {
            FileEntry entry = new FileEntry();
            entry.name = file.getName();
            entry.path = file.getAbsolutePath();
            entry.isDirectory = file.isDirectory();
            entry.isUpLink = false;
            fileList.add(entry);
        }
        Collections.sort(fileList, new FileSortComparator(this));
        FileListAdapter adapter = new FileListAdapter(this.context, fileList);
        ListView listFiles = (ListView) findViewById(R.id.listFiles);
        listFiles.setAdapter(adapter);
        listFiles.setTextFilterEnabled(true);
        listFiles.setOnItemClickListener(new FileItemClickListener(this, adapter, isRoot, directory));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_file_explorer);
        setTitle(R.string.select_file);
        ((Button) findViewById(R.id.buttonClose)).setOnClickListener(new FileExplorerCloseListener(this));
        showDirectory(Environment.getExternalStorageDirectory().getAbsolutePath());
    }
}
