/*
 * Array adapter over the explorer's FileEntry list. It inflates one item layout per row and shows
 * the name with an icon. The list given to the constructor is also passed to ArrayAdapter, and
 * getCount, getItem and getView read it directly, so the rows follow that one list.
 */
package com.misarel.callblocker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public final class FileListAdapter extends ArrayAdapter {
    ArrayList<FileEntry> items;
    private LayoutInflater inflater;
    private int layoutRes;

    public FileListAdapter(Context context, ArrayList<FileEntry> list) {
        super(context, R.layout.dialog_file_explorer_item, list);
        this.items = list;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.layoutRes = R.layout.dialog_file_explorer_item;
    }

    public final FileEntry getFileAt(int index) {
        return this.items.get(index);
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return getFileAt(position);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is offered. The icon is an opened folder for '..', a
        // closed folder for other directories and a file icon otherwise.
        if (convertView == null) {
            convertView = this.inflater.inflate(this.layoutRes, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.textFile)).setText(this.items.get(position).name);
        ((ImageView) convertView.findViewById(R.id.imageFolderIcon)).setImageResource(this.items.get(position).isDirectory ? this.items.get(position).isUpLink ? R.drawable.ic_folder_opened : R.drawable.ic_folder : R.drawable.ic_file);
        return convertView;
    }
}
