package com.calravo.tenpics.util;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import android.os.AsyncTask;

/** execute(url, path): downloads url into the file at path; a failed download leaves no file. */
public class MyAsyncTask extends AsyncTask<String, Void, Boolean> {

	@Override
	protected Boolean doInBackground(String... params) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(params[0].trim()).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK
					&& FileUtil.save(conn.getInputStream(), params[1], true)) {
				return true;
			}
		} catch (IOException e) {
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		new java.io.File(params[1]).delete();
		return false;
	}
}
