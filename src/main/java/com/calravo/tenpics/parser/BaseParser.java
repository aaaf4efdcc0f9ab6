/*
 * Base for JSON parsers: subclasses turn a response body into a typed result and call
 * checkResponse to learn whether the status field is "0".
 */
package com.calravo.tenpics.parser;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseParser<T> {
	protected final static String TAG = "BaseParser";

	public abstract T parserJson(String jsonStr) throws JSONException;

    public boolean checkResponse(String jsonStr) throws JSONException {
		boolean flag = false;
		if (jsonStr != null) {
			JSONObject json = new JSONObject(jsonStr);
			// A missing status key throws JSONException instead of returning false.
			String result = json.getString("status");
			if (result != null && result.equals("0"))
				flag = true;
		}
		return flag;
	}
}
