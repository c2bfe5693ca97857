/*
 * Click handler that finishes its stored CheckPermissionsActivity, closing that screen whenever
 * the bound view is tapped.
 */
package com.misarel.callblocker;

import android.view.View;

final class CloseActivityListener implements View.OnClickListener {

    final CheckPermissionsActivity activity;

    CloseActivityListener(CheckPermissionsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
