package com.misarel.callblocker;

import android.content.Context;

final class BlockCallsChangeListener implements android.support.v7.preference.Preference.OnPreferenceChangeListener {
    final SettingsFragment fragment;

    BlockCallsChangeListener(SettingsFragment settingsFragment) {
        fragment = settingsFragment;
    }

    @Override
    public final boolean onPreferenceChange(android.support.v7.preference.Preference preference, Object o) {
        Context context = fragment.getActivity();
        PreferenceUtils.putBoolean(context, "pref_block_calls_option", (Boolean) o);
        // The new value is saved first, so that the service acts on it at once.
        BlockService.updateBlocking(context);
        return true;
    }
}
