package com.misarel.callblocker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

/**
 * Registered by BlockService for PHONE_STATE: a ringing number goes to BlockService.blockNumber.
 * BlockService's restart broadcast, from the manifest, starts blocking again when it is on.
 */
public final class CallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.misarel.actions.service_restart".equals(intent.getAction())) {
            BlockService.updateBlocking(context);
        } else if (TelephonyManager.EXTRA_STATE_RINGING.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE))) {
            BlockService.blockNumber(context, intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER));
        }
    }
}
