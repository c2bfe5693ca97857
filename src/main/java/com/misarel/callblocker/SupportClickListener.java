/*
 * Settings click handler that opens an email draft addressed to the support address in the app's
 * strings, with the app name as subject, through an ACTION_SENDTO mailto intent.
 */
package com.misarel.callblocker;

import android.content.Intent;
import android.net.Uri;

final class SupportClickListener implements android.support.v7.preference.Preference.OnPreferenceClickListener {
    final SettingsFragment fragment;

    SupportClickListener(SettingsFragment settingsFragment) {
        fragment = settingsFragment;
    }

    @Override
    public final boolean onPreferenceClick(android.support.v7.preference.Preference preference) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + fragment.getString(R.string.support_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, fragment.getString(R.string.app_name));
        fragment.startActivity(intent);
        return true;
    }
}
