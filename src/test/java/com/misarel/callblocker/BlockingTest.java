/*
 * Robolectric tests that run blocking as the device would. updateBlocking or the activity asks for
 * BlockService, and runStartedService builds the service from that very intent. ring drives the
 * shadow TelephonyManager from ringing back to idle. A blocked number shows up as a started
 * CallBlockHandler, which ring then runs so the blocked log row and the notification exist before
 * the asserts. Each test starts from the same setUp lists, so the expected results depend on them.
 */
package com.misarel.callblocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.SwitchPreferenceCompat;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Blocking a call end to end: the service as Android starts it, a ringing number, CallBlockHandler
 * and the blocked log; the block-calls and status-bar switches of the Settings page.
 */
@RunWith(RobolectricTestRunner.class)
public class BlockingTest {
    private Application app;

    @Before
    public void setUp() {
        // Each test gets a fresh application. The numbers are stored in spaced forms but rung in
        // bare or international forms, so every match here crosses formats.
        app = TestPhone.setUp();
        BlockListRepository.addBlockedPhone(app, "+1 555-000-1111");
        BlockListRepository.addToWhitelist(app, "555-222-3333");
    }

    // Android runs the service that the app asked for
    private BlockService runStartedService() {
        // If the app started no service this is null and the next line throws, which fails the
        // test.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(BlockService.class.getName(), intent.getComponent().getClassName());
        // startCommand(0, 1) passes flags 0 and start id 1, running onStartCommand after create as
        // Android would.
        return Robolectric.buildService(BlockService.class, intent).create().startCommand(0, 1).get();
    }

    // Rings the number; returns the number CallBlockHandler was started with, after running it
    private String ring(String number) {
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, number);
        // Returning to idle completes the call, so a test can ring again with the phone in its
        // normal state.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        Intent handler = shadowOf(app).getNextStartedService();
        // No handler started means the number was let through; callers assert on this null.
        if (handler == null) return null;
        assertEquals(CallBlockHandler.class.getName(), handler.getComponent().getClassName());
        // The handler is run here, not by the system, so its log write and notification happen
        // before ring returns.
        Robolectric.buildService(CallBlockHandler.class, handler).create().startCommand(0, 1);
        return handler.getStringExtra(IntentExtras.EXTRA_PHONE);
    }

    // The user opens the Settings tab and finds the switch
    private SwitchPreferenceCompat settingsSwitch(CallBlockerActivity activity, String key) {
        // Index 3 is the Settings page; selecting it and idling lets the pager attach that
        // fragment before its preferences are looked up.
        activity.pager.setCurrentItem(3);
        TestPhone.idle();
        SettingsFragment settings = (SettingsFragment) activity.pagerAdapter.getItem(3);
        return (SwitchPreferenceCompat) settings.findPreference(key);
    }

    private int blockedLogCount() {
        // Counts every row of the blocked log through the content provider; the cursor is closed
        // so repeated counts hold no open cursors.
        Cursor cursor = app.getContentResolver().query(CallSmsContract.CONTENT_URI, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void blacklistedCallIsLoggedAndNotified() {
        // updateBlocking only requests the service; runStartedService runs it and isRunning
        // confirms it came up.
        BlockService.updateBlocking(app);
        runStartedService();
        assertTrue(BlockService.isRunning());

        // The handler receives the number as rung, not the spaced form stored on the blacklist.
        assertEquals("+15550001111", ring("+15550001111"));
        Cursor cursor = app.getContentResolver().query(CallSmsContract.CONTENT_URI, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("+15550001111", cursor.getString(cursor.getColumnIndex("phone")));
        assertEquals(CallBlockHandler.TYPE_CALL, cursor.getInt(cursor.getColumnIndex("type")));
        cursor.close();

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Follows the tap intent saved in the posted notification to check where a tap leads.
        Intent tap = shadowOf(shadowOf(manager).getNotification(10002).contentIntent).getSavedIntent();
        assertEquals(CallBlockerActivity.class.getName(), tap.getComponent().getClassName());
        CallBlockerActivity activity = Robolectric.buildActivity(CallBlockerActivity.class, tap).setup().get();
        // Page 1 is Calls; the tap opens it already showing blocked calls, which the toggle label
        // confirms.
        assertEquals(1, activity.pager.getCurrentItem());
        assertTrue(CallsFragment.isBlockedMode());
        assertEquals("Show recent", ((TextView) activity.findViewById(R.id.buttonToggle)).getText());
    }

    @Test
    public void whitelistedAndUnlistedNumbersRingOn() {
        BlockService.updateBlocking(app);
        runStartedService();
        // Neither the whitelisted number nor a number on no list starts a handler, so nothing is
        // logged.
        assertNull(ring("5552223333"));
        assertNull(ring("5557778888"));
        assertEquals(0, blockedLogCount());
    }

    @Test
    public void notificationOffLogsWithoutNotifying() {
        // Only the notification is switched off; the call is still blocked and logged once.
        PreferenceUtils.putBoolean(app, "pref_show_notifications_blocking", false);
        BlockService.updateBlocking(app);
        runStartedService();
        ring("5550001111");
        assertEquals(1, blockedLogCount());
        assertNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(10002));
    }

    @Test
    public void blockCallsSwitchTakesEffectAtOnce() {
        // Here the activity itself requests the service at start, instead of updateBlocking.
        CallBlockerActivity activity = Robolectric.buildActivity(CallBlockerActivity.class).setup().get();
        BlockService service = runStartedService();
        SwitchPreferenceCompat blockCalls = settingsSwitch(activity, "pref_block_calls_option");

        // Turning blocking off saves false and stops the service's foreground state at once, so
        // the next ring starts no handler.
        blockCalls.performClick();
        assertFalse(PreferenceUtils.getBoolean(app, "pref_block_calls_option", true));
        assertTrue(shadowOf(service).isForegroundStopped());
        assertNull(ring("5550001111"));

        // Turning it back on blocks the same number again; a count of 1 shows the ring while off
        // left no row.
        blockCalls.performClick();
        assertNotNull(ring("5550001111"));
        assertEquals(1, blockedLogCount());
    }

    @Test
    public void blockAllSwitchReachesTheRunningBlocker() {
        // A saved contact on no list, so only block-all can block it.
        TestPhone.addContact(1, "Anna Berg", "+1 444-123-4567");
        CallBlockerActivity activity = Robolectric.buildActivity(CallBlockerActivity.class).setup().get();
        runStartedService();
        SwitchPreferenceCompat blockAll = settingsSwitch(activity, "pref_block_all_calls");

        // The switch reaches the already running service, so the very next ring is blocked, and
        // the second click lets it through again.
        blockAll.performClick();
        assertEquals("4441234567", ring("4441234567"));
        blockAll.performClick();
        assertNull(ring("4441234567"));
        assertEquals(1, blockedLogCount());
    }

    @Test
    public void statusIconHidesOnlyAfterConfirmation() {
        CallBlockerActivity activity = Robolectric.buildActivity(CallBlockerActivity.class).setup().get();
        BlockService service = runStartedService();
        // The service went foreground with notification id 10001 when it started.
        assertEquals(10001, shadowOf(service).getLastForegroundNotificationId());
        SwitchPreferenceCompat icon = settingsSwitch(activity, "pref_show_status_bar_icon");

        // The first click only opens a confirmation; the switch stays checked and foreground is
        // kept until the positive button is pressed.
        icon.performClick();
        assertTrue(icon.isChecked());
        assertFalse(shadowOf(service).isForegroundStopped());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idle so the confirmed change is applied before the switch and service are checked.
        TestPhone.idle();
        assertFalse(icon.isChecked());
        assertTrue(shadowOf(service).isForegroundStopped());
        // Hiding the icon stops foreground but the service keeps running.
        assertTrue(BlockService.isRunning());
    }

    @Test
    public void ringerIsMutedForAMomentThenRestored() throws InterruptedException {
        AudioManager audio = app.getSystemService(AudioManager.class);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        // RingerMuteRunnable runs on its own thread; the test assumes it mutes within 300 ms and
        // unmutes before it ends.
        Thread mute = new Thread(new RingerMuteRunnable(app));
        mute.start();
        Thread.sleep(300);
        assertTrue(audio.isStreamMute(AudioManager.STREAM_RING));
        mute.join();
        assertFalse(audio.isStreamMute(AudioManager.STREAM_RING));
    }

    @Test
    public void restartBroadcastStartsBlockingAgain() {
        // The restart broadcast goes straight to CallReceiver.onReceive, which should request
        // BlockService again for runStartedService to find.
        new CallReceiver().onReceive(app, new Intent("com.misarel.actions.service_restart"));
        runStartedService();
        assertNotNull(ring("5550001111"));
    }
}
