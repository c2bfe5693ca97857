/*
 * Click handler that calls CheckPermissionsActivity.openAppSettings with its stored activity each
 * time the bound view is clicked.
 */
package com.misarel.callblocker;

import android.view.View;

final class OpenSettingsListener implements View.OnClickListener {

    final CheckPermissionsActivity activity;

    OpenSettingsListener(CheckPermissionsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        CheckPermissionsActivity.openAppSettings(activity);
    }
}
