/*
 * Sets up the Robolectric host for one run and then stocks it with data. setUp resets the app's
 * static state, registers PhoneProvider under both the contacts and call-log authorities, and
 * grants the permissions. addContact and addCall then insert rows through the app's
 * ContentResolver. setUp must run first, because those inserts reach PhoneProvider only after it
 * is registered. idle drains the main looper, so posted work such as a tab change finishes before
 * the caller reads the views.
 */
package com.misarel.callblocker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import device.PhoneProvider;

/**
 * The host's part for the start and the tests: the phone's contacts and call log (PhoneProvider),
 * the granted permissions, and the app's static state cleared between runs.
 */
final class TestPhone {
    static Application setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Static fields live on between runs in the same JVM, so values left by an earlier run are
        // cleared here, before any activity or service is built.
        ContactLookups.lookup = null;
        BlockService.instance = null;
        BlockService.blockListCache = null;
        BlockListCache.optionCache.clear();
        BlockListCache.allowedNumbers.clear();
        BlockListCache.clearCache();
        Robolectric.setupContentProvider(PhoneProvider.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(PhoneProvider.class, CallLog.AUTHORITY);
        shadowOf(app).grantPermissions(CheckPermissionsActivity.PERMISSIONS);
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        return app;
    }

    static void addContact(long id, String name, String number) {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.CommonDataKinds.Phone.CONTACT_ID, id);
        values.put(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, name);
        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
        RuntimeEnvironment.getApplication().getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, values);
    }

    static void addCall(String number, int type, long date) {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NUMBER, number);
        values.put(CallLog.Calls.TYPE, type);
        values.put(CallLog.Calls.DATE, date);
        // Every inserted call gets the same fixed duration of 30 seconds.
        values.put(CallLog.Calls.DURATION, 30);
        RuntimeEnvironment.getApplication().getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
