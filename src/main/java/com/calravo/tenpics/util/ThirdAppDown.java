/*
 * Turns a server JSON reply into a ThirdAppParser. status and message are read with org.json, and
 * the list array is serialized again and bound to ThirdAppInfo objects by fastjson. Any JSON error
 * gives null instead of a partly filled result.
 */
package com.calravo.tenpics.util;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.calravo.tenpics.vo.ThirdAppInfo;
import com.calravo.tenpics.vo.ThirdAppParser;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThirdAppDown {

	private static final String TAG ="ThirdAppDown";
    /**
     * 解析由服务器返回的第三方App Json
     */
    public static ThirdAppParser getAppInfo(String json) {
    	ThirdAppParser mThirdAppParser = null;
        try {			
        	mThirdAppParser = new ThirdAppParser();
			// Malformed text, or a missing or mistyped status or message, throws JSONException
			// here and ends in a null return.
			JSONObject obj = new JSONObject(json);
			int status  = obj.getInt("status");
			String message = obj.getString("message");
			Log.i(TAG,  "返回的状态ma： " + status + "   信息： " + message);
			mThirdAppParser.setStatus(status);
			mThirdAppParser.setMessage(message);
			// getJSONArray throws when list is missing or is not an array, so that case also
			// returns null.
			JSONArray appArray = obj.getJSONArray("list");
			if (appArray  != null ) {
				Log.i(TAG,  "listjson zi :" + appArray.toString());
				// fastjson maps each array element to a ThirdAppInfo by field name. An empty array
				// gives an empty list.
				List<ThirdAppInfo> appInfos = JSON.parseArray(appArray.toString(), ThirdAppInfo.class);
				Log.i(TAG,  "获取的对象toString："+ appInfos.size()) ;
				mThirdAppParser.setAppInfos(appInfos);
			}else {
				mThirdAppParser.setAppInfos(null);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			mThirdAppParser = null;
		}
        return mThirdAppParser;
    }
    
}
