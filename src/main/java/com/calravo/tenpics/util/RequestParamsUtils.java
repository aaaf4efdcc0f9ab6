/*
 * Turns a parameter map into fastjson text or into loopj RequestParams.
 */
package com.calravo.tenpics.util;

import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.RequestParams;

public class RequestParamsUtils {

	public static String getJsonString(Map<String, Object> map) {
		return JSON.toJSONString(map);
	}

	/** Each entry as a request parameter (the callers put the request JSON under "data"). */
	public static RequestParams getParams(Map<String, Object> map) {
		RequestParams params = new RequestParams();
		for (Map.Entry<String, Object> e : map.entrySet()) {
			// Every value goes through String.valueOf, so a null value is sent as the text "null"
			// and numbers as their decimal text.
			params.put(e.getKey(), String.valueOf(e.getValue()));
		}
		return params;
	}
}
