/*
 * Decides when to ask for a store rating and records the user's answer in preferences.
 * shouldShowRateDialog checks install age, an opt-out flag, a weekly cooldown, an app-start count
 * and network state. The yes, later and no handlers each store the current time and log an
 * analytics event, but only yes and no turn the prompt off. Yes also opens the app's store
 * listing.
 */
package com.misarel.callblocker;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateUtils;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class RateAppHelper {
    /**
     * Tries the market scheme first. When no app handles it, the ActivityNotFoundException leads
     * to the same listing on the store website in a browser.
     */
    public static void openStorePage(Context mContext) {
        Uri uri = Uri.parse("market://details?id=" + mContext.getPackageName());
        Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
        rateAppIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            mContext.startActivity(rateAppIntent);
        } catch (ActivityNotFoundException e) {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + mContext.getPackageName())));
        }
    }

    public static void onRateYes(Context context, DialogInterface dialog) {
        PreferenceUtils.putBoolean(context, "pref_show_rate_dialog", false);
        PreferenceUtils.putLong(context, "pref_show_rate_dialog_time", System.currentTimeMillis());
        PreferenceUtils.putBoolean(context, "pref_show_rate_popup_allowed", true);
        openStorePage(context);
        if (dialog != null) {
            dialog.dismiss();
        }
        Bundle bundle = new Bundle();
        FirebaseAnalytics.getInstance(context).logEvent("new2_rate_yes", bundle);
    }

    /**
     * Returns true only when every check passes. For example, with a three-day delay and an
     * install two days old, it returns false before reading any preference.
     */
    public static boolean shouldShowRateDialog(Context mContext, long RATE_DIALOG_DELAY) {
        try {
            if (mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).firstInstallTime + RATE_DIALOG_DELAY > System.currentTimeMillis()) {
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the install-age check is skipped and the remaining
            // checks still run.
            e.printStackTrace();
        }
        if (!PreferenceUtils.getBoolean(mContext, "pref_show_rate_dialog", true)) {
            return false;
        }
        // A stored time of 0 means none was recorded, and it skips the cooldown.
        long timeShown = PreferenceUtils.getLong(mContext, "pref_show_rate_dialog_time");
        // at most once a week
        if (timeShown != 0 && DateUtils.WEEK_IN_MILLIS + timeShown > System.currentTimeMillis()) {
            return false;
        }
        // Four recorded starts returns false here; five passes this check.
        if (PreferenceUtils.getLong(mContext, "pref_app_starts") < 5) {
            return false;
        }
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
            return false;
        }
        return true;
    }

    /**
     * Later leaves pref_show_rate_dialog unchanged, so the prompt can come back a week after this
     * time.
     */
    public static void onRateLater(Context context, DialogInterface dialog) {
        PreferenceUtils.putLong(context, "pref_show_rate_dialog_time", System.currentTimeMillis());
        PreferenceUtils.putBoolean(context, "pref_show_rate_popup_allowed", true);
        if (dialog != null) {
            dialog.dismiss();
        }
        Bundle bundle = new Bundle();
        FirebaseAnalytics.getInstance(context).logEvent("new2_rate_later", bundle);
    }

    public static void onRateNo(Context context, DialogInterface dialog) {
        PreferenceUtils.putBoolean(context, "pref_show_rate_dialog", false);
        PreferenceUtils.putLong(context, "pref_show_rate_dialog_time", System.currentTimeMillis());
        PreferenceUtils.putBoolean(context, "pref_show_rate_popup_allowed", true);
        if (dialog != null) {
            dialog.dismiss();
        }
        Bundle bundle = new Bundle();
        FirebaseAnalytics.getInstance(context).logEvent("new2_rate_no", bundle);
    }
}
