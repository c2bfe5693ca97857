/*
 * Opens an app-store search for the publisher name taken from resources, using an ACTION_VIEW
 * intent started from the settings fragment, and marks the click handled.
 */
package com.misarel.callblocker;

import android.content.Intent;
import android.net.Uri;

final class OtherAppsClickListener implements android.support.v7.preference.Preference.OnPreferenceClickListener {
    final SettingsFragment fragment;

    OtherAppsClickListener(SettingsFragment settingsFragment) {
        fragment = settingsFragment;
    }

    @Override
    public final boolean onPreferenceClick(android.support.v7.preference.Preference preference) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + fragment.getString(R.string.publisher_name)));
        fragment.startActivity(intent);
        return true;
    }
}
