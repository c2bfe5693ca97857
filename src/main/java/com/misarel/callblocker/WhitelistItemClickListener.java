/*
 * Opens a dialog titled with the tapped row's name and a single delete entry; choosing it is
 * handled by a WhitelistDeleteListener that holds the tapped position.
 */
package com.misarel.callblocker;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

final class WhitelistItemClickListener implements AdapterView.OnItemClickListener {
    final WhitelistActivity activity;

    WhitelistItemClickListener(WhitelistActivity whitelistActivity) {
        activity = whitelistActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final CharSequence[] items = {activity.getString(R.string.delete)};
        android.support.v7.app.AlertDialog.Builder mBuilder = new android.support.v7.app.AlertDialog.Builder(activity);
        // The row layout must contain listItemName, whose text becomes the dialog title.
        TextView textView = (TextView) view.findViewById(R.id.listItemName);
        mBuilder.setTitle(textView.getText());
        mBuilder.setItems(items, new WhitelistDeleteListener(activity, position));
        mBuilder.create().show();
    }
}
