/*
 * Silences the ringer for about one second. It reads the current ringer mode, hands that mode to
 * BlockService.muteRinger, sleeps, and then passes the same mode to BlockService.unmuteRinger.
 */
package com.misarel.callblocker;

import android.content.Context;
import android.media.AudioManager;

final class RingerMuteRunnable implements Runnable {
    final Context context;

    RingerMuteRunnable(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        AudioManager audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        // The mode is read before muting so that the value from before the call reaches
        // unmuteRinger.
        int ringerMode = audioManager.getRingerMode();
        BlockService.muteRinger(audioManager, ringerMode);
        try {
            // Blocks whichever thread runs this for one second; if interrupted, the trace is
            // printed and unmuteRinger still runs, only sooner.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        BlockService.unmuteRinger(audioManager, ringerMode);
    }

}
