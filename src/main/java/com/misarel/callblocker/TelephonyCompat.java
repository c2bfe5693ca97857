package com.misarel.callblocker;

import android.content.Context;
import android.os.Build;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;

import java.lang.reflect.Method;

/**
 * Ends the ringing call. From API 28 TelecomManager does it; below 28 endCall throws, so that
 * BlockService falls back to the phone's hidden ITelephony.
 */
public final class TelephonyCompat {
    public static void endCall() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            throw new UnsupportedOperationException("TelecomManager.endCall needs API 28");
        }
        TelecomManager telecomManager = (TelecomManager) BlockService.instance.getSystemService(Context.TELECOM_SERVICE);
        telecomManager.endCall();
    }

    /**
     * The phone's ITelephony through TelephonyManager's hidden getITelephony, or null.
     */
    public static ITelephony getTelephony(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Method method = TelephonyManager.class.getDeclaredMethod("getITelephony");
            method.setAccessible(true);
            return (ITelephony) method.invoke(telephonyManager);
        } catch (Exception e) {
            return null;
        }
    }
}
