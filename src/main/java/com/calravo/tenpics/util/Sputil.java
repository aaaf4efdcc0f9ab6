/*
 * Typed wrappers over one private SharedPreferences file, whose store is also exposed so screens
 * can register change listeners. Reads pick the stored type by the overload of their default; the
 * date checks compare a stored int with today's yyyyMMdd.
 */
package com.calravo.tenpics.util;

import java.text.SimpleDateFormat;
import java.util.Date;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One SharedPreferences file. Every write is committed at once; setting a null String removes the key.
 * The dates stored under "save_date", "save_date_N", "save_tag_N" and "save_page_N" are
 * getDateByNumber() values; the needChange methods say whether that stamp is not today's.
 */
public class Sputil {

	private SharedPreferences sp;

	public Sputil(Context context, String name) {
		sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public SharedPreferences getInstance() {
		return sp;
	}

	public String getValue(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	/**
	 * The overload follows the default's type, so getValue("k", 0) reads an int and getValue("k",
	 * 0L) a long; reading a key with another type than it was written with makes SharedPreferences
	 * throw ClassCastException.
	 */
	public int getValue(String key, int defValue) {
		return sp.getInt(key, defValue);
	}

	public long getValue(String key, long defValue) {
		return sp.getLong(key, defValue);
	}

	public boolean getValue(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	public void setValue(String key, String value) {
		if (value == null) {
			remove(key);
		} else {
			// commit() writes synchronously on the calling thread, so the value is stored when the
			// call returns.
			sp.edit().putString(key, value).commit();
		}
	}

	public void setValue(String key, int value) {
		sp.edit().putInt(key, value).commit();
	}

	public void setValue(String key, long value) {
		sp.edit().putLong(key, value).commit();
	}

	public void setValue(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}

	public void remove(String key) {
		sp.edit().remove(key).commit();
	}

	/** Today as yyyyMMdd. */
	public int getDateByNumber() {
		// Uses the device's default time zone; the yyyyMMdd form makes one int per day, so stamps
		// are compared with plain equality.
		return Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date()));
	}

	private boolean notToday(String key) {
		// A missing key reads as 0, which never equals today, so an unstamped key always asks for
		// a change.
		return sp.getInt(key, 0) != getDateByNumber();
	}

	/** The content of column n was not loaded today ("save_date_"+n). */
	public boolean needChangeIndexContent(Context context, int n) {
		return notToday("save_date_" + n);
	}

	/** Tag n was not opened today ("save_tag_"+n). */
	public boolean needChangeTag(Context context, int n) {
		return notToday("save_tag_" + n);
	}

	/** Page n was not shown today ("save_page_"+n). */
	public boolean needChangePage(Context context, int n) {
		return notToday("save_page_" + n);
	}

	/** The day changed since "save_date" was written. */
	public boolean dateChang() {
		return notToday("save_date");
	}
}
