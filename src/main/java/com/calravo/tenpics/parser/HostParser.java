/*
 * Reads source and target into a two-element array, with empty strings for missing keys. Unlike
 * the other parsers, it never checks the status field.
 */
package com.calravo.tenpics.parser;

import com.calravo.tenpics.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class HostParser extends BaseParser<String[]> {

	@Override
	public String[] parserJson(String jsonStr)  throws JSONException{

		JSONObject json = new JSONObject(jsonStr);
		LogUtil.i("jsonStr", jsonStr);
		String source = json.optString("source");
		String target = json.optString("target");
		String[] data = { source, target };
		return data;
	}

}
