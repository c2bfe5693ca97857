package com.misarel.callblocker;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceScreen;
import android.support.v7.preference.SwitchPreferenceCompat;
import android.view.View;

/**
 * Settings screen. Listeners are bound by preference key string, so a key that no longer matches
 * leaves its preference without a listener.
 */
public final class SettingsFragment extends android.support.v7.preference.u {

    @Override
    public final void b(String s) {
        c(s);

        // Below KitKat the two notification toggles are removed from the notifications screen, so
        // they never show there.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            PreferenceScreen preferenceScreen = (PreferenceScreen) a("pref_notifications");
            if (preferenceScreen != null) {
                Preference pref = a("pref_show_notifications_blocking");
                if(pref != null) preferenceScreen.c(pref);
                pref = a("pref_show_notifications_incoming");
                if(pref != null) preferenceScreen.c(pref);
            }
        }

        Preference pref = a("pref_whitelist");
        if(pref != null) pref.a(new WhitelistClickListener(this));

        pref = a("pref_support");
        if(pref != null) {
            pref.a(new SupportClickListener(this));
            a("pref_submit_review").a(new RateAppClickListener(this));
            a("pref_other_apps").a(new OtherAppsClickListener(this));
            a("pref_share").a(new ShareClickListener(this));
        }
    }

    /**
     * The block-calls switch stores its new value itself; the status-bar switch reacts to clicks
     * instead.
     */
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        SwitchPreferenceCompat switchPref = (SwitchPreferenceCompat) a("pref_block_calls_option");
        if(switchPref != null) switchPref.a(new BlockCallsChangeListener(this));

        switchPref = (SwitchPreferenceCompat) a("pref_show_status_bar_icon");
        if(switchPref != null) switchPref.a(new StatusBarIconClickListener(this));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setBackgroundColor(android.support.v4.content.d.c(getContext(), R.color.primary_background));
        a(new ColorDrawable(Color.TRANSPARENT));
        c(0);
    }
}
