/*
 * Builds the settings screen from the settings XML and wires its preferences to listeners.
 * onCreatePreferences drops two notification switches from the notifications screen below KitKat
 * and attaches click handlers to the whitelist and support entries. onActivityCreated then
 * attaches change and click handlers to the blocking and status-bar switches, which it reaches by
 * key and casts to SwitchPreferenceCompat.
 */
package com.misarel.callblocker;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceScreen;
import android.support.v7.preference.SwitchPreferenceCompat;
import android.view.View;

public final class SettingsFragment extends android.support.v7.preference.PreferenceFragmentCompat {

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String s) {
        setPreferencesFromResource(R.xml.settings, s);

        // Below API 19 the blocking and incoming notification switches are removed, each only if
        // it is found.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            PreferenceScreen preferenceScreen = (PreferenceScreen) findPreference("pref_notifications");
            if (preferenceScreen != null) {
                Preference pref = findPreference("pref_show_notifications_blocking");
                if(pref != null) preferenceScreen.removePreference(pref);
                pref = findPreference("pref_show_notifications_incoming");
                if(pref != null) preferenceScreen.removePreference(pref);
            }
        }

        Preference pref = findPreference("pref_whitelist");
        if(pref != null) pref.setOnPreferenceClickListener(new WhitelistClickListener(this));

        pref = findPreference("pref_support");
        // pref_support marks the support group: when it exists, the submit-review, other-apps and
        // share entries are expected to exist too, because they are used without null checks.
        if(pref != null) {
            pref.setOnPreferenceClickListener(new SupportClickListener(this));
            findPreference("pref_submit_review").setOnPreferenceClickListener(new RateAppClickListener(this));
            findPreference("pref_other_apps").setOnPreferenceClickListener(new OtherAppsClickListener(this));
            findPreference("pref_share").setOnPreferenceClickListener(new ShareClickListener(this));
        }
    }

    /**
     * The block-calls switch stores its new value itself, the block-all, hidden and unknown
     * switches pass theirs to the running blocker; the status-bar switch reacts to clicks instead.
     */
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The cast requires each of these keys to be declared as a SwitchPreferenceCompat in the
        // XML.
        SwitchPreferenceCompat switchPref = (SwitchPreferenceCompat) findPreference("pref_block_calls_option");
        if(switchPref != null) switchPref.setOnPreferenceChangeListener(new BlockCallsChangeListener(this));

        for (String key : new String[] {"pref_block_all_calls", "pref_block_hidden_calls", "pref_block_unknown_calls"}) {
            switchPref = (SwitchPreferenceCompat) findPreference(key);
            if(switchPref != null) switchPref.setOnPreferenceChangeListener(new BlockOptionChangeListener());
        }

        switchPref = (SwitchPreferenceCompat) findPreference("pref_show_status_bar_icon");
        if(switchPref != null) switchPref.setOnPreferenceClickListener(new StatusBarIconClickListener(this));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Sets the primary background colour and hides the list dividers by making them transparent
     * with zero height.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(getContext(), R.color.primary_background));
        setDivider(new ColorDrawable(Color.TRANSPARENT));
        setDividerHeight(0);
    }
}
