/*
 * Opens the SQLite file tenpicsDB3 and creates nine tables when that file is first made; the
 * wrappers below forward straight to SQLiteDatabase. onCreate runs only for a new file and
 * onUpgrade does nothing, so an edited table string here reaches only fresh installs, not
 * databases already on a device.
 */
package com.calravo.tenpics.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库: the tables DatabaseUtil works on. DatabaseUtil reads the columns by position, so the
 * order below is the order of its reads. Every call opens the database again, because DatabaseUtil
 * closes the helper after nearly every operation.
 */
public class DBHelper extends SQLiteOpenHelper {

	/**
	 * The database file name; a different name makes SQLiteOpenHelper create a new, empty file
	 * beside the old one.
	 */
	private static final String DB_NAME = "tenpicsDB3";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases.
	 */
	private static final int VERSION = 1;
	/**
	 * Each entry is a table name followed by its column list, with no CREATE prefix, because
	 * onCreate prepends it. In hot, UNIQUE(content_id, content_type) ON CONFLICT REPLACE makes a
	 * second insert of the same pair replace the earlier row instead of failing.
	 */
	private static final String[] TABLES = {
			"content (_id INTEGER PRIMARY KEY AUTOINCREMENT, content_id INTEGER, content_typeid INTEGER,"
					+ " content TEXT, content_share_value INTEGER, content_comment_value INTEGER,"
					+ " content_srcing_url TEXT, content_thumb_url TEXT, content_gif INTEGER,"
					+ " content_fav_value INTEGER, content_shareurl TEXT, content_time INTEGER, content_isgif TEXT)",
			"favsort (_id INTEGER PRIMARY KEY AUTOINCREMENT, content_id INTEGER, content_typeid INTEGER,"
					+ " content TEXT, content_shareurl TEXT, content_share_value INTEGER,"
					+ " content_comment_value INTEGER, content_srcing_url TEXT, content_thumb_url TEXT,"
					+ " content_gif INTEGER, content_fav_value INTEGER, content_time INTEGER,"
					+ " content_isgif TEXT, content_time_ymd INTEGER)",
			"favorite (_id INTEGER PRIMARY KEY AUTOINCREMENT, content_id INTEGER, content_typeid INTEGER,"
					+ " content TEXT, content_shareurl TEXT, content_share_value INTEGER,"
					+ " content_comment_value INTEGER, content_srcing_url TEXT, content_thumb_url TEXT,"
					+ " content_gif INTEGER, content_fav_value INTEGER, content_time INTEGER, content_isgif TEXT)",
			"cancelfav (_id INTEGER PRIMARY KEY AUTOINCREMENT, content_id INTEGER, content_typeid INTEGER,"
					+ " content_time INTEGER)",
			"hot (_id INTEGER PRIMARY KEY AUTOINCREMENT, content_id INTEGER, title TEXT, content_type INTEGER,"
					+ " imgwidth INTEGER, imgheight INTEGER, share INTEGER, imgurl TEXT, shareurl TEXT,"
					+ " contentUrl TEXT, datetime TEXT, notice TEXT, UNIQUE(content_id, content_type) ON CONFLICT REPLACE)",
			"recommend (_id INTEGER PRIMARY KEY AUTOINCREMENT, content_id INTEGER, title TEXT, imgwidth INTEGER,"
					+ " imgheight INTEGER, share INTEGER, imgurl TEXT, shareurl TEXT, contentUrl TEXT,"
					+ " datetime TEXT, notice TEXT, recommend_typeid INTEGER)",
			"option (_id INTEGER PRIMARY KEY AUTOINCREMENT, otag TEXT, ocontent TEXT, ocomment TEXT,"
					+ " option_typeid INTEGER)",
			"question (_id INTEGER PRIMARY KEY AUTOINCREMENT, qtype INTEGER, qtitle TEXT, qcontent TEXT,"
					+ " qresult TEXT, slink TEXT, spiclink TEXT, question_typeid INTEGER, qauthor TEXT,"
					+ " qtext TEXT, qicon TEXT, qshareurl TEXT, qshare INTEGER, qcomment INTEGER,"
					+ " xid INTEGER, datetime INTEGER)",
			"dingcai (_id INTEGER PRIMARY KEY AUTOINCREMENT, content_id INTEGER, content_typeid INTEGER)" };

	public DBHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (String table : TABLES) {
			// IF NOT EXISTS lets this loop run on a database that already holds some of the tables
			// without an error.
			db.execSQL("CREATE TABLE IF NOT EXISTS " + table);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 只有第一版
	}

	/**
	 * Returns the new row id, or -1 when SQLiteDatabase.insert reports an error.
	 */
	public long insert(String table, String nullColumnHack, ContentValues values) {
		return getWritableDatabase().insert(table, nullColumnHack, values);
	}

	/**
	 * Returns the number of rows changed; a null whereClause updates every row.
	 */
	public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		return getWritableDatabase().update(table, values, whereClause, whereArgs);
	}

	/**
	 * Returns the number of rows removed; a null whereClause deletes every row.
	 */
	public int delete(String table, String whereClause, String[] whereArgs) {
		return getWritableDatabase().delete(table, whereClause, whereArgs);
	}

	/**
	 * The returned cursor belongs to the caller, who must close it.
	 */
	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy) {
		return getWritableDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
	}

	/**
	 * For statements with no result; SQL errors surface as SQLException.
	 */
	public void execSQL(String sql) {
		getWritableDatabase().execSQL(sql);
	}
}
