package com.misarel.callblocker;

import android.app.Activity;
import android.content.Context;

/**
 * Keeps the no-ads purchase in the preferences, so that it lasts.
 */
public final class AdFreeHelper {
    private final Context context;

    AdFreeHelper(Context context) {
        this.context = context;
    }

    public final void setNoAdsPurchased(boolean purchased) {
        PreferenceUtils.putBoolean(context, "pref_no_ads_purchased", purchased);
    }

    public final boolean isNoAdsPurchased(Context context) {
        return PreferenceUtils.getBoolean(context, "pref_no_ads_purchased", false);
    }

    // Stops the activity's ad view
    public static void disableAds(Activity activity) {
        ((CallBlockerActivity) activity).adView.destroy();
    }
}
