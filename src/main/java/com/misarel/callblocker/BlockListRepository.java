/*
 * Reads and writes the blocked-number and whitelist tables through the app's content provider, and
 * keeps int settings in a private SharedPreferences file. Numbers pass through
 * PhoneUtils.normalizeNumber before they are stored or removed, so lookups compare against the
 * stored form. Each add first queries for an existing row and inserts only when none is found.
 * Query helpers return an empty Vector or false when the resolver returns no cursor, and they
 * close each cursor they open.
 */
package com.misarel.callblocker;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Vector;

public final class BlockListRepository {
    /**
     * Returns the stored phone strings in cursor order, one per whitelist row, without normalizing
     * them again.
     */
    public static Vector<String> getWhitelist(Context context) {
        String[] projection = new String[]{"_id", "phone"};
        Cursor cursor = context.getContentResolver().query(WhitelistContract.CONTENT_URI, projection, null, null, null);
        Vector<String> whitelist = new Vector();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                whitelist.add(cursor.getString(cursor.getColumnIndex("phone")));
            }
            cursor.close();
        }
        return whitelist;
    }

    /**
     * Removes the single call/SMS row whose _id equals id; an unknown id deletes nothing.
     */
    public static void deleteCallSmsById(Context context, long id) {
        context.getContentResolver().delete(CallSmsContract.CONTENT_URI, "_id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * The number is normalized once, then inserted only if isInWhitelist finds no row with that
     * exact form. Adding the same number twice therefore keeps one row.
     */
    public static void addToWhitelist(Context context, String phone) {
        ContentValues values = new ContentValues();
        String cleanPhone = PhoneUtils.normalizeNumber(context, phone);
        if (!isInWhitelist(context, cleanPhone)) {
            values.put("phone", cleanPhone);
            context.getContentResolver().insert(WhitelistContract.CONTENT_URI, values);
        }
    }

    /**
     * Writes to the same preferences file that getIntSetting reads. commit writes synchronously,
     * so the value is stored by the time this returns.
     */
    public static void saveIntSetting(Context context, String key, int value) {
        SharedPreferences.Editor prefs = context.getSharedPreferences("com.misarel.callblocker.Settings", Context.MODE_PRIVATE).edit();
        prefs.putInt(key, value);
        prefs.commit();
    }

    /**
     * Adds one number at a time, so each gets its own normalization and duplicate check; a number
     * repeated in items is stored once.
     */
    public static void addAllToWhitelist(Context context, ArrayList<String> items) {
        for (int i = 0; i < items.size(); i++) {
            addToWhitelist(context, items.get(i));
        }
    }

    public static Vector<String> getBlockedPhones(Context context) {
        String[] projection = new String[]{"_id", "phone"};
        Cursor cursor = context.getContentResolver().query(PhonesContract.CONTENT_URI, projection, null, null, null);
        Vector<String> blocked = new Vector();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                blocked.add(cursor.getString(cursor.getColumnIndex("phone")));
            }
            cursor.close();
        }
        return blocked;
    }

    /**
     * Normalizes first so the delete matches the form addToWhitelist stored; a number that is not
     * listed deletes nothing.
     */
    public static void removeFromWhitelist(Context context, String phone) {
        String cleanPhone = PhoneUtils.normalizeNumber(context, phone);
        context.getContentResolver().delete(WhitelistContract.CONTENT_URI, "phone = ?", new String[]{cleanPhone});
    }

    public static void removeAllFromWhitelist(Context context, ArrayList<String> items) {
        for (int i = 0; i < items.size(); i++) {
            removeFromWhitelist(context, items.get(i));
        }
    }

    public static Vector<String> getBlockedPhonesLike(Context context) {
        String[] projection = new String[]{"_id", "phone"};
        Cursor cursor = context.getContentResolver().query(PhonesContract.CONTENT_URI, projection, "phone LIKE ?", new String[]{"%?"}, null);
        Vector<String> blocked = new Vector();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                blocked.add(cursor.getString(cursor.getColumnIndex("phone")));
            }
            cursor.close();
        }
        return blocked;
    }

    /**
     * Expects an already normalized number and matches it exactly; any row count above zero counts
     * as found.
     */
    public static boolean isInWhitelist(Context context, String cleanPhone) {
        boolean found = false;
        String[] projection = new String[]{"_id", "phone"};
        Cursor cursor = context.getContentResolver().query(WhitelistContract.CONTENT_URI, projection, "phone = ?", new String[]{cleanPhone}, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                found = true;
            }
            cursor.close();
        }
        return found;
    }

    /**
     * The leading % makes the pattern match any whitelisted number ending in suffix; for example,
     * suffix 1234 becomes %1234 and finds a stored 5551234.
     */
    public static boolean isWhitelistedSuffix(Context context, String suffix) {
        boolean found = false;
        String[] projection = new String[]{"_id", "phone"};
        Cursor cursor = context.getContentResolver().query(WhitelistContract.CONTENT_URI, projection, "phone LIKE ?", new String[]{"%" + suffix}, null);
        if (cursor != null) {
            if (cursor.getCount() != 0) {
                found = true;
            }
            cursor.close();
        }
        return found;
    }

    /**
     * Normalizes the number, skips a null result, and inserts only when isBlockedPhone finds no
     * row. phone_token gets the lowercased form.
     */
    public static void addBlockedPhone(Context context, String phone) {
        ContentValues values = new ContentValues();
        String cleanPhone = PhoneUtils.normalizeNumber(context, phone);
        if (cleanPhone != null && !isBlockedPhone(context, cleanPhone)) {
            values.put("phone", cleanPhone);
            values.put("phone_token", cleanPhone.toLowerCase());
            context.getContentResolver().insert(PhonesContract.CONTENT_URI, values);
        }
    }

    /**
     * The caller must pass a number already in stored form. No normalization happens here, and the
     * same string fills both phone and phone_token.
     */
    public static void addBlockedPhoneNormalized(Context context, String normalizedPhone) {
        ContentValues values = new ContentValues();
        if (!isBlockedPhone(context, normalizedPhone)) {
            values.put("phone", normalizedPhone);
            values.put("phone_token", normalizedPhone);
            context.getContentResolver().insert(PhonesContract.CONTENT_URI, values);
        }
    }

    /**
     * Normalizes first, as removeFromWhitelist does, so the delete matches the stored form.
     */
    public static void removeBlockedPhone(Context context, String phone) {
        String cleanPhone = PhoneUtils.normalizeNumber(context, phone);
        context.getContentResolver().delete(PhonesContract.CONTENT_URI, "phone = ?", new String[]{cleanPhone});
    }

    /**
     * The suffix is lowercased and prefixed with %, so 1234 becomes %1234 and matches any blocked
     * number ending in it. A null suffix throws NullPointerException.
     */
    public static boolean isBlockedSuffix(Context context, String suffix) {
        boolean found = false;
        String[] projection = new String[]{"_id", "phone"};
        String likeSuffix = "%" + suffix.toLowerCase();
        Cursor cursor = context.getContentResolver().query(PhonesContract.CONTENT_URI, projection, "phone LIKE ?", new String[]{likeSuffix}, null);
        if (cursor != null) {
            if (cursor.getCount() != 0) {
                found = true;
            }
            cursor.close();
        }
        return found;
    }

    /**
     * Returns 0 when the key has never been saved.
     */
    public static int getIntSetting(Context context, String key) {
        return context.getSharedPreferences("com.misarel.callblocker.Settings", Context.MODE_PRIVATE).getInt(key, 0);
    }

    /**
     * Exact-match duplicate check used by both add methods; the argument is lowercased before the
     * query.
     */
    private static boolean isBlockedPhone(Context context, String cleanPhone) {
        boolean found = false;
        String[] projection = new String[]{"_id", "phone"};
        Cursor cursor = context.getContentResolver().query(PhonesContract.CONTENT_URI, projection, "phone = ?", new String[]{cleanPhone.toLowerCase()}, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                found = true;
            }
            cursor.close();
        }
        return found;
    }
}
