// Stand-in for afinal's FinalHttp: download() really fetches the URL into the target file through
// HttpURLConnection on a worker thread (resuming a partial file with a Range request when asked) and
// reports onStart/onLoading/onSuccess/onFailure on the main thread. A file that is already complete
// gets HTTP 416, reported as onFailure(.., 416, ..) as afinal does.
package net.tsz.afinal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import net.tsz.afinal.http.AjaxCallBack;

public class FinalHttp {
	private static final int START = 0, LOADING = 1, SUCCESS = 2, FAILURE = 3;

	/**
	 * Returns nothing, so a download cannot be stopped; afinal returns an HttpHandler whose stop()
	 * cancels it.
	 */
	public void download(final String url, final String target, final boolean isResume,
			final AjaxCallBack<File> callBack) {
		final Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				Object[] args = (Object[]) msg.obj;
				switch (msg.what) {
				case START:
					callBack.onStart();
					break;
				case LOADING:
					callBack.onLoading((Long) args[0], (Long) args[1]);
					break;
				case SUCCESS:
					callBack.onSuccess((File) args[0]);
					break;
				case FAILURE:
					callBack.onFailure((Throwable) args[0], (Integer) args[1], (String) args[2]);
					break;
				}
			}
		};
		handler.obtainMessage(START, new Object[0]).sendToTarget();
		new Thread("FinalHttp-download") {
			@Override
			public void run() {
				File file = new File(target);
				HttpURLConnection connection = null;
				try {
					long done = isResume && file.exists() ? file.length() : 0;
					connection = (HttpURLConnection) new URL(url).openConnection();
					if (done > 0) {
						connection.setRequestProperty("Range", "bytes=" + done + "-");
					}
					int code = connection.getResponseCode();
					if (code >= 300) {
						handler.obtainMessage(FAILURE, new Object[] { new IOException("HTTP " + code), code,
								code == 416 ? "maybe the file has downloaded completely" : connection.getResponseMessage() })
								.sendToTarget();
						return;
					}
					if (code != HttpURLConnection.HTTP_PARTIAL) {
						done = 0;
					}
					long length = connection.getContentLengthLong();
					long total = length < 0 ? -1 : done + length;
					if (file.getParentFile() != null) {
						file.getParentFile().mkdirs();
					}
					InputStream in = connection.getInputStream();
					OutputStream out = new FileOutputStream(file, done > 0);
					try {
						byte[] buf = new byte[8192];
						long last = 0;
						for (int n; (n = in.read(buf)) != -1;) {
							out.write(buf, 0, n);
							done += n;
							if (System.currentTimeMillis() - last >= 500) {
								last = System.currentTimeMillis();
								handler.obtainMessage(LOADING, new Object[] { total, done }).sendToTarget();
							}
						}
					} finally {
						out.close();
						in.close();
					}
					handler.obtainMessage(LOADING, new Object[] { total, done }).sendToTarget();
					handler.obtainMessage(SUCCESS, new Object[] { file }).sendToTarget();
				} catch (IOException e) {
					handler.obtainMessage(FAILURE, new Object[] { e, 0, e.getMessage() }).sendToTarget();
				} finally {
					if (connection != null) {
						connection.disconnect();
					}
				}
			}
		}.start();
	}
}
