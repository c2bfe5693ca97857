/*
 * Backing out of the rating dialog counts as a postponement. It stores the current time so the
 * weekly wait restarts and leaves the opt-out flag alone, then refreshes the blocked list.
 */
package com.misarel.callblocker;

import android.content.Context;
import android.content.DialogInterface;

final class RateCancelListener implements DialogInterface.OnCancelListener {
    final Context context;

    RateCancelListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        PreferenceUtils.putLong(this.context, "pref_show_rate_dialog_time", System.currentTimeMillis());
        BlockedListFragment.refreshList();
    }
}
