package com.misarel.callblocker;

import android.content.Context;

final class BlockCallsChangeListener implements android.support.v7.preference.q {
    final SettingsFragment fragment;

    BlockCallsChangeListener(SettingsFragment settingsFragment) {
        fragment = settingsFragment;
    }

    @Override
    public final boolean a(Object o) {
        Context context = fragment.getActivity();
        PreferenceUtils.saveBooleanSetting(context, "pref_block_calls_option", (Boolean) o);
        return true;
    }
}
