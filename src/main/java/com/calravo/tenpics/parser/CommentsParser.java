/*
 * Parses a comment listing into a SparseArray with the top list at key 1 and the new list at key
 * 2. As a side effect it records the paging values in static Constants fields.
 */
package com.calravo.tenpics.parser;

import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.calravo.tenpics.model.Comment;
import com.calravo.tenpics.utils.Constants;
import com.calravo.tenpics.util.LogUtil;
import com.calravo.tenpics.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentsParser extends
		BaseParser<SparseArray<List<Comment>>> {

	@Override
	public SparseArray<List<Comment>> parserJson(String jsonStr)  throws JSONException{

		LogUtil.i("jsonStr", jsonStr);
		// Stays null unless the status is "0", which callers can tell apart from a reply with
		// empty lists.
		SparseArray<List<Comment>> map = null;
		JSONObject json = new JSONObject(jsonStr);
		if (checkResponse(jsonStr)) {
			LogUtil.i("jsonStr", "true");
			List<Comment> toplist = new ArrayList<Comment>();
			List<Comment> newlist = new ArrayList<Comment>();
			map = new SparseArray<List<Comment>>();
			String TList = json.optString("toplist");
			String NList = json.optString("newlist");
			// When StringUtils.isNull rejects the text, the empty ArrayList stays in place, so
			// both keys are put whenever the status is "0".
			if (!StringUtils.isNull(NList)) {
				newlist = JSON.parseArray(NList, Comment.class);
			}
			if (!StringUtils.isNull(TList)) {
				toplist = JSON.parseArray(TList, Comment.class);
			}
			// Toplist
			map.put(1, toplist);
			// Newlist
			map.put(2, newlist);
			// Each value is written only when present, so earlier values survive a reply that
			// lacks them.
			if (json.has("utime")) {
				Constants.utime = json.getLong("utime");
			}
			if (json.has("totalfloor")) {
				Constants.totalfloor = json.getInt("totalfloor");
			}
		}
		return map;
	}
}
