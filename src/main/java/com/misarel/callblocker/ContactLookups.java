package com.misarel.callblocker;

import android.content.Context;
import android.support.v4.app.ActivityCompat;

public final class ContactLookups {
    static ContactLookup lookup;
    /**
     * Creates the shared lookup once. Contacts are loaded only if both permissions are granted at
     * that first call; a later grant does not load them here.
     */
    public static ContactLookup getLookup(Context ctx) {
        if (lookup == null) {
            lookup = new ContactLookup();
            // 0 is PackageManager.PERMISSION_GRANTED.
            boolean permission1 = ActivityCompat.checkSelfPermission(ctx, "android.permission.READ_CONTACTS") == 0;
            boolean permission2 = ActivityCompat.checkSelfPermission(ctx, "android.permission.READ_CALL_LOG") == 0;
            if (permission1 && permission2) {
                lookup.loadContacts(ctx);
            }
        }
        return lookup;
    }
}
