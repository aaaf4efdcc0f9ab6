/*
 * Runs the download on the AsyncTask background thread and returns whether it worked; no result
 * callback is defined here.
 */
package com.calravo.tenpics.util;

import java.io.ByteArrayInputStream;
import java.io.File;

import android.os.AsyncTask;

import com.calravo.tenpics.net.HttpAgent;

/** execute(url, path): downloads url into the file at path; a failed download leaves no file. */
public class MyAsyncTask extends AsyncTask<String, Void, Boolean> {

	@Override
	protected Boolean doInBackground(String... params) {
		byte[] data = HttpAgent.getInstance().getByteData(params[0].trim(), 1);
		if (data != null && FileUtil.save(new ByteArrayInputStream(data), params[1], true)) {
			return true;
		}
		// Removes whatever a failed or partial write left at the path.
		new File(params[1]).delete();
		return false;
	}
}
