package com.misarel.callblocker;

/**
 * The block-all, hidden and unknown switches: the running blocker reads these options from
 * BlockListCache, so each new value goes there at once; the switch itself stores it.
 */
final class BlockOptionChangeListener implements android.support.v7.preference.Preference.OnPreferenceChangeListener {

    @Override
    public final boolean onPreferenceChange(android.support.v7.preference.Preference preference, Object o) {
        BlockListCache.cacheOptionValue(preference.getKey(), (Boolean) o);
        return true;
    }
}
