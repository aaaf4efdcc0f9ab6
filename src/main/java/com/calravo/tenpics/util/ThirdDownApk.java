/*
 * Downloads an APK over HTTP on a background AsyncTask and streams it into a "tenApp" folder on
 * external storage, moving the caller's ProgressBar as bytes are written. The server's content
 * length is kept in the task's total field and later compared with the saved file's size. On a
 * mismatch the file is deleted and a toast is shown. On a match the URL's hash code is stored as
 * true in the "my_sp" preferences and the file goes to ApkUtil for install. Each DownApk call
 * starts a new, independent task.
 */
package com.calravo.tenpics.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.calravo.tenpics.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ThirdDownApk {
	protected static final String TAG = "ThirdDownApk";
	public Context context;
	public ProgressBar pb;
	Sputil sp;

	/**
	 * The context is used for the failure toasts and for installation. pb must be non-null,
	 * because every stage of the task reads or updates it.
	 */
	public ThirdDownApk(Context context,ProgressBar pb) { // 构造方法 将上下文当参数传过来
		this.context = context;
		this.pb = pb;
		sp = new Sputil(MyApplication.getInstance(),"my_sp");
	}

	/**
	 * path is the download URL. After a complete download its hashCode() also becomes the
	 * preference key that is set to true.
	 */
	public void DownApk(String path) { 
		// 开启线程去异步下载 apk文件
		new AsyncTask<String, Integer, String>() {
			// Written in doInBackground and read in onPostExecute, so the size check can compare
			// the saved file with the length the server reported.
			int total = 0;
			@Override
			protected String doInBackground(String... params) {//后台一直去下载
				String urlPath = params[0];
				try {
					// 新建一个请求启动的url
					URL url = new URL(urlPath);
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					// 设置这个网络请求的方式
					conn.setRequestMethod("GET");
					// 设置这个链接超时的时间
					conn.setConnectTimeout(5000);
					// 获取返回的长度
					final int length = conn.getContentLength();
					total = length;
					
					
					pb.setMax(length);
					// 获取请求返回的状态码
					int code = conn.getResponseCode();
					Log.i(TAG, "进入下载APK文件 "+" 请求的地址："+urlPath+"   下载Apk文件的返回码："+code);
					// Only status 200 produces a file. Any other code falls through to return
					// null, which onPostExecute reports as a failed download.
					if (code == 200) {
						Log.i(TAG, "进入200中1");
						InputStream is = conn.getInputStream();
						Log.i(TAG, "进入200中2");
						// The file name is the text after the last slash, so a URL path ending in
						// /game.apk saves as game.apk.
						String appName = urlPath.substring(urlPath.lastIndexOf("/")+1).trim();
						Log.i(TAG, "appName  "+appName);
						// FileOutputStream replaces any earlier file with the same name, so a
						// repeated download overwrites the previous copy.
						FileOutputStream os = new FileOutputStream(new File(Environment.getExternalStorageDirectory()+"/tenApp",appName));
						int len = -1;
						int count = 0;
						byte[] b = new byte[1024];
						// 当is.read()有可读数据的时候会返回长度，当没有数据时返回为-1
						try {
							// Each pass writes up to 1024 bytes and then publishes the running
							// total. The bar advances only by bytes that have already reached the
							// file.
							while ((len = is.read(b)) != -1) {
								os.write(b, 0, len);
								// 将已经下载的长度算出来然后传入到 onProgressUpdate方法中
								count += len;
								publishProgress(count,length);
							}
						} finally {
							is.close();
							os.close();
						}
						// Returns the absolute path of the file just written. onPostExecute
						// reopens it by this path to check its length.
						return new File(Environment.getExternalStorageDirectory()+"/tenApp",appName).getAbsolutePath(); // 就下载完成了
					}
				} catch (Exception e) {
					// A malformed URL, a connect timeout or an I/O error all end here and lead to
					// the null result.
					e.printStackTrace();
				}
				return null;
			}
			
			@Override
			protected void onPostExecute(String result) {
				// The bar is reset and hidden before either branch, so it disappears on both
				// success and failure.
				pb.setProgress(0);
				pb.setVisibility(View.GONE);
				if(result != null) { // 下载成功
					File file = new File(result);
					Log.i(TAG, "得到的total："+ total);
					// For example, total 2,048,000 and a file of 2,047,000 bytes means a short
					// download: the file is deleted and no install happens.
					if(file.length() != total){ 
						//如果下载文件大小，与服务上面的文件不完全一样，也就是下载失败
						file.delete();
						Toast.makeText(context, "下载失败，请重新下载", Toast.LENGTH_SHORT).show();
						return;
					}
					total = 0;
					// This key is written only after the size check passes, so partial or failed
					// downloads are never marked.
					sp.setValue(""+path.hashCode(), true);
					ApkUtil.installApk(file,context); // 安装apk
				} else {
					Toast.makeText(context, "下载失败，请重新下载", Toast.LENGTH_SHORT).show();
				}
				super.onPostExecute(result);
			}
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			
			@Override
			protected void onProgressUpdate(Integer... values) {
				int count = values[0];
				int length = values[1];
				// count is the cumulative number of bytes, measured against the maximum set from
				// the content length.
				pb.setProgress(count);
				super.onProgressUpdate(values);
			}
		}.execute(path);
	}
}
