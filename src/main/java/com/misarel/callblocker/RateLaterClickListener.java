/*
 * Later button of the rating dialog. RateAppHelper.onRateLater records the time and dismisses, so
 * the prompt can return after a week.
 */
package com.misarel.callblocker;

import android.content.Context;
import android.content.DialogInterface;

final class RateLaterClickListener implements DialogInterface.OnClickListener {
    final Context context;

    RateLaterClickListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        RateAppHelper.onRateLater(this.context, dialog);
    }
}
