/*
 * Parses the reply to a posted comment into a two-element array of the comment and cid values, or
 * returns null when the status is not "0".
 */
package com.calravo.tenpics.parser;

import com.calravo.tenpics.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentParser extends BaseParser<Long[]> {

	@Override
	public Long[] parserJson(String jsonStr) throws JSONException {
			JSONObject json = new JSONObject(jsonStr);
			Long[] data = null;
			LogUtil.i("jsonStr", jsonStr);
			if (checkResponse(jsonStr)) {
				// optLong yields 0 for a missing key.
				long comment = json.optLong("comment");
				long cid = json.optLong("cid");
				data = new Long[] { comment, cid };
			}
		return data;
	}

}
