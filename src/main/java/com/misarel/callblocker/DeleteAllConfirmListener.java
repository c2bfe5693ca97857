package com.misarel.callblocker;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;

final class DeleteAllConfirmListener implements DialogInterface.OnClickListener {
    final BlockedListFragment fragment;
    final Context context;

    DeleteAllConfirmListener(BlockedListFragment blackListFragment, Context context1) {
        fragment = blackListFragment;
        context = context1;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ContentResolver contentResolver = context.getContentResolver();
        contentResolver.delete(PhonesContract.CONTENT_URI, null, null);

        BlockListCache blockListCache = BlockListCache.getInstance();
        if (blockListCache != null) BlockListCache.clearCache();

        fragment.updateBlockedList();
    }
}
