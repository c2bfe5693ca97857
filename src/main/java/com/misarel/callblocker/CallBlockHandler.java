/*
 * Records one blocked call and, when the notification setting allows, posts a notification for it.
 * onStartCommand reads the number from the intent and inserts a callsms row holding the number,
 * the current time and TYPE_CALL through the content resolver. The notification points at
 * CallBlockerActivity with flag_view_log set. The service finishes its work within the one call
 * and then stops itself by its start id.
 */
package com.misarel.callblocker;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

/**
 * Started by BlockService with EXTRA_PHONE after a block: logs the call in the blocked log and
 * notifies of it, then stops itself.
 */
public final class CallBlockHandler extends Service {
    /**
     * The type of a blocked call in the callsms table.
     */
    static final int TYPE_CALL = 1;

    @Override
    public IBinder onBind(Intent intent) {
        // Never bound: the service is only started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String phone = intent.getStringExtra(IntentExtras.EXTRA_PHONE);
        ContentValues values = new ContentValues();
        values.put("phone", phone);
        values.put("time", System.currentTimeMillis());
        values.put("type", TYPE_CALL);
        // The insert goes through DataProvider, which notifies CONTENT_URI, so any open log list
        // reloads.
        getContentResolver().insert(CallSmsContract.CONTENT_URI, values);

        // A setting that was never saved reads as on.
        if (PreferenceUtils.getBoolean(this, "pref_show_notifications_blocking", true)) {
            // On API 26 and up, a notification shows only if its channel exists. Below that,
            // createChannel does nothing.
            ChannelSetup.createChannel(this);
            // The tap opens the blocked log on the Calls page.
            Intent logIntent = new Intent(this, CallBlockerActivity.class);
            logIntent.putExtra("flag_view_log", true);
            // NEW_TASK is needed because a service, not an activity, starts the screen. CLEAR_TOP
            // closes anything stacked above an existing instance.
            logIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // With request code 1 and FLAG_UPDATE_CURRENT, a pending intent that already exists
            // gets this intent's extras instead of keeping old ones.
            PendingIntent contentIntent = PendingIntent.getActivity(this, 1, logIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            // A hidden number shows the hidden_number text. Any other number shows the first
            // matching contact name, or the number itself.
            String caller = PhoneUtils.isHiddenNumber(phone) ? getString(R.string.hidden_number) : PhoneUtils.getCallerName(this, phone);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, ChannelSetup.CHANNEL_ID);
            builder.setContentIntent(contentIntent);
            builder.setContentTitle(getString(R.string.blocked_calls));
            builder.setContentText(getString(R.string.call_blocked, caller));
            builder.setSmallIcon(R.drawable.ic_status);
            builder.setAutoCancel(true);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // The fixed id 10002 means each new block replaces the last notification instead of
            // adding another.
            notificationManager.notify(10002, builder.build());
        }
        // stopSelf(startId) stops only if no later start has come in. After two quick blocks, the
        // service lives until the second one is handled.
        stopSelf(startId);
        // If the process is killed, the system does not restart the service for this start.
        return START_NOT_STICKY;
    }
}
