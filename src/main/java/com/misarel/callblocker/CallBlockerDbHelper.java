/*
 * Creates the database file callblocker.db at schema version 1 with three tables: callsms, phones
 * (which has an extra phone_token column) and whitelist. onUpgrade leaves existing tables as they
 * are.
 */
package com.misarel.callblocker;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class CallBlockerDbHelper extends SQLiteOpenHelper {
    CallBlockerDbHelper(Context context) {
        super(context, "callblocker.db", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE callsms (_id INTEGER PRIMARY KEY,phone TEXT,message TEXT,time INTEGER,contact_id INTEGER,type INTEGER);");
        db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY,phone TEXT,phone_token TEXT);");
        db.execSQL("CREATE TABLE whitelist (_id INTEGER PRIMARY KEY,phone TEXT);");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
