/*
 * A single-table provider: every uri maps to the downloads table, and selections and sort orders
 * pass straight to SQLite. insert and update stamp last_modified_timestamp, then changed notifies
 * observers and starts DownloadService when the written values set status to pending.
 * DownloadManager and DownloadService are its callers, and the service's own progress writes also
 * come back through here.
 */
package com.calravo.tenpics.providers.downloads;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Keeps the downloads in SQLite. Every change is announced on Downloads.CONTENT_URI, and a row
 * that becomes pending starts DownloadService.
 */
public class DownloadProvider extends ContentProvider {
	private static final String TABLE = "downloads";
	private SQLiteOpenHelper helper;

	@Override
	public boolean onCreate() {
		// Created once in downloads.db; the column defaults set total_size to -1 (unknown) and
		// bytes_so_far to 0 for rows that leave them out.
		helper = new SQLiteOpenHelper(getContext(), "downloads.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE downloads (_id INTEGER PRIMARY KEY AUTOINCREMENT, uri TEXT,"
						+ " title TEXT, _data TEXT, local_uri TEXT, media_type TEXT, status INTEGER,"
						+ " reason INTEGER DEFAULT 0, total_size INTEGER DEFAULT -1,"
						+ " bytes_so_far INTEGER DEFAULT 0, last_modified_timestamp INTEGER,"
						+ " is_visible_in_downloads_ui INTEGER DEFAULT 1, visibility INTEGER DEFAULT 0,"
						+ " notificationpackage TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// The uri is not inspected, so row ids must be given in the selection.
		Cursor c = helper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
		// Cursors watch CONTENT_URI, so every later notifyChange lets them refresh.
		c.setNotificationUri(getContext().getContentResolver(), Downloads.CONTENT_URI);
		return c;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Overwrites any timestamp the caller set; the key is added to the caller's own
		// ContentValues object.
		values.put(Downloads.COLUMN_LAST_MODIFICATION, System.currentTimeMillis());
		long id = helper.getWritableDatabase().insert(TABLE, null, values);
		// enqueue always sets status pending, so every new row starts the service.
		changed(values);
		return ContentUris.withAppendedId(Downloads.CONTENT_URI, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		values.put(Downloads.COLUMN_LAST_MODIFICATION, System.currentTimeMillis());
		int n = helper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
		// Notifies only when a row matched, so a status-guarded update that matched nothing starts
		// no service.
		if (n > 0) {
			changed(values);
		}
		return n;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int n = helper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
		// Notifies even when no row was removed.
		getContext().getContentResolver().notifyChange(Downloads.CONTENT_URI, null);
		return n;
	}

	private void changed(ContentValues values) {
		getContext().getContentResolver().notifyChange(Downloads.CONTENT_URI, null);
		Integer status = values.getAsInteger(Downloads.COLUMN_STATUS);
		// Only the written values are checked, not the stored row, so an update that leaves status
		// out never starts the service. Starting a service that is already running just calls its
		// onStartCommand again.
		if (status != null && status == Downloads.STATUS_PENDING) {
			getContext().startService(new Intent(getContext(), DownloadService.class));
		}
	}
}
