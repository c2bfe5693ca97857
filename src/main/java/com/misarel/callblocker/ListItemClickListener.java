/*
 * Opens a one-item Delete menu when a row of the blocked list is tapped, titled with the row's
 * displayed name, and hands the choice to DeleteItemListener along with the tapped position.
 */
package com.misarel.callblocker;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

final class ListItemClickListener implements AdapterView.OnItemClickListener {
    final BlockedListFragment fragment;
    final Context context;

    ListItemClickListener(BlockedListFragment blockedListFragment, Context context) {
        this.fragment = blockedListFragment;
        this.context = context;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // Row 0 may be the rate-app prompt, which is skipped when it has no listItemName view; any
        // row with a name opens the menu, and its index 0 is the one DeleteItemListener acts on.
        if (i > 0 || view.findViewById(R.id.listItemName) != null) {
            CharSequence[] menuItems = {this.fragment.getString(R.string.delete)};
            DeleteItemListener deleteListener = new DeleteItemListener(this.fragment, i);
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this.context);
            // Left-to-right mark keeps phone numbers readable in RTL locales
            builder.setTitle("\u200e" + ((TextView) view.findViewById(R.id.listItemName)).getText());
            builder.setItems(menuItems, deleteListener);
            builder.create().show();
        }
    }
}
