/*
 * Turns requests into response text or streams through the HttpAgent, retrying once when the first
 * attempt fails. Each agent call returns an array whose first entry is the HTTP status as text and
 * whose second is the body, and only a status of exactly "200" counts as success. The last
 * argument to the agent is 0 on the first try and 1 on the retry.
 */
package com.calravo.tenpics.net;

import android.content.Context;

import com.calravo.tenpics.MyApplication;
import com.calravo.tenpics.util.LogUtil;
import com.calravo.tenpics.util.MyConstant;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Map;

/**
 * 数据服务，调用该类可以获取相应数据
 */
public class DataHandler  implements MyConstant{

	private static final String TAG = "DataHandler";
	private HttpAgent agent = HttpAgent.getInstance();

	/**
	 * The context is not used.
	 */
	public DataHandler(Context context) {
		
	}

	/**
	 * 参数为字符串的请求，失败时重试一次
	 * 
	 * @param uri
	 * @param params
	 * @param useGetMethod
	 * @return
	 */

	public String getDataByJson(String uri, String params, boolean useGetMethod) {
		LogUtil.i(TAG, "getDataByJson");
		String[] results;
		if (useGetMethod) {
			results = agent.requestByGet(uri, params, 0);
		} else {
			results = agent.requestByPost(uri, params, 0);
		}

		String jsonStr;
		// A null array or any status other than "200" triggers the retry. For example, a retry
		// answered with "404" stores 404 on the application and returns null.
		if (results == null || !checkNetworkStatus(results[0])) {
			if (useGetMethod) {
				results = agent.requestByGet(uri, params, 1);
			} else {
				results = agent.requestByPost(uri, params,1);
			}

			if (results == null || !checkNetworkStatus(results[0])) {
				int code;
				try {
					LogUtil.i(TAG, "code :" + (results == null ? null : results[0]));
					// No answer, or a status that is not a number, is recorded as 0; either way the
					// error code is stored on the application and null is returned.
					code = results == null ? 0 : Integer.parseInt(results[0]);
				} catch (NumberFormatException e) {
					code = 0;
					e.printStackTrace();
				}
				jsonStr = null;
				MyApplication.getInstance().setResponseErrorCode(code); // set错误

			} else {
				jsonStr = results[1];
			}
		} else {
			jsonStr = results[1];
			if (jsonStr != null) {
				LogUtil.i("Frame", "getDataByJson----" + jsonStr);
			}
		}
		return jsonStr;
	}

	public InputStream getInputStreamByGet(String url) {
		// Reads the whole body into memory; a null from the agent gives a null stream rather than
		// an empty one.
		byte[] bytes = agent.getByteData(url, 0);
		return bytes != null ? new ByteArrayInputStream(bytes) : null;
	}

	/**
	 * 获取数据，使用Map描述请求参数，失败时重试一次
	 * 
	 * @param url
	 * @param parameters
	 * @param isGetMethod
	 * @return
	 */
	public String getDataByMap(String url, Map<String, String> parameters,
			boolean isGetMethod) {
		LogUtil.i(TAG, "getDataByMap- url --" + url);
		String jsonStr;
		LogUtil.i(TAG, "getDataByMap---");
		try {
			String[] results;
			if (isGetMethod) {
				results = agent.requestByGet(url, parameters, 0);
			} else {
				results = agent.requestByPost(url, parameters, 0);
			}
		
			// Unlike getDataByJson, a failed retry records no error code, and any exception from
			// either attempt is logged and turned into null.
			if (results != null && checkNetworkStatus(results[0])) {
			

				jsonStr = results[1];
				if (jsonStr == null) {
					return null;
				}
				LogUtil.i(TAG, "jsonStr---" + jsonStr);
				return jsonStr;
			}

			if (isGetMethod) {
	
				
				results = agent.requestByGet(url, parameters, 1);
			} else {
				results = agent.requestByPost(url, parameters, 1);
			}
            if(results!=null&&checkNetworkStatus(results[0])){
            	
            	
            	jsonStr = results[1];
            	if (jsonStr == null) {
            		jsonStr = null;
            	}
            	return jsonStr;
            }

		} catch (Exception e) {
			LogUtil.i(TAG, "Exception---" + e.getMessage());
			e.printStackTrace();
		}
		return null;
	}

	/** 查看网络状态码，是否访问成功 */
	private boolean checkNetworkStatus(String status) {
		// Comparing from the literal side makes a null status false instead of throwing.
		return"200".equals(status);
				
	}
}
