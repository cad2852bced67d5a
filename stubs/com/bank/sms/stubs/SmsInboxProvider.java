// Stand-in for the device's SMS inbox (content://sms/inbox), which Robolectric has no data for:
// a ContentProvider over an in-memory SQLite table with the columns the app reads (_id, address,
// body), so the wizard's filters run as real SQL. Register it under the authority "sms".
package com.bank.sms.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class SmsInboxProvider extends ContentProvider {
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE inbox (_id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT, body TEXT)");
		return true;
	}

	/** Newest first unless asked otherwise, as the phone's inbox lists them. */
	@Override
	public Cursor query(Uri uri, String projection[], String selection, String selectionArgs[], String sortOrder) {
		// Sorts by _id when no order is given, where the phone's SMS provider defaults to date
		// DESC; this table also has no date column to project.
		return db.query("inbox", projection, selection, selectionArgs, null, null, sortOrder == null ? "_id DESC" : sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, db.insert("inbox", null, values));
	}

	@Override
	public int delete(Uri uri, String selection, String selectionArgs[]) {
		return db.delete("inbox", selection, selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String selectionArgs[]) {
		return db.update("inbox", values, selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return "vnd.android.cursor.dir/sms";
	}
}
