/*
 * Yes button of the rating dialog. RateAppHelper.onRateYes turns the prompt off, opens the store
 * listing and dismisses.
 */
package com.misarel.callblocker;

import android.content.Context;
import android.content.DialogInterface;

final class RateYesClickListener implements DialogInterface.OnClickListener {
    final Context context;

    RateYesClickListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        RateAppHelper.onRateYes(this.context, dialog);
    }
}
