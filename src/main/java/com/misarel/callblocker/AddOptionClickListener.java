/*
 * Routes a tap in the add chooser to the screen that handles it. The tapped index is looked up in
 * the id list built beside the labels, so matching is on string resource ids rather than
 * positions. List-based options open AddListActivity and typed options open AddManuallyActivity,
 * each with its own add type.
 */
package com.misarel.callblocker;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import java.util.Vector;

final class AddOptionClickListener implements DialogInterface.OnClickListener {
    final Activity activity;
    final Vector<Integer> items;
    final int dialogMode;

    AddOptionClickListener(Vector<Integer> items, Activity activity, int dialogMode) {
        this.items = items;
        this.activity = activity;
        this.dialogMode = dialogMode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent;
        // The branches differ only in target activity and add type: calls log gets 1, contacts 2,
        // messages 3 and starts-with 5.
        if (this.items.get(which) == R.string.from_calls_log) {
            intent = new Intent(this.activity, AddListActivity.class);
            // The whitelist extra is true only in whitelist mode.
            intent.putExtra(IntentExtras.EXTRA_WHITELIST, this.dialogMode == AddDialogs.whitelistMode);
            intent.putExtra(IntentExtras.EXTRA_ADD_TYPE, 1);
        } else if (this.items.get(which) == R.string.from_contacts) {
            intent = new Intent(this.activity, AddListActivity.class);
            intent.putExtra(IntentExtras.EXTRA_WHITELIST, this.dialogMode == AddDialogs.whitelistMode);
            intent.putExtra(IntentExtras.EXTRA_ADD_TYPE, 2);
        } else if (this.items.get(which) == R.string.from_messages_log) {
            intent = new Intent(this.activity, AddListActivity.class);
            intent.putExtra(IntentExtras.EXTRA_WHITELIST, this.dialogMode == AddDialogs.whitelistMode);
            intent.putExtra(IntentExtras.EXTRA_ADD_TYPE, 3);
        } else if (this.items.get(which) == R.string.starts_with) {
            intent = new Intent(this.activity, AddManuallyActivity.class);
            intent.putExtra(IntentExtras.EXTRA_WHITELIST, this.dialogMode == AddDialogs.whitelistMode);
            intent.putExtra(IntentExtras.EXTRA_ADD_TYPE, 5);
        } else {
            intent = new Intent(this.activity, AddManuallyActivity.class);
            intent.putExtra(IntentExtras.EXTRA_WHITELIST, this.dialogMode == AddDialogs.whitelistMode);
            intent.putExtra(IntentExtras.EXTRA_ADD_TYPE, 4);
        }
        // Started for a result with request code 10101, so the hosting activity receives the
        // outcome in onActivityResult under that code.
        this.activity.startActivityForResult(intent, 10101);
    }
}
