/*
 * Handles the choice from a blocked-list item's menu. Index 0 is the single Delete entry that
 * ListItemClickListener offers; choosing it removes the contact at the stored position from
 * storage and from the cache, then refreshes both lists.
 */
package com.misarel.callblocker;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

public final class DeleteItemListener implements DialogInterface.OnClickListener {
    final BlockedListFragment fragment;
    private int position;

    public DeleteItemListener(BlockedListFragment blockedListFragment, int i) {
        this.fragment = blockedListFragment;
        this.position = i;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Any other index leaves the list unchanged.
        if (i == 0) {
            FragmentActivity activity = this.fragment.getActivity();
            BlockedPhonesAdapter blockedPhonesAdapter = (BlockedPhonesAdapter) ((ListView) this.fragment.getView().findViewById(R.id.listBlockedPhones)).getAdapter();
            // The list may have shrunk since the menu opened, so a position past the end is
            // ignored instead of read.
            if (blockedPhonesAdapter.getCount() > this.position) {
                ContactInfo contactInfo = blockedPhonesAdapter.getBlockedPhone(this.position);
                PhoneUtils.removeBlockedContact(activity, contactInfo);
                // The cache changes only while the cache exists; the list and call log are
                // refreshed after storage changes.
                if (BlockListCache.getInstance() != null) {
                    BlockListCache.removeBlockedNumbers(activity, contactInfo.phoneNumbers);
                }
                this.fragment.updateBlockedList();
                CallsFragment.refreshCallList();
            }
        }
    }

}
