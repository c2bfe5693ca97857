/*
 * Dialog button handler that deletes rows behind CallSmsContract.CONTENT_URI through the content
 * resolver.
 */
package com.misarel.callblocker;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

final class ClearBlockedCallsListener implements DialogInterface.OnClickListener {

    final Context context;

    ClearBlockedCallsListener(Context context) {
        super();
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Uri callSmsUri = CallSmsContract.CONTENT_URI;
        // A null selection and null arguments apply no filter, so every row is deleted.
        context.getContentResolver().delete(callSmsUri, null, null);
    }
}
