package com.misarel.callblocker;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;

import java.util.Vector;

/**
 * Number forms, contact and call-log lookups on the phone's own providers.
 */
public final class PhoneUtils {

    /**
     * The one stored form of a number: separators dropped, the leading "+" and a "starts with"
     * entry's "?" kept. "+1 555-123-4567" gives "+15551234567".
     */
    public static String normalizeNumber(String number) {
        if (number == null) return null;
        return number.replaceAll("[^0-9+*#?]", "");
    }

    public static String normalizeNumber(Context context, String number) {
        return normalizeNumber(number);
    }

    /**
     * The number in the national format of the phone's country, or as it is when it can't be
     * formatted.
     */
    public static String formatNumber(Context context, String number) {
        String country = context.getResources().getConfiguration().locale.getCountry();
        String formatted = PhoneNumberUtils.formatNumber(number, country);
        return formatted != null ? formatted : number;
    }

    /**
     * Digits alone, e.g. "(555) 123-4567" gives "5551234567".
     */
    public static String cleanNumber(String number) {
        return number.replaceAll("[^0-9]", "");
    }

    /**
     * The key CallFilter looks an incoming number up by; it matches BlockListCache's keys.
     */
    public static String trimNumber(String number) {
        return cleanNumber(number);
    }

    /**
     * Null, empty, or one of the codes the network gives for a private, unknown or payphone
     * caller.
     */
    public static boolean isHiddenNumber(String number) {
        return number == null || number.length() == 0 || number.equals("-1") || number.equals("-2") || number.equals("-3");
    }

    public static boolean isValidNumber(String number) {
        return PhoneNumberUtils.isGlobalPhoneNumber(number);
    }

    public static boolean isCallable(String number) {
        return !isHiddenNumber(number) && !number.contains("?");
    }

    /**
     * The names of the contacts that have the number.
     */
    public static Vector<String> findContacts(Context context, String number) {
        Vector<String> names = new Vector<>();
        if (isHiddenNumber(number)) return names;
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        Cursor cursor = context.getContentResolver().query(uri, new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
            cursor.close();
        }
        return names;
    }

    /**
     * The name of a contact that has the number, else the number itself.
     */
    public static String getCallerName(Context context, String number) {
        Vector<String> names = findContacts(context, number);
        return names.isEmpty() ? number : names.get(0);
    }

    /**
     * The phone's calls, newest first.
     */
    public static Vector<CallEntry> getCallLog(Context context) {
        Vector<CallEntry> calls = new Vector<>();
        String[] projection = {CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.DURATION};
        Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, projection, null, null, CallLog.Calls.DATE + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                CallEntry entry = new CallEntry(null);
                entry.number = cursor.getString(0);
                entry.time = cursor.getLong(1);
                entry.duration = cursor.getLong(2);
                calls.add(entry);
            }
            cursor.close();
        }
        return calls;
    }

    /**
     * Every number of the contact leaves the blacklist.
     */
    public static void removeBlockedContact(Context context, ContactInfo contact) {
        for (String number : contact.phoneNumbers) {
            BlockListRepository.removeBlockedPhone(context, number);
        }
    }
}
