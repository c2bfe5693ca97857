/*
 * Settings click handler that shares the app's store page. It builds a plain-text ACTION_SEND
 * intent whose text is the store address followed by this app's package name, and opens it through
 * a system chooser titled with the pref_share string.
 */
package com.misarel.callblocker;

import android.content.Intent;

final class ShareClickListener implements android.support.v7.preference.Preference.OnPreferenceClickListener {
    final SettingsFragment fragment;

    ShareClickListener(SettingsFragment settingsFragment) {
        fragment = settingsFragment;
    }

    @Override
    public final boolean onPreferenceClick(android.support.v7.preference.Preference preference) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + fragment.getActivity().getPackageName());
        fragment.startActivity(Intent.createChooser(intent, fragment.getString(R.string.pref_share)));
        // Returning true tells the preference framework the click was handled.
        return true;
    }
}
