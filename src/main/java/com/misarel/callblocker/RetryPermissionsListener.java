/*
 * Click handler that passes the activity and its current missingPermissions to
 * CheckPermissionsActivity.filterDeniedPermissions, reading that field at click time.
 */
package com.misarel.callblocker;

import android.view.View;

final class RetryPermissionsListener implements View.OnClickListener {

    final CheckPermissionsActivity activity;

    RetryPermissionsListener(CheckPermissionsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        CheckPermissionsActivity.filterDeniedPermissions(activity, activity.missingPermissions);
    }
}
