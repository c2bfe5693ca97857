/*
 * Reacts to clicks on the status-bar icon switch, but only while BlockService is running. When the
 * stored preference reads false, it turns the switch back on and asks for confirmation. Yes goes
 * to StatusBarIconYesListener, no only dismisses the dialog, and an analytics event records the
 * attempt. When the preference reads true, it shows the status notification.
 */
package com.misarel.callblocker;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.preference.SwitchPreferenceCompat;

import com.google.firebase.analytics.FirebaseAnalytics;

final class StatusBarIconClickListener implements android.support.v7.preference.Preference.OnPreferenceClickListener {
    final SettingsFragment fragment;

    StatusBarIconClickListener(SettingsFragment settingsFragment) {
        fragment = settingsFragment;
    }

    @Override
    public final boolean onPreferenceClick(android.support.v7.preference.Preference preference) {
        Context context = fragment.getActivity();
        if (BlockService.isRunning()) {
            // Defaults to true when no value has been stored.
            boolean showIcon = PreferenceUtils.getBoolean(context, "pref_show_status_bar_icon", true);

            if (!showIcon) {
                ((SwitchPreferenceCompat) fragment.findPreference("pref_show_status_bar_icon")).setChecked(true);
                // The switch stays on unless the user confirms, in which case
                // StatusBarIconYesListener unchecks it.
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
                builder.setMessage(R.string.status_bar_icon_warning);
                Resources resources = context.getResources();

                DialogInterface.OnClickListener onClickListener = new StatusBarIconYesListener(fragment, context);
                builder.setPositiveButton(resources.getString(R.string.yes), onClickListener);
                DismissDialogListener dismissDialogListener = new DismissDialogListener();
                builder.setNegativeButton(context.getResources().getString(R.string.no), dismissDialogListener);

                builder.create().show();

                Bundle bundle = new Bundle();
                FirebaseAnalytics.getInstance(fragment.getContext()).logEvent("show_icon_disable_try", bundle);
            } else {
                BlockService.showStatusNotification();
            }
        }
        // Returns true in every case, including when the service is not running and nothing
        // happens.
        return true;
    }
}
