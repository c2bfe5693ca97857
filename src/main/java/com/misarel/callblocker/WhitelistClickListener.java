/*
 * Starts WhitelistActivity from the settings fragment's activity when the whitelist preference is
 * clicked, and returns true to mark the click handled.
 */
package com.misarel.callblocker;

import android.content.Context;
import android.content.Intent;

final class WhitelistClickListener implements android.support.v7.preference.Preference.OnPreferenceClickListener {
    final SettingsFragment fragment;

    WhitelistClickListener(SettingsFragment settingsFragment) {
        fragment = settingsFragment;
    }

    @Override
    public final boolean onPreferenceClick(android.support.v7.preference.Preference preference) {
        Context context = fragment.getActivity();
        Intent intent = new Intent(context, WhitelistActivity.class);
        context.startActivity(intent);
        return true;
    }
}
