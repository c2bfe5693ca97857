/*
 * No button of the rating dialog. RateAppHelper.onRateNo turns the prompt off, records the time
 * and dismisses it.
 */
package com.misarel.callblocker;

import android.content.Context;
import android.content.DialogInterface;

final class RateNoClickListener implements DialogInterface.OnClickListener {
    final Context context;

    RateNoClickListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        RateAppHelper.onRateNo(this.context, dialog);
    }
}
