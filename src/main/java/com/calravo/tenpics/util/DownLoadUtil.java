/*
 * Downloads a URL by HTTP GET into a local file, with 5-second connect and read timeouts and a 1
 * KB copy buffer. downloadFile and downFile run on a new thread and report back through a Handler
 * message. downloadFile keeps the file only if FileUtil.compareFileAndStream accepts it and
 * deletes it otherwise. getFile blocks the caller, drives a ProgressBar and returns the file or
 * null. Non-200 answers and exceptions send no message. Exceptions are printed and swallowed.
 */
package com.calravo.tenpics.util;

import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadUtil {
	private String urlpath;
	private String filePath;
	private Handler handler;
	private String TAG = "DownLoadUtil";
	
	/**
	 * Passed back untouched next to the file path in the success message.
	 */
	private long time;
	public DownLoadUtil(String urlpath, String filePath, Handler handler,long time) {
		this.urlpath = urlpath;
		this.filePath = filePath;
		this.handler = handler;
		this.time = time;
	}
	public void downloadFile(){
		new Thread() {
			public void run() {
				LogUtil.i(TAG, "下载111");
				try {
					// 1.获取URL
					URL url = new URL(urlpath);
					// 2.在本地创建一个文件
					File file = new File(filePath);
					
					LogUtil.i(TAG, "下载 filePath " + filePath);
					// 3.通过url获取连接
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					// 4.设置请求方式
					conn.setRequestMethod("GET");
					// 5.设置超时时间
					conn.setConnectTimeout(5000);
					conn.setReadTimeout(5000);
					
					int code = conn.getResponseCode();
					if (code == HttpURLConnection.HTTP_OK) {
						// 6.通过连接获取一个输入流
						InputStream in = conn.getInputStream();
						// FileOutputStream creates the file or truncates an existing one before
						// the copy begins.
						OutputStream out = new FileOutputStream(file);
						byte[] buffer = new byte[1024];
						int len = -1;
						
						try {
							while ((len = in.read(buffer)) != -1) {
								// 7.输出
								out.write(buffer, 0, len);
							}
						} finally {
							out.close();
							in.close();
						}
						
						
						
						// The downloaded file and the source URL are given to
						// compareFileAndStream, and its answer alone decides between keeping the
						// file and deleting it.
						if(FileUtil.compareFileAndStream(new File(filePath), urlpath)){
							LogUtil.i(TAG, "成功");
							
							Message msg = new Message();
							LogUtil.i(TAG, "ziazai ");
							// The receiver gets obj as Object[] { path, time } and has to cast
							// both entries. what stays 0.
							msg.obj = new Object[] { filePath,time };
							handler.sendMessage(msg);
						}else{//失败
							new File(filePath).delete();
						}
					} else {
						LogUtil.i(TAG, "下载失败");
						stop();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
		
	}
	
	/**
	 * 下载文件
	 * @param urlpath 	  下载地址
	 * @param filePath	  下载文件路径
	 * @param pb          进度条
	 * @return 下载成功返回文件，否则返回null
	 */
	public static File getFile(String urlpath, String filePath, ProgressBar pb) {
		// Runs on the calling thread. pb must not be null: a null bar throws inside the try, and
		// the method then returns null.
		File file = null;
		try {
			// 1.获取URL
			URL url = new URL(urlpath);
			// 2.在本地创建一个文件
			file = new File(filePath);

			// 3.通过url获取连接
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// 4.设置请求方式
			conn.setRequestMethod("GET");
			// 5.设置超时时间
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			int code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				// 6.通过连接获取一个输入流
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(file);
				// getContentLength gives -1 when the server sends no length, and the bar's maximum
				// is then not the real size.
				pb.setMax(conn.getContentLength());
				byte[] buffer = new byte[1024];
				int len = -1;
				int process = 0;
				try {
					while ((len = in.read(buffer)) != -1) {
						// 7.输出
						out.write(buffer, 0, len);
						process += len;
						pb.setProgress(process);
					}
				} finally {
					out.close();
					in.close();
				}
			} else {
				// A non-200 status returns null. Bytes already written before an exception stay on
				// disk even though null is returned.
				file = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			file = null;
		}
		return file;
	}

	/**
	 * Like downloadFile but without a content check. pb may be null. On success the message
	 * carries tag in what and the path in obj.
	 */
	public static void downFile(final String urlpath, final String filePath, final int tag, final ProgressBar pb, final Handler handler) {
		new Thread() {
			public void run() {
				try {
					LogUtil.i("downFile", "开始下载");
					// 1.获取URL
					URL url = new URL(urlpath);
					// 2.在本地创建一个文件
					File file = new File(filePath);

					// 3.通过url获取连接
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					// 4.设置请求方式
					conn.setRequestMethod("GET");
					// 5.设置超时时间
					conn.setConnectTimeout(5000);
					conn.setReadTimeout(5000);
					int code = conn.getResponseCode();
					LogUtil.i("downFile", "urlpath " + urlpath);
					LogUtil.i("downFile", "filePath " + filePath);
					LogUtil.i("downFile", "code " + code);
					if (code == HttpURLConnection.HTTP_OK) {
						// 6.通过连接获取一个输入流
						InputStream in = conn.getInputStream();
						OutputStream out = new FileOutputStream(file);
						if (pb != null) {
							pb.setMax(conn.getContentLength());
						}
						byte[] buffer = new byte[1024];
						int len = -1;
						int process = 0;
						LogUtil.i("downFile", "下载的进度:" + process);
						try {
							while ((len = in.read(buffer)) != -1) {
								// 7.输出
								out.write(buffer, 0, len);
								process += len;
								if (pb != null) {
									pb.setProgress(process);
								}
							}
						} finally {
							out.close();
							in.close();
						}
						// Sent only after the whole body has been copied and both streams closed.
						// A non-200 status leaves the handler without any message.
						Message msg = new Message();
						msg.what = tag;
						msg.obj = filePath;
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
	}
	

}
