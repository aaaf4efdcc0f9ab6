/*
 * Sends the wrapped MyRequest to its authority plus path through a DataHandler and parses the JSON
 * reply into mClass.
 */
package com.calravo.tenpics.net;

import com.alibaba.fastjson.JSON;
import com.calravo.tenpics.util.LogUtil;
import com.calravo.tenpics.vo.MyRequest;

import java.util.Map;

/**
 * 网络请求封装类
 * @param <T>
 */
public class NetRequest<T>   {
	private static final String TAG = "NetRequest";
	private MyRequest req;
	/**
	 * True sends GET, false sends POST.
	 */
	private boolean get;
	private Class<T> mClass ;

	public T getRequestResult(DataHandler dataHandler) {

		String jsonStr;
		// Map parameters go through getDataByMap; anything else is cast to String and sent as raw
		// text through getDataByJson.
		if (req.getParamers() instanceof Map<?, ?>) {
			jsonStr = dataHandler.getDataByMap(req.getAuthority() + req.getPath(),
					(Map<String, String>) req.getParamers(), get);
			LogUtil.i(TAG, jsonStr + "");
		} else {
			jsonStr = dataHandler.getDataByJson(req.getAuthority() + req.getPath(),
					(String) req.getParamers(), get);
		}
		
		return JSON.parseObject(jsonStr, mClass);
	}

	public NetRequest(MyRequest req, boolean get, Class<T> mClass) {
		this.req = req;
		this.get = get;
		this.mClass = mClass;
	}
}
