/*
 * Every operation is a ContentResolver call on Downloads.CONTENT_URI. DownloadProvider stores the
 * rows and starts DownloadService whenever a write sets status to pending, so enqueue, resume and
 * restart all lead to the service picking the row up. Pause works only by changing the row's
 * status, which the download thread notices on its next progress write. Query and Request are
 * builders whose settings only this class reads.
 */
package com.calravo.tenpics.providers;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.calravo.tenpics.providers.downloads.Downloads;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's own download manager over DownloadProvider: enqueue, query, pause, resume and
 * restart. Status codes are those of Downloads (1 pending, 2 running, 4 paused, 8 done, 16
 * failed).
 */
public class DownloadManager {
	private ContentResolver resolver;
	private String packageName;
	/**
	 * Defaults to false, so until it is set, queries see only rows tagged with packageName.
	 */
	private boolean accessAllDownloads;

	public DownloadManager(ContentResolver resolver, String packageName) {
		this.resolver = resolver;
		this.packageName = packageName;
	}

	/** When false, queries see only the downloads this package enqueued. */
	public void setAccessAllDownloads(boolean accessAllDownloads) {
		this.accessAllDownloads = accessAllDownloads;
	}

	public long enqueue(Request request) {
		ContentValues v = request.values;
		// Tags the row so that the package filter in query finds it; writing status pending is
		// what makes the provider start the service.
		v.put(Downloads.COLUMN_NOTIFICATION_PACKAGE, packageName);
		v.put(Downloads.COLUMN_STATUS, Downloads.STATUS_PENDING);
		// parseId reads the row id from the end of the uri that insert returns; query, pause,
		// resume and restart take that id.
		return ContentUris.parseId(resolver.insert(Downloads.CONTENT_URI, v));
	}

	public Cursor query(Query query) {
		// Starts from "1" so that every filter can be appended with " AND ". Example: ids {5,7}
		// with accessAllDownloads false give "1 AND _id IN (?,?) AND notificationpackage=?" with
		// args ["5","7",packageName].
		StringBuilder where = new StringBuilder("1");
		List<String> args = new ArrayList<String>();
		if (query.ids != null) {
			where.append(" AND _id IN (");
			for (int i = 0; i < query.ids.length; i++) {
				where.append(i == 0 ? "?" : ",?");
				args.add("" + query.ids[i]);
			}
			where.append(")");
		}
		if (query.onlyVisible) {
			where.append(" AND is_visible_in_downloads_ui!=0");
		}
		if (!accessAllDownloads) {
			where.append(" AND notificationpackage=?");
			args.add(packageName);
		}
		// A null projection returns all columns, with rows ordered by _id; the caller closes the
		// cursor.
		return resolver.query(Downloads.CONTENT_URI, null, where.toString(), args.toArray(new String[0]), Downloads._ID);
	}

	public void pauseDownload(long... ids) {
		ContentValues v = new ContentValues();
		v.put(Downloads.COLUMN_STATUS, Downloads.STATUS_PAUSED);
		// Only pending or running rows change; paused, finished and failed rows keep their state.
		v.put(Downloads.COLUMN_REASON, Downloads.PAUSED_BY_APP);
		set(v, "status IN (1,2)", ids);
	}

	public void resumeDownload(long... ids) {
		ContentValues v = new ContentValues();
		v.put(Downloads.COLUMN_STATUS, Downloads.STATUS_PENDING);
		// Only paused rows resume. Writing pending starts the service again, and it continues from
		// bytes_so_far when the file on disk has that length.
		v.put(Downloads.COLUMN_REASON, 0);
		set(v, "status=4", ids);
	}

	/** Downloads again from the start, whatever state the download is in. */
	public void restartDownload(long... ids) {
		ContentValues v = new ContentValues();
		v.put(Downloads.COLUMN_STATUS, Downloads.STATUS_PENDING);
		v.put(Downloads.COLUMN_REASON, 0);
		// Resetting bytes_so_far to 0 means the service never sends a Range request, so the whole
		// file is fetched again; a total of -1 means unknown.
		v.put(Downloads.COLUMN_CURRENT_BYTES, 0);
		v.put(Downloads.COLUMN_TOTAL_BYTES, -1);
		set(v, "1", ids);
	}

	/**
	 * Runs one update per id, each with the state condition, so ids not in that state are passed
	 * over without an error, and an empty ids array changes nothing.
	 */
	private void set(ContentValues v, String state, long[] ids) {
		for (long id : ids) {
			resolver.update(Downloads.CONTENT_URI, v, "_id=? AND " + state, new String[] { "" + id });
		}
	}

	public static class Query {
		private long[] ids;
		private boolean onlyVisible;

		public Query setFilterById(long... ids) {
			this.ids = ids;
			return this;
		}

		public Query setOnlyIncludeVisibleInDownloadsUi(boolean value) {
			onlyVisible = value;
			return this;
		}
	}

	public static class Request {
		private ContentValues values = new ContentValues();

		public Request(Uri uri) {
			// Only the plain http scheme passes; https and other schemes throw.
			if (!"http".equals(uri.getScheme())) {
				throw new IllegalArgumentException("Can only download HTTP URIs: " + uri);
			}
			values.put(Downloads.COLUMN_URI, uri.toString());
		}

		/** A subPath ending in "/" leaves the file name to the download's uri. */
		public Request setDestinationInExternalPublicDir(String dirType, String subPath) {
			File dir = new File(Environment.getExternalStorageDirectory(), dirType);
			// dirType is used directly as a folder under external storage and is created before
			// the service writes there. Example: dirType "Download" with subPath "a.apk" gives
			// <external>/Download/a.apk; with subPath "x/" the path stays <external>/Download/ and
			// the service appends the last segment of the uri.
			dir.mkdirs();
			values.put(Downloads.COLUMN_DATA, subPath.endsWith("/") ? dir.getPath() + "/" : new File(dir, subPath).getPath());
			return this;
		}

		public Request setShowRunningNotification(boolean show) {
			// 0 and 2 are the values described at Downloads.COLUMN_VISIBILITY.
			values.put(Downloads.COLUMN_VISIBILITY, show ? 0 : 2);
			return this;
		}

		public Request setVisibleInDownloadsUi(boolean isVisible) {
			values.put(Downloads.COLUMN_IS_VISIBLE_IN_DOWNLOADS_UI, isVisible);
			return this;
		}
	}
}
