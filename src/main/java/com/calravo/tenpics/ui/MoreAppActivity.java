/*
 * Shows a paged list of recommended apps fetched from a server, and lets the user download, pause,
 * resume, retry and install each one through the app's own download provider. Setup opens a
 * long-lived cursor over visible downloads and registers a completion receiver. getData posts a
 * request whose result comes back to handle under tag 41, which appends to thirdAppInfos and feeds
 * the shared adapter. Taps map an app id to a saved download id in SharedPreferences and act on
 * that download's status. A completion broadcast looks up the saved file name and launches the
 * installer, and a content observer refreshes the list while the screen is resumed.
 */
package com.calravo.tenpics.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.calravo.tenpics.R;
import com.calravo.tenpics.adapter.MyDownloadAdapter;
import com.calravo.tenpics.net.BetterNetWorkTask;
import com.calravo.tenpics.net.NetRequest;
import com.calravo.tenpics.providers.DownloadManager;
import com.calravo.tenpics.providers.downloads.DownloadService;
import com.calravo.tenpics.providers.downloads.Downloads;
import com.calravo.tenpics.util.LogUtil;
import com.calravo.tenpics.util.NetworkUtil;
import com.calravo.tenpics.vo.ListThirdApp;
import com.calravo.tenpics.vo.MyRequest;
import com.calravo.tenpics.vo.ThirdAppInfo;
import com.github.kevinsawicki.wishlist.Toaster;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MoreAppActivity extends BasePageActivity {
	private static final String TAG = "MoreAppActivity";

	private TextView topbar_iv_title;
	private ImageView topbar_iv_menu;
	private MyDownloadAdapter adapter;
	private ListView listView;
	private ProgressBar pb;
	private TextView nodata;

	private View footerView;
	private LinearLayout llMore;

	/**
	 * Sent as "num" in the request. It is 0 for the first page and is set to adapter count + 1
	 * before a load-more, so 10 loaded items give 11.
	 */
	private int startIndex;
	/**
	 * Created in process and only appended to in handle, so the adapter always receives the same
	 * growing list.
	 */
	private List<ThirdAppInfo> thirdAppInfos;
	/**
	 * Set true in getData only when the network is up, and cleared in handle, so a second scroll
	 * cannot start another request while one is in flight.
	 */
	private Boolean isloading;

	// 下载相关的
	private DownloadManager manager;
	/**
	 * Cursor over all downloads visible in the downloads UI, handed to the adapter and closed in
	 * onDestroy. The column indexes below are read from it once and reused on the per-item query
	 * cursors.
	 */
	private Cursor cursor;
	private MyHandler m_handler;

	/**
	 * Id of the most recently tapped download; openCurrentDownload restarts this id when its file
	 * has gone.
	 */
	private Long downloadId;

	private CompleteReceiver completeReceiver;
	private SharedPreferences m_sp;

	private DownloadChangeObserver downloadObserver;

	private RelativeLayout topbar_rl_menu;

	private int mIdColumnId;
	private int mLocalUriColumnId;
	private int mMediaTypeColumnId;
	private int mStatusColumnId;
	private int mReasonColumndId;

	/**
	 * Returns true only when PackageManager knows the package; NameNotFoundException leaves
	 * packageInfo null and gives false.
	 */
	public boolean scanAppInfo(String packageName) {
		// 判断手机是否安装此应用
		PackageInfo packageInfo = null;
		boolean ishave = false;
		try {
			packageInfo = getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			packageInfo = null;
			e.printStackTrace();
		}
		if (packageInfo == null) {
			System.out.println("not installed");
		} else {
			System.out.println("is installed");
			ishave = true;
		}
		return ishave;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (!super.onKeyDown(keyCode, event) && keyCode == KeyEvent.KEYCODE_BACK)
			finish();
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected boolean needMenuDrawer() {
		return false;
	}

	@Override
	protected int setContentView() {
		// The download service is started before the manager is created and queried.
		startDownloadService();
		manager = new DownloadManager(getContentResolver(), getPackageName());
		manager.setAccessAllDownloads(true);
		DownloadManager.Query baseQuery = new DownloadManager.Query()
				.setOnlyIncludeVisibleInDownloadsUi(true);
		cursor = manager.query(baseQuery);

		// Indexes are resolved once here; getColumnIndexOrThrow throws IllegalArgumentException if
		// a column is absent.
		mStatusColumnId = cursor.getColumnIndexOrThrow("status");
		mIdColumnId = cursor.getColumnIndexOrThrow("_id");
		mLocalUriColumnId = cursor.getColumnIndexOrThrow("local_uri");
		mMediaTypeColumnId = cursor.getColumnIndexOrThrow("media_type");
		mReasonColumndId = cursor.getColumnIndexOrThrow("reason");

		listView = (ListView) findViewById(R.id.moreapp_listView);
		handler = new MyHandler();
		// Created after handler is assigned, so the observer's onChange is delivered through that
		// handler.
		downloadObserver = new DownloadChangeObserver();

		m_sp = sp.getInstance();
		completeReceiver = new CompleteReceiver();

		// Registered here and unregistered only in onDestroy, so completions are caught for the
		// activity's whole life, not just while it is resumed.
		context.registerReceiver(completeReceiver, new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"));

		isloading = false;

		return R.layout.activity_moreapp;
	}

	@Override
	protected void findViewById() {
		pb = (ProgressBar) findViewById(R.id.moreapp_pb);
		show(pb);
		nodata = (TextView) findViewById(R.id.moreapp_nodata);
		topbar_iv_menu = (ImageView) findViewById(R.id.topbar_iv_menu);
		topbar_iv_title = (TextView) findViewById(R.id.topbar_iv_title);
		listView = (ListView) findViewById(R.id.moreapp_listView);
		footerView = LayoutInflater.from(this).inflate(
				R.layout.item_comments_footer, null);
		llMore = (LinearLayout) footerView.findViewById(R.id.ll_footer_more);
		// The footer is not selectable, but it still takes a list position just after the last
		// item, which the load-more check relies on.
		listView.addFooterView(footerView, null, false);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(final AdapterView<?> parent,
					final View view, final int position, final long id) {

				ThirdAppInfo appInfo = (ThirdAppInfo) listView
						.getItemAtPosition(position);
				// A stored value of 0 means this app has no download yet.
				long savedId = m_sp.getLong("id " + appInfo.getAid(), 0);

				if (savedId == 0) {

					// New download: the trimmed URL goes to the public Downloads directory, hidden
					// from the running notification and the downloads UI.
					String url = appInfo.getDownload().trim();
					Uri srcUri = Uri.parse(url);
					DownloadManager.Request request = new DownloadManager.Request(srcUri);

					request.setDestinationInExternalPublicDir(
							Environment.DIRECTORY_DOWNLOADS, "/");
					request.setShowRunningNotification(false);
					request.setVisibleInDownloadsUi(false);

					long download_id = manager.enqueue(request);
					// Two entries are stored: app id to download id, and download id to the URL's
					// last path segment. A URL ending in /x.apk stores "x.apk", which
					// CompleteReceiver later uses to rebuild the file path.
					m_sp.edit().putLong("id " + appInfo.getAid(), download_id)
							.commit();
					m_sp.edit()
							.putString("downloadfilename" + download_id,
									srcUri.getLastPathSegment()).commit();
					Log.i("downloadId", "id " + appInfo.getAid());
				} else {
					downloadId = savedId;

					Log.i("downloadId", "" + String.valueOf(downloadId));

					DownloadManager.Query query = new DownloadManager.Query();
					query.setFilterById(downloadId);
					// Local cursor for this one download; it shadows the shared field and is
					// closed below.
					Cursor cursor = manager.query(query);

					if (cursor != null && cursor.moveToFirst()) {
						// Pending or running pauses, paused resumes, successful opens the file,
						// and failed restarts the download.
						switch (cursor.getInt(mStatusColumnId)) {
						case Downloads.STATUS_PENDING: // 等待中
						case Downloads.STATUS_RUNNING: // 下载中
							manager.pauseDownload(downloadId);
							break;
						case Downloads.STATUS_PAUSED: // 已暂停
							// A download paused for network is left alone; only other pauses are
							// resumed.
							if (isPausedForNetWork(cursor)) {
								Log.i("test", "无网络情况下");
							} else {
								// 此时下载是暂停状态，而且是有网络
								manager.resumeDownload(downloadId);
							}
							break;
						case Downloads.STATUS_SUCCESSFUL: // 下载成功
							openCurrentDownload(cursor);
							break;

						case Downloads.STATUS_FAILED: // 下载失败
							manager.restartDownload(downloadId);
							break;

						default:
							break;
						}
					}
					cursor.close();
				}
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// 判断滚动到底部
					if (!NetworkUtil.isAvailable(context)) {
						hide(llMore);
						Toaster.showShort(MoreAppActivity.this,
								"当前网络不可用,无法获取更多的应用信息");
					} else if (adapter != null) { // 首次数据到来前没有列表可加载更多
						// With 10 items at positions 0 to 9, the footer sits at 10. A last visible
						// position equal to count therefore means the footer is on screen.
						int lastVisiblePosition = listView
								.getLastVisiblePosition();

						int count = adapter.getCount();
						startIndex = count + 1;
						Log.i(TAG, lastVisiblePosition + "拖动了界面的最后一个条目,加载更多的数据  "
								+ count);
						if (lastVisiblePosition == count) {
							// Skipped while a request is already running.
							if (!isloading) {
								show(llMore);
								getData();
							}
						}
					}
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					// A touch scroll only warns about the network; it never loads.
					if (!NetworkUtil.isAvailable(context)) {
						hide(llMore);
						Toaster.showShort(MoreAppActivity.this,
								"当前网络不可用,无法获取更多的应用信息");
					}
					break;

				default:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}

	@Override
	public void onClick(android.view.View v) {
		super.onClick(v);
		switch (v.getId()) {

		// The no-data view is clickable, so tapping it retries the request.
		case R.id.moreapp_nodata:
			getData();
			break;
		case R.id.topbar_iv_menu:
			this.finish();
			super.onStop();
			break;
		}
	}

	@Override
	protected void process() {
		// 可以获取更多的应用
		thirdAppInfos = new ArrayList<ThirdAppInfo>();
		topbar_iv_title.setText("时下热门应用");
	}

	@Override
	protected void setListener() {
		topbar_iv_menu.setOnClickListener(this);
		topbar_iv_menu.setImageResource(R.drawable.btn_close);
		nodata.setOnClickListener(this);
	}

	@Override
	protected void getData() {
		if (NetworkUtil.isAvailable(context)) {
			hide(nodata);
			isloading = true;

			MyRequest req = new MyRequest(targetUrl,
					"/android/apptuijian.php", generateParams(startIndex));
			// Tag 41 ties this response to the matching case in handle.
			new BetterNetWorkTask(context).execute(this, 41,
					new NetRequest(req, false, ListThirdApp.class));

		} else {
			// Without network, both progress views are hidden and the retry view is shown instead.
			hide(llMore);
			hide(pb);
			show(nodata);
		}
	}

	/**
	 * 拼接参数字符串
	 */
	private String generateParams(int num) {
		JSONObject json = new JSONObject();
		json.put("app_key", "android");
		json.put("num", num);
		// The channel may be null, in which case it is still put into the JSON.
		json.put("channel", getChannel());
		LogUtil.i(TAG, "json.toJSONString() " + json.toJSONString());
		return json.toJSONString();
	}

	private String getChannel() {
		// Stays null if the package lookup fails or the metadata key is missing.
		String channel = null;
		try {
			ApplicationInfo appInfo = getPackageManager()
					.getApplicationInfo(getPackageName(),
							PackageManager.GET_META_DATA);
			channel = appInfo.metaData.getString("UMENG_CHANNEL");
			LogUtil.i(TAG, "UMENG_CHANNEL stringL--->" + channel);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return channel;
	}

	public void handle(int tag, Object object) {

		super.handle(tag, object);
		switch (tag) {
		case 41:
			hide(pb);
			// instanceof is already false for null, so a null result takes the error branch.
			if (object != null && object instanceof ListThirdApp) {
				ListThirdApp thirdApp = (ListThirdApp) object;
				// Status 0 appends a page; status 1 means no more data. The adapter is created on
				// the first success with the shared cursor and manager, and later pages just
				// refresh it.
				if (thirdApp.getStatus() == 0) {
					thirdAppInfos.addAll(thirdApp.getList());
					if (adapter == null) {
						adapter = new MyDownloadAdapter(thirdAppInfos, (Activity) context,
								cursor, manager, m_sp);
						listView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					} else {
						adapter.setList(thirdAppInfos);
						adapter.notifyDataSetChanged();
					}

				} else if (thirdApp.getStatus() == 1) {
					hide(llMore);
					Toaster.showShort(this, "没有更多的数据了");
				}
			} else {
				LogUtil.i(TAG, "处理返回的有错222");
				hide(llMore);
				hide(pb);
				show(nodata);
			}
			// Cleared on every outcome under tag 41, so loading can resume after an error.
			isloading = false;
			break;

		default:
			break;
		}
	}

	/**
	 * 
	 * 开启下载服务
	 */

	private void startDownloadService() {
		Intent intent = new Intent();
		intent.setClass(this, DownloadService.class);
		startService(intent);

	}

	/**
	 * 安装 当前的 APP
	 */
	private void openCurrentDownload(Cursor cursor) {

		// The descriptor is opened only to probe that the file exists. FileNotFoundException
		// restarts the download instead of opening it, and an IOException from close is ignored.
		Uri localUri = Uri.parse(cursor.getString(mLocalUriColumnId));
		try {
			// Just to check whether the media file is still present or not
			getContentResolver().openFileDescriptor(localUri, "r").close();
		} catch (FileNotFoundException exc) {
			Log.d(TAG,
					"Failed to open download " + cursor.getLong(mIdColumnId),
					exc);
			manager.restartDownload(downloadId);
			return;
		} catch (IOException e) {
		}

		Intent activityIntent = new Intent(Intent.ACTION_VIEW);
		activityIntent.setDataAndType(localUri, "application/vnd.android.package-archive");
		// The read-grant flag lets the installer activity read the content URI.
		activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			startActivity(activityIntent);
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(this, R.string.download_no_application_title,
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 是否为网络异常导致事件暂停
	 * 
	 */
	private boolean isPausedForNetWork(Cursor cursor) {
		return cursor.getInt(mReasonColumndId) == 2;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered with descendants on the downloads URI, and only between onResume and onPause,
		// so progress refreshes happen only while the list is visible.
		getContentResolver().registerContentObserver(Downloads.CONTENT_URI, true,
				downloadObserver);
	}

	@Override
	protected void onPause() {
		super.onPause();
		getContentResolver().unregisterContentObserver(downloadObserver);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(completeReceiver);
		cursor.close();
	}

	/**
	 * 调用系统安装程序安装指定的 APK 文件
	 * 
	 * @param context
	 * @param filePath
	 * @return 文件存在并已启动安装返回true，否则返回false
	 */
	public static boolean install(Context context, String filePath) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		File file = new File(filePath);
		boolean result = false;
		// Returns false without starting anything unless the path is an existing, non-empty
		// regular file.
		if (file != null && file.length() > 0 && file.exists() && file.isFile()) {
			i.setDataAndType(Uri.parse("file://" + filePath),
					"application/vnd.android.package-archive");
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
			result = true;
		}
		return result;
	}

	class CompleteReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Defaults to -1 when the extra is missing. No name is stored under that id, so
			// nothing happens.
			long completeDownloadId = intent.getLongExtra(
					"extra_download_id", -1);
			// Downloads not started from this screen have no saved file name and are ignored.
			if (m_sp.getString("downloadfilename" + completeDownloadId, "")
					.equals(""))
				; // do nothing
			else {
				// Rebuilds the path as external storage root, then Downloads, then the saved name.
				// This matches the destination chosen when the request was enqueued.
				File root = Environment.getExternalStorageDirectory();
				String apkFilePath = root.getAbsolutePath()
						+ File.separator
						+ Environment.DIRECTORY_DOWNLOADS
						+ File.separator
						+ m_sp.getString("downloadfilename" + completeDownloadId,
								"");
				Toast.makeText(context, " 下载完成", Toast.LENGTH_SHORT).show();
				Log.i("AAA", "apkFilePath::" + apkFilePath);
				install(context, apkFilePath);
			}

		}
	}

	/**
	 * Handles no messages of its own; it serves as the handler on which observer callbacks run.
	 */
	private class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);

		}

	}

	class DownloadChangeObserver extends ContentObserver {

		public DownloadChangeObserver() {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {

			Log.i("test", "该类改变");

			// Before the first page arrives there is no adapter to refresh.
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}

	}
}
