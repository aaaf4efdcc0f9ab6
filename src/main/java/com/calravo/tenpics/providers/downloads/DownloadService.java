/*
 * onStartCommand scans the provider for pending and running rows and starts a thread for each id
 * not already in running; that thread runs download and removes the id when it ends. download
 * claims the row by setting it running, streams the body to the file and writes progress back.
 * Every write is conditional on the row's status, so a pause, restart or failure set elsewhere
 * makes the next write match nothing, and the thread stops. Completion is announced from the main
 * thread.
 */
package com.calravo.tenpics.providers.downloads;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Downloads every pending (or interrupted running) row of DownloadProvider over HTTP, one thread
 * per row. Progress goes into the row; a pause or restart of the row stops its thread. A finished
 * download sends android.intent.action.DOWNLOAD_COMPLETE with extra_download_id.
 */
public class DownloadService extends Service {
	/**
	 * Static and synchronized, so worker threads and repeated onStartCommand calls share it. When
	 * add returns false, a thread already owns that id, and a second start for the same row starts
	 * nothing.
	 */
	private static final Set<Long> running = Collections.synchronizedSet(new HashSet<Long>());

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Cursor c = getContentResolver().query(Downloads.CONTENT_URI, null, "status IN (?,?)",
				new String[] { "" + Downloads.STATUS_PENDING, "" + Downloads.STATUS_RUNNING }, null);
		// Each start rescans every matching row, so a start caused by any pending change also
		// picks up rows left running earlier, for example after the process was killed.
		while (c.moveToNext()) {
			final long id = c.getLong(c.getColumnIndexOrThrow(Downloads._ID));
			final String url = c.getString(c.getColumnIndexOrThrow(Downloads.COLUMN_URI));
			final String data = c.getString(c.getColumnIndexOrThrow(Downloads.COLUMN_DATA));
			final long have = c.getLong(c.getColumnIndexOrThrow(Downloads.COLUMN_CURRENT_BYTES));
			if (running.add(id)) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							download(id, url, data, have);
						} finally {
							running.remove(id);
						}
					}
				}).start();
			}
		}
		c.close();
		// START_STICKY asks the system to recreate the service after it is killed; the rescan then
		// restarts the rows that were not finished.
		return START_STICKY;
	}

	private void download(final long id, String url, String data, long have) {
		File file = data.endsWith("/") ? new File(data, Uri.parse(url).getLastPathSegment()) : new File(data);
		ContentValues v = new ContentValues();
		v.put(Downloads.COLUMN_STATUS, Downloads.STATUS_RUNNING);
		v.put(Downloads.COLUMN_DATA, file.getPath());
		v.put(Downloads.COLUMN_LOCAL_URI, Uri.fromFile(file).toString());
		v.put(Downloads.COLUMN_TITLE, file.getName());
		// The claim fails when the row was paused or finished in the meantime, and then nothing is
		// downloaded.
		if (!update(id, v, "status IN (1,2)")) {
			return;
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Asks for a range only when the file on disk is exactly as long as the recorded
			// progress; otherwise the whole file is fetched. Example: bytes_so_far 4096 with a
			// 4096-byte file sends "bytes=4096-".
			if (have > 0 && file.length() == have) {
				conn.setRequestProperty("Range", "bytes=" + have + "-");
			}
			int code = conn.getResponseCode();
			// getResponseCode sends the request; a 4xx or 5xx code becomes the failure reason.
			if (code >= 400) {
				fail(id, code);
				return;
			}
			// A server that ignores Range answers 200 with the whole body, so the count restarts
			// at 0 and the file is overwritten rather than appended to.
			if (code != HttpURLConnection.HTTP_PARTIAL) {
				have = 0;
			}
			v.clear();
			// For a 206 the content length covers only the remaining bytes, so they are added to
			// have. Example: have 4096 and a length of 1000 give 5096, and an unknown length gives
			// -1.
			v.put(Downloads.COLUMN_TOTAL_BYTES, conn.getContentLength() < 0 ? -1 : have + conn.getContentLength());
			v.put(Downloads.COLUMN_MEDIA_TYPE, conn.getContentType());
			file.getParentFile().mkdirs();
			InputStream in = conn.getInputStream();
			// Appends only when resuming; otherwise the file is truncated.
			OutputStream out = new FileOutputStream(file, have > 0);
			try {
				byte[] buf = new byte[8192];
				long last = 0;
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
					have += n;
					// Writes progress about every 300 ms at most; the first chunk always writes,
					// since last starts at 0. The total and media type go out with that first
					// write, and then v.clear drops them.
					if (System.currentTimeMillis() - last > 300) {
						last = System.currentTimeMillis();
						v.put(Downloads.COLUMN_CURRENT_BYTES, have);
						// This return passes through the finally block, which closes both streams;
						// the partial file stays for a later resume.
						if (!update(id, v, "status=2")) {
							return; // paused or restarted
						}
						v.clear();
					}
				}
			} finally {
				out.close();
				in.close();
			}
			// The final total is the number of bytes actually received, which replaces any earlier
			// estimate.
			v.put(Downloads.COLUMN_CURRENT_BYTES, have);
			v.put(Downloads.COLUMN_TOTAL_BYTES, have);
			v.put(Downloads.COLUMN_STATUS, Downloads.STATUS_SUCCESSFUL);
			if (update(id, v, "status=2")) {
				// Posted to the main looper; setPackage limits the broadcast to this app.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						sendBroadcast(new Intent("android.intent.action.DOWNLOAD_COMPLETE")
								.putExtra("extra_download_id", id).setPackage(getPackageName()));
					}
				});
			}
		} catch (IOException e) {
			// Network and file errors mark the row failed with reason ERROR_UNKNOWN.
			fail(id, Downloads.ERROR_UNKNOWN);
		}
	}

	private void fail(long id, int reason) {
		ContentValues v = new ContentValues();
		v.put(Downloads.COLUMN_STATUS, Downloads.STATUS_FAILED);
		v.put(Downloads.COLUMN_REASON, reason);
		// Guarded by status=2, so a row that was paused in the meantime is not marked failed.
		update(id, v, "status=2");
	}

	/** Updates the row only while it is in the given state; false once it has left it. */
	private boolean update(long id, ContentValues v, String state) {
		return getContentResolver().update(Downloads.CONTENT_URI, v, "_id=? AND " + state,
				new String[] { "" + id }) > 0;
	}
}
