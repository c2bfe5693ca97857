/*
 * On confirmation, deletes every row under PhonesContract.CONTENT_URI using a null selection. It
 * then clears the in-memory block list cache if one exists, and finally redraws the fragment's
 * list from the now empty store.
 */
package com.misarel.callblocker;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;

final class DeleteAllConfirmListener implements DialogInterface.OnClickListener {
    final BlockedListFragment fragment;
    final Context context;

    DeleteAllConfirmListener(BlockedListFragment blockedListFragment, Context context) {
        this.fragment = blockedListFragment;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ContentResolver contentResolver = context.getContentResolver();
        contentResolver.delete(PhonesContract.CONTENT_URI, null, null);

        if (BlockListCache.getInstance() != null) BlockListCache.clearCache();

        // The list is refreshed last so it reads the store after the deletion.
        fragment.updateBlockedList();
    }
}
