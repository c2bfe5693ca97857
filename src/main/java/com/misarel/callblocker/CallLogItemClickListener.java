/*
 * Opens an action dialog when a row of the fragment's active list is tapped. The number comes from
 * the row's cursor. The code then looks up a display name and checks whether the number is
 * whitelisted, matched as a blocked suffix, callable or hidden, and builds the menu labels from
 * those states. The chosen item is handled by CallLogDialogListener, which receives the list view,
 * the row position and the activity.
 */
package com.misarel.callblocker;

import android.app.Activity;
import android.database.Cursor;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

final class CallLogItemClickListener implements AdapterView.OnItemClickListener {

    final CallsFragment fragment;
    final Activity activity;
    final ListView listView;

    CallLogItemClickListener(CallsFragment fragment, Activity activity, ListView listView) {
        super();
        this.fragment = fragment;
        this.activity = activity;
        this.listView = listView;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        Cursor cur = (Cursor) fragment.activeAdapter.getItem(position);
        // Mode 2 rows hold the number in a "number" column, every other mode in a "phone" column.
        int colIndex = cur.getColumnIndex(fragment.mode == 2 ? "number" : "phone");
        String phone = cur.getString(colIndex);
        String name = ContactLookups.getLookup(activity).getDisplayName(activity, phone);
        ArrayList<CharSequence> list = new ArrayList<>();

        boolean inWhitelist = BlockListRepository.isInWhitelist(activity, phone);
        boolean inBlockedSuffix = BlockListRepository.isBlockedSuffix(activity, phone);
        boolean canCall = PhoneUtils.isCallable(phone);
        boolean hidden = PhoneUtils.isHiddenNumber(phone);

        // The add options appear only for a visible number that is neither whitelisted nor matched
        // as a blocked suffix, so neither is offered for a number already covered.
        if (!hidden && !inBlockedSuffix && !inWhitelist)
            list.add(fragment.getString(R.string.add_to_blacklist));
        if (fragment.mode == 3) list.add(fragment.getString(R.string.delete));
        if (canCall) list.add(fragment.getString(R.string.call));
        // In mode 2 a number that is both suffix-blocked and whitelisted is offered blacklist
        // removal only, because the suffix check comes first.
        if (fragment.mode == 2) {
            if (inBlockedSuffix) list.add(fragment.getString(R.string.delete_from_blacklist));
            else if (inWhitelist) list.add(fragment.getString(R.string.delete_from_whitelist));
        }
        if (!hidden && !inBlockedSuffix && !inWhitelist)
            list.add(fragment.getString(R.string.add_to_whitelist));

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (!PhoneUtils.isHiddenNumber(phone)) builder.setTitle(PhoneFormatter.formatLabel(name));
        else builder.setTitle(R.string.hidden_number);
        // The dialog's click index follows the order the labels were added above, which changes
        // with mode and list state.
        builder.setItems(list.toArray(new CharSequence[0]), new CallLogDialogListener(listView, position, activity));
        builder.create().show();
    }
}
