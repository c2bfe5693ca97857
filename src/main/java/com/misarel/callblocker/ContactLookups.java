/*
 * Lazily creates a single shared ContactLookup. Only on that first call does it load contacts, and
 * only if both READ_CONTACTS and READ_CALL_LOG are granted. Later calls return the same object
 * without checking permissions again.
 */
package com.misarel.callblocker;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

public final class ContactLookups {
    static ContactLookup lookup;
    public static ContactLookup getLookup(Context ctx) {
        if (lookup == null) {
            lookup = new ContactLookup();
            boolean canReadContacts = ActivityCompat.checkSelfPermission(ctx, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
            boolean canReadCallLog = ActivityCompat.checkSelfPermission(ctx, Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED;
            if (canReadContacts && canReadCallLog) {
                lookup.loadContacts(ctx);
            }
        }
        return lookup;
    }
}
