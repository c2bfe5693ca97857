/*
 * Registers the channel on which CallBlockHandler posts blocked-call notifications. Android has no
 * channels below API 26, so there this does nothing.
 */
package com.misarel.callblocker;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * The notification channel of the blocked-call notifications (API 26 and up).
 */
public final class ChannelSetup {
    /**
     * CallBlockHandler's NotificationCompat.Builder names this same id.
     */
    static final String CHANNEL_ID = "blocked_calls";

    public static void createChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Users see the blocked_calls string as the channel's name in system settings, and it
            // gets default importance.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, context.getString(R.string.blocked_calls), NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }
    }
}
