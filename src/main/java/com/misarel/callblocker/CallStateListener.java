/*
 * Passes the incoming number to BlockService.blockNumber each time the phone starts ringing and
 * ignores every other call state.
 */
package com.misarel.callblocker;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public final class CallStateListener extends PhoneStateListener {
    private Context context;

    public CallStateListener(Context con) {
        context = con;
    }

    @Override
    public final void onCallStateChanged(int state, String incomingNumber) {
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                BlockService.blockNumber(incomingNumber);
                break;

            default:
                break;
        }
    }
}
