/*
 * Runs one network request in the background and returns the result to a DataCallback. Arguments
 * are read by position: params[0] is a callback or Context, params[1] an Integer tag, params[2] a
 * NetRequest, MyRequest or URL, and params[3] a file name for downloads. A NetRequest runs
 * whatever the tag, and tags not matched here go to the superclass.
 */
package com.calravo.tenpics.net;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.calravo.tenpics.callback.DataCallback;
import com.calravo.tenpics.util.FileUtil;
import com.calravo.tenpics.util.LogUtil;
import com.calravo.tenpics.util.MyConstant;
import com.calravo.tenpics.vo.MyRequest;
import com.calravo.tenpics.vo.QQInfo;

import java.io.File;
import java.util.Map;

public class BetterNetWorkTask extends
		BetterAsyncTask<Object, Integer, Object> implements MyConstant {
	private static final String TAG = "BetterNetWorkTask";
	private DataCallback callback;
	/**
	 * Static, so it holds only the most recently constructed task, and cancelTask reaches that one
	 * alone.
	 */
	private static BetterNetWorkTask workTask;
	private int tag;

	public BetterNetWorkTask(Context context) {
		super(context);
		workTask = this;
	}

	@Override
	protected void before(Context context) {
		super.before(context);
	}

	@Override
	protected Object doCheckedInBackground(Context context, Object... params)
			throws Exception {
		if (params[0] instanceof DataCallback) {
			callback = (DataCallback) params[0];
		}
		if (params[0] instanceof Context) {
			context = (Context) params[0];
		}

		// params[1] must be an Integer and params[2] must exist, though it may be null, so at
		// least three arguments are required.
		tag = (Integer) params[1];
		DataHandler dataHandler = new DataHandler(context);
		if (params[2] != null && params[2] instanceof NetRequest) {
			return ((NetRequest) params[2]).getRequestResult(dataHandler);
		}
		Object result;
		switch (tag) {
		case CRASH:// 上传错误日志
			if (params[2] != null && params[2] instanceof MyRequest) {
				LogUtil.i(TAG, "CRASH---");
				MyRequest req = (MyRequest) params[2];
				result = dataHandler.getDataByMap(
						req.getAuthority() + req.getPath(),
						(Map<String, String>) req.getParamers(), false);
				return result;
			}
			break;
		case QQ_LOGIN:// QQ登录
			if (params.length >= 3 && params[2] instanceof MyRequest) {
				LogUtil.i(TAG, "QQ_LOGIN---");
				MyRequest req = (MyRequest) params[2];
				String json = dataHandler.getDataByMap(
						req.getAuthority() + req.getPath(),
						(Map<String, String>) req.getParamers(), true);
				LogUtil.i(TAG, "json QQ:" + json);
				return JSON.parseObject(json, QQInfo.class);
			} else
				break;

		case DOWNLOADNFILE:// 下载文件
			if (params[2] != null && params[2] instanceof String) {
				String url = (String) params[2];
				String fileName = (String) params[3];
				FileUtil.save(dataHandler.getInputStreamByGet(url.trim()), fileName,
						true);
				// If the saved file does not match the data at the URL, it is removed. A second
				// request then fetches the URL again, and that fresh stream is the result.
				if (!FileUtil.compareFileAndStream(new File(fileName), url)) {
					if (new File(fileName).exists()) {
						LogUtil.i(TAG, "删除文件");
						new File(fileName).delete();
					}
				}
				LogUtil.i(TAG, "请求的成功了");
				return dataHandler.getInputStreamByGet(url.trim());
			}
			break;
		case 32:// 获取输入流
			if (params[2] != null && params[2] instanceof String) {
				String url = (String) params[2];
				return dataHandler.getInputStreamByGet(url.trim());
			}
			break;
		default:
			break;
		}
		return super.doCheckedInBackground(context, params);
	}

	public static void cancelTask() {
		if (workTask != null && !workTask.isCancelled()) {
			workTask.cancel(true);
		}
	}

	@Override
	protected void handleError(Context context, Exception error) {
		// Errors are only logged, and the callback is not called from here.
		LogUtil.i(TAG, "error-------");
	}

	@Override
	protected void after(Context context, Object result) {
		// The callback runs only when the given context is itself a DataCallback and a callback
		// was passed in params[0].
		if (context instanceof DataCallback && callback != null) {
			LogUtil.i(TAG, "after---");
			callback.handle(tag, result);
		}
	}
}
