/*
 * When the rate preference is clicked, opens the app's store page through RateAppHelper, then logs
 * a Firebase Analytics event with an empty bundle. It returns true so the click counts as handled.
 */
package com.misarel.callblocker;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

final class RateAppClickListener implements android.support.v7.preference.Preference.OnPreferenceClickListener {
    final SettingsFragment fragment;

    RateAppClickListener(SettingsFragment settingsFragment) {
        fragment = settingsFragment;
    }

    @Override
    public final boolean onPreferenceClick(android.support.v7.preference.Preference preference) {
        Context context = fragment.getContext();
        RateAppHelper.openStorePage(context);
        Bundle bundle = new Bundle();
        FirebaseAnalytics.getInstance(context).logEvent("new2_rate__settings", bundle);
        return true;
    }
}
