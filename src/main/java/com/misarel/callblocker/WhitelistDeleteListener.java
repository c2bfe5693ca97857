/*
 * Handles the one-entry menu built by WhitelistItemClickListener, where index 0 is delete. For the
 * contact at the stored list position, it removes all of its numbers from the whitelist store and
 * reloads the activity's list. It then drops each number from the block list cache's allowed set
 * when a cache exists, and finally refreshes the calls list.
 */
package com.misarel.callblocker;

import android.content.DialogInterface;
import android.widget.ListView;

public final class WhitelistDeleteListener implements DialogInterface.OnClickListener {
    final WhitelistActivity activity;
    private int position;

    public WhitelistDeleteListener(WhitelistActivity whitelistActivity, int position) {
        activity = whitelistActivity;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                ListView list = (ListView) activity.findViewById(R.id.listWhitelist);
                BlockedPhonesAdapter adapter = (BlockedPhonesAdapter) list.getAdapter();
                // Skips the removal if the list now holds no row at the saved position; the calls
                // list is still refreshed.
                if (adapter.getCount() > position) {
                    ContactInfo contact = adapter.getBlockedPhone(position);
                    BlockListRepository.removeAllFromWhitelist(activity, contact.phoneNumbers);
                    activity.loadWhitelist();
                    if (BlockListCache.getInstance() != null) {
                        for (int i = 0; i < contact.phoneNumbers.size(); i++)
                            BlockListCache.removeAllowedNumber(activity, contact.phoneNumbers.get(i));
                    }
                }
                CallsFragment.refreshCallList();
                break;
            default:
                break;
        }
    }
}
