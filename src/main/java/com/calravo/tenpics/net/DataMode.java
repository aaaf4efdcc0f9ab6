/*
 * Fetches a URL by GET or POST through HttpAgent and hands the body to a parser. If the first host
 * fails, it tries host index 1, and if that also fails it tells the handler.
 */
package com.calravo.tenpics.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.calravo.tenpics.parser.BaseParser;
import com.calravo.tenpics.utils.Constants;

import org.json.JSONException;

public class DataMode {

	private HttpAgent agent;
	private Handler handler;

	public DataMode(Context context,
			Handler handler) {
		this.agent = new HttpAgent(context);
		this.handler = handler;
	}

	/**
	 * Returns the parser's result, or null when both attempts fail, the body is null or parsing
	 * throws. The response array holds the status text at index 0 and the body at index 1.
	 */
	public Object getData(String url, String pramerValues, Object obj,
			BaseParser parser, boolean get) {
		Object result = null;
		String[] response = null;
		try {
			if (get) {
				response = agent.requestByGet(url, 0);
			} else {
				response = agent.requestByPost(url, pramerValues, 0);
			}

			if (response != null && checkNetworkStatus(response[0])) {
				String jsonStr = response[1];
				if (jsonStr != null)
					result = parser.parserJson(jsonStr);
			} else {
				// retry with the alternative host
				if (get) {
					response = agent.requestByGet(url, 1);
				} else {
					response = agent.requestByPost(url, pramerValues, 1);
				}
				if (response != null && checkNetworkStatus(response[0])) {
					String jsonStr = response[1];
					if (jsonStr != null)
						result = parser.parserJson(jsonStr);
				} else {
					// Reached only after the second attempt also fails, so the handler gets
					// GET_DATA_FAIL at most once per call.
					Message msg = new Message();
					msg.what = Constants.GET_DATA_FAIL;
					handler.sendMessage(msg);
				}

			}
		} catch (JSONException e) {
			// A JSON error is only printed, so the caller gets null without any failure message.
			e.printStackTrace();
		}
		return result;

	}

	private boolean checkNetworkStatus(String status) {
		return  "200".equals(status);
	}
}
