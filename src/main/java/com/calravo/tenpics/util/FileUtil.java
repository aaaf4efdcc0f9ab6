/*
 * File helpers for making and clearing directories, saving a stream and comparing a local file
 * with the size a url reports. Each reports failure as false rather than throwing, except the rm
 * call, which throws IOException when the process can't start.
 */
package com.calravo.tenpics.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileUtil {

	public static boolean makeDirectory(String path) {
		File dir = new File(path);
		// True when the directory already exists or was created; a plain file at path gives false.
		return dir.isDirectory() || dir.mkdirs();
	}

	public static boolean deleteFile(File file) {
		return file.delete();
	}

	/** Removes the directory's contents with rm -r, leaving an empty directory. */
	public static boolean deleteDirectoryWithOSNative(String path) throws IOException {
		Process process = Runtime.getRuntime().exec(new String[] { "rm", "-r", path });
		try {
			int code = process.waitFor();
			// Recreated whatever rm returned; only exit code 0 counts as success.
			new File(path).mkdirs();
			return code == 0;
		} catch (InterruptedException e) {
			return false;
		}
	}

	/** Writes the stream to path; with overwrite false an existing file is kept. The stream is closed. */
	public static boolean save(InputStream in, String path, boolean overwrite) {
		File file = new File(path);
		OutputStream out = null;
		try {
			if (file.exists() && !overwrite) {
				return false;
			}
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			// Both streams are closed on every path, including the early false for an existing
			// file.
			close(out);
			close(in);
		}
	}

	private static void close(java.io.Closeable c) {
		try {
			if (c != null) {
				c.close();
			}
		} catch (IOException e) {
		}
	}

	/** True when the file is as long as the content the url serves (non-empty when the server gives no length). */
	public static boolean compareFileAndStream(File file, String url) {
		if (!file.exists()) {
			return false;
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url.trim()).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// getContentLength sends the request and returns -1 when the server gives no length; a
			// failed connection or the timeouts give false through the catch.
			long length = conn.getContentLength();
			return length < 0 ? file.length() > 0 : file.length() == length;
		} catch (IOException e) {
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
