package com.calravo.tenpics.download;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.calravo.tenpics.util.InfoDao;
import com.calravo.tenpics.vo.Info;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

/**
 * 文件下载帮组类,可以开启多个线程进行下载,可以支持暂停断点续传,比较适用于大文件的下载
 */

public class Downloader {
	/**
	 * dao is also the monitor that paused threads wait on; resumeDownload and delete lock this
	 * same object.
	 */
	private InfoDao dao;
	private Long fileLen;
	/**
	 * One counter shared by every DownloadThread; each thread adds the bytes it reads under the
	 * Downloader's lock, and the sum is sent as progress.
	 */
	private Long done = 0l;
	private Handler handler;
	private boolean isPause = false;
	private boolean isDelete = false;
	private Context context;

	public Downloader(Context context, Handler handler) {
		this.context = context;
		this.dao = new InfoDao(context);
		System.out.println(dao);
		this.handler = handler;
	}

	public void download(String path, int th_count) throws Exception {
		URL url = new URL(path);
		HttpClient client_b = new DefaultHttpClient();

		HttpConnectionParams.setConnectionTimeout(client_b.getParams(), 20000);

		HttpGet get_b = new HttpGet(path);
		HttpResponse response_b = client_b.execute(get_b);
		int sc = response_b.getStatusLine().getStatusCode();
		// Only the status and length are needed; the body is left unread and the connection dropped.
		get_b.abort();
		if (sc == 200) {
			fileLen = response_b.getEntity().getContentLength();
			String filename = path.substring(path.lastIndexOf("/") + 1);
			File file = new File(Environment.getExternalStorageDirectory(),
					filename);
			RandomAccessFile raf = new RandomAccessFile(file, "rws");
			// Sizing the file to the full length up front lets each thread seek to its offset and
			// write without the file growing.
			raf.setLength(fileLen);
			raf.close();

			Message message = new Message();
			message.what = 0;
			message.getData().putLong("fileLen", fileLen);
			handler.sendMessage(message);

			// Ceiling division so th_count parts cover the whole file, e.g. 1000 bytes over 3
			// threads gives 334 each.
			Long th_len = (fileLen + th_count - 1) / th_count;

			for (int i = 0; i < th_count; i++) {
				new DownloadThread(url, file, th_len, i).start();
			}
		} else
			throw new IllegalArgumentException("404 path: " + path);
	}

	public void pause() {
		this.isPause = true;
	}

	public void resumeDownload() {
		this.isPause = false;
		// Wakes every thread blocked in dao.wait(), not just one.
		synchronized (dao) {
			dao.notifyAll();
		}
	}

	/**
	 * Sets the pause and delete flags, removes unfinished records for this path under the dao lock
	 * and wakes the threads, which then close their connection and file and end.
	 */
	public void delete(String path) {
		this.isPause = true;
		this.isDelete = true;
		synchronized (dao) {
			dao.deleteUndone(path);
			dao.notifyAll();
		}
	}

	private final class DownloadThread extends Thread {
		private URL url;
		private File file;
		private Long th_len;
		private int id;

		public DownloadThread(URL url, File file, Long th_len, int id) {
			this.url = url;
			this.file = file;
			this.th_len = th_len;
			this.id = id;
		}

		@Override
		public void run() {
			RandomAccessFile eraf = null;
			InputStream in = null;
			try {
				// A stored row means a resumed download; its done value (the bytes this thread already
				// wrote) is added to the shared total and to the start of this thread's segment.
				Info info = dao.query(this.url.toString(), id);
				if (info != null) {
					synchronized (Downloader.this) {
						done += info.getDone();
					}
				} else {
					info = new Info(this.url.toString(), id, 0l);
					dao.insert(info);
				}

				Long start = id * th_len + info.getDone();
				Long end = (id + 1) * th_len - 1;

				HttpClient client = new DefaultHttpClient();

				HttpConnectionParams
						.setConnectionTimeout(client.getParams(), 20000);

				HttpGet get = new HttpGet(url.toString());
				// HTTP byte ranges include both ends, hence end is one byte before the next segment.
				get.setHeader("Range", "bytes=" + start + "-" + end);

				HttpResponse response = client.execute(get);
				eraf = new RandomAccessFile(file, "rws");
				eraf.seek(start);
				in = response.getEntity().getContent();
				byte[] bytes = new byte[1024 * 10];
				int len = -1;
				while ((len = in.read(bytes)) != -1) {
					eraf.write(bytes, 0, len);
					info.setDone(info.getDone() + len);
					dao.update(info);
					long sum;
					synchronized (Downloader.this) {
						sum = done += len;
					}

					Message msg = new Message();
					msg.what = 1;
					msg.getData().putLong("done", sum);
					handler.sendMessage(msg);

					// Blocks until resumeDownload, then reopens the connection from this thread's
					// position and seeks the file there, so stream and file position stay in step.
					// After delete it leaves the loop instead.
					if (isPause) {
						synchronized (dao) {
							try {
								while (isPause && !isDelete)
									dao.wait();
								if (isDelete)
									break;
								in.close();

								HttpClient _client = new DefaultHttpClient();
								HttpConnectionParams.setConnectionTimeout(
										_client.getParams(), 20000);
								HttpGet _get = new HttpGet(url.toString());
								_get.setHeader("Range", "bytes="
										+ (id * th_len + info.getDone()) + "-" + end);

								response = _client.execute(_get);
								eraf.seek(id * th_len + info.getDone());
								in = response.getEntity().getContent();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
				in.close();
				eraf.close();

				dao.deleteAll(info.getPath(), fileLen);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (in != null)
						in.close();
					if (eraf != null)
						eraf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
