/*
 * Confirms turning the status-bar icon off: it unchecks the switch and hides the status
 * notification. It then restarts BlockService if it is running, or starts it otherwise, and logs
 * an analytics event.
 */
package com.misarel.callblocker;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.preference.SwitchPreferenceCompat;

import com.google.firebase.analytics.FirebaseAnalytics;

final class StatusBarIconYesListener implements DialogInterface.OnClickListener {
    final android.support.v7.preference.PreferenceFragmentCompat fragment;
    final Context context;

    StatusBarIconYesListener(android.support.v7.preference.PreferenceFragmentCompat fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ((SwitchPreferenceCompat) fragment.findPreference("pref_show_status_bar_icon")).setChecked(false);

        BlockService.hideStatusNotification();
        // Either branch starts or restarts the service after the icon has been turned off.
        if (BlockService.isRunning()) BlockService.restart();
        else BlockService.startBlockService(context);
        Bundle bundle = new Bundle();
        FirebaseAnalytics.getInstance(context).logEvent("show_icon_disable_yes", bundle);
    }
}
