/*
 * Shared constants for DownloadManager, DownloadProvider and DownloadService. The column names
 * must match the CREATE TABLE in DownloadProvider, because the provider passes values straight to
 * SQLite. The SQL strings in DownloadManager and DownloadService, such as "status IN (1,2)" and
 * "status=4", write the status numbers literally and do not follow a change made here.
 */
package com.calravo.tenpics.providers.downloads;

import android.net.Uri;

/**
 * The download table of DownloadProvider: its address, columns and status codes. The columns
 * carry the names that providers.DownloadManager's cursor shows.
 */
public final class Downloads {
	public static final String AUTHORITY = "com.calravo.tenpics.downloads";
	/**
	 * Every operation uses this one uri; the provider does not look at its path.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/my_downloads");

	public static final String _ID = "_id";
	public static final String COLUMN_URI = "uri";
	public static final String COLUMN_TITLE = "title";
	/** The target file; a path ending in "/" is a folder, the name then comes from the uri. */
	public static final String COLUMN_DATA = "_data";
	public static final String COLUMN_LOCAL_URI = "local_uri";
	public static final String COLUMN_MEDIA_TYPE = "media_type";
	public static final String COLUMN_STATUS = "status";
	public static final String COLUMN_REASON = "reason";
	/**
	 * -1 means the size is unknown.
	 */
	public static final String COLUMN_TOTAL_BYTES = "total_size";
	/**
	 * Also the resume point that DownloadService compares with the length of the file on disk.
	 */
	public static final String COLUMN_CURRENT_BYTES = "bytes_so_far";
	public static final String COLUMN_LAST_MODIFICATION = "last_modified_timestamp";
	public static final String COLUMN_IS_VISIBLE_IN_DOWNLOADS_UI = "is_visible_in_downloads_ui";
	/** 0 shows a notification while running, 2 shows none (this provider shows none). */
	public static final String COLUMN_VISIBILITY = "visibility";
	public static final String COLUMN_NOTIFICATION_PACKAGE = "notificationpackage";

	public static final int STATUS_PENDING = 1;
	public static final int STATUS_RUNNING = 2;
	public static final int STATUS_PAUSED = 4;
	public static final int STATUS_SUCCESSFUL = 8;
	public static final int STATUS_FAILED = 16;

	/** Reasons: paused by the app; failed without an HTTP error code. */
	public static final int PAUSED_BY_APP = 4;
	public static final int ERROR_UNKNOWN = 1000;

	/**
	 * Constants only; no instances are made.
	 */
	private Downloads() {
	}
}
