/*
 * Reads and writes boolean and long values in the default shared preferences, fetching the store
 * anew on each call; every put commits before returning, so a get that follows sees the new value.
 */
package com.misarel.callblocker;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.preference.PreferenceManager;

/**
 * Boolean and long settings in the default shared preferences, the file the settings screen's
 * switches write.
 */
public final class PreferenceUtils {
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }

    /**
     * An unset key reads as 0, the same as a stored zero.
     */
    public static long getLong(Context context, String key) {
        return prefs(context).getLong(key, 0);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).commit();
    }
}
