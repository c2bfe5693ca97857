// Stand-in for the phone's own contacts and call-log providers, which Robolectric does not have:
// a ContentProvider over SQLite that answers the app's queries on ContactsContract (Phone rows,
// PhoneLookup) and CallLog.Calls. The start (StartApp) and the tests register it for the
// authorities ContactsContract.AUTHORITY and CallLog.AUTHORITY and insert a user's data.
package device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;

public class PhoneProvider extends ContentProvider {
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "phone.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Phone rows carry the columns of ContactsContract.CommonDataKinds.Phone. Both
                // authorities' instances open this file, and either may create it first.
                db.execSQL("CREATE TABLE IF NOT EXISTS phones (_id INTEGER PRIMARY KEY, contact_id INTEGER, data1 TEXT, display_name TEXT, photo_thumb_uri TEXT, has_phone_number INTEGER DEFAULT 1)");
                db.execSQL("CREATE TABLE IF NOT EXISTS calls (_id INTEGER PRIMARY KEY, number TEXT, type INTEGER, date INTEGER, duration INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** content://com.android.contacts/data/phones and content://call_log/calls. */
    private static String table(Uri uri) {
        // Only the Phone data rows and the calls table are served, and any other URI throws; the
        // phone's own providers answer many more URIs, such as contacts and raw contacts.
        if (ContactsContract.AUTHORITY.equals(uri.getAuthority()) && uri.getPath().startsWith("/data/phones")) return "phones";
        if ("call_log".equals(uri.getAuthority()) && uri.getPath().startsWith("/calls")) return "calls";
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (uri.getPath().startsWith("/phone_lookup/")) {
            return lookup(uri.getLastPathSegment(), projection);
        }
        Cursor cursor = helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    // PhoneLookup: the contacts with a number that Android counts as the same
    private Cursor lookup(String number, String[] projection) {
        if (projection == null) projection = new String[]{ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup.NUMBER};
        MatrixCursor result = new MatrixCursor(projection);
        Cursor rows = helper.getReadableDatabase().query("phones", new String[]{"contact_id", "display_name", "data1"}, null, null, null, null, null);
        while (rows.moveToNext()) {
            if (!PhoneNumberUtils.compare(number, rows.getString(2))) continue;
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                // Any projected column other than the name and number gets the contact id here,
                // where the phone's provider returns that column's own value.
                row[i] = rows.getString(projection[i].equals(ContactsContract.PhoneLookup.DISPLAY_NAME) ? 1 : projection[i].equals(ContactsContract.PhoneLookup.NUMBER) ? 2 : 0);
            }
            result.addRow(row);
        }
        rows.close();
        return result;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(table(uri), null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is given here, while the phone's providers return one for each URI they
        // serve.
        return null;
    }
}
