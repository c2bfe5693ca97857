/*
 * Maps each content URI to a table through a UriMatcher whose match code is the table's index in
 * TABLES. It then runs query, insert, update and delete on the database from CallBlockerDbHelper.
 * Query cursors are registered on their URI, and every write notifies that URI, so the cursors
 * learn of changes. getType reports no MIME types.
 */
package com.misarel.callblocker;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

/**
 * The app's own tables (phones, whitelist, callsms) behind PhonesContract, WhitelistContract and
 * CallSmsContract. Every change notifies its URI, so loaders and cursor adapters follow.
 */
public final class DataProvider extends ContentProvider {
    /**
     * The order matters: a table's index is its match code, so adding a table here registers it.
     */
    private static final String[] TABLES = {"phones", "whitelist", "callsms"};
    private static final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        for (int i = 0; i < TABLES.length; i++) {
            matcher.addURI("com.misarel.callblocker.DataProvider", TABLES[i], i);
        }
    }

    private CallBlockerDbHelper dbHelper;

    private static String table(Uri uri) {
        int match = matcher.match(uri);
        // A URI with no match, such as a table path with a row id appended, throws instead of
        // reaching a table.
        if (match == UriMatcher.NO_MATCH) throw new IllegalArgumentException("Unknown URI " + uri);
        return TABLES[match];
    }

    @Override
    public boolean onCreate() {
        // No database work is done here. Each operation asks dbHelper for the database.
        dbHelper = new CallBlockerDbHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = dbHelper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
        // The cursor is told when notifyChange fires for this same URI.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails. Either value
        // is appended to the returned URI.
        long id = dbHelper.getWritableDatabase().insert(table(uri), null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // A null selection deletes every row of the table. The count is the number of rows
        // removed.
        int count = dbHelper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
        // Notifies even when no rows changed.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = dbHelper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
