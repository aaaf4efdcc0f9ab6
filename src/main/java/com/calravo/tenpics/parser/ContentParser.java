/*
 * Parses a content listing when the status is "0". It saves the ad text, link and image to the
 * "my_sp" preferences and sets the global ad visibility flag. It stores the user's uid and
 * nickname only once, then returns the list tagged with the current Constants.type.
 */
package com.calravo.tenpics.parser;

import com.alibaba.fastjson.JSON;
import com.calravo.tenpics.MyApplication;
import com.calravo.tenpics.vo.Content;
import com.calravo.tenpics.util.Sputil;
import com.calravo.tenpics.utils.Constants;
import com.calravo.tenpics.util.LogUtil;
import com.calravo.tenpics.utils.StringUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentParser extends BaseParser<List<Content>> {
	private static final String TAG = "ContentParser";

	@Override
	public List<Content> parserJson(String jsonStr) throws JSONException {
		JSONObject json = new JSONObject(jsonStr);
		Sputil sp = new Sputil(MyApplication.getInstance(), "my_sp");
		List<Content> contents = null;
		if (checkResponse(jsonStr)) {
			String adTxt = json.optString("adtxt");
			String adurl = json.optString("adurl");
			String adimg = json.optString("adimg");
			int advisible = json.optInt("advisible");
			LogUtil.i(TAG,advisible+"");

			// Empty ad fields leave the stored values as they were rather than clearing them.
			if (!StringUtils.isNull(adTxt))
				sp.setValue("adTxt", adTxt);
			if (!StringUtils.isNull(adurl))
				sp.setValue("adurl", adurl);
			if (!StringUtils.isNull(adimg))
				sp.setValue("adimg", adimg);
			// optInt gives 0 for a missing key, so a reply without advisible hides ads.
			if (advisible == 0) {
				Constants.ADVISIBLE = false;
			} else {
				Constants.ADVISIBLE = true;
			}
			// 用户UID
			if (sp.getValue("uid", -1L) <= 0) {
				// Reached only while no positive uid is stored, so the first reply carrying a user
				// object fixes the uid.
				JSONObject userJson = json.optJSONObject("user");
				if (userJson != null) {
					long uid = userJson.getLong("uid");
					String nick = userJson.getString("nickname");
					// A nickname equal to this literal is saved as an empty string.
					if (nick.equals("Android用户"))
						nick = "";
					sp.setValue("uid", uid);
					sp.setValue("userName", nick);
				}
			}

			// Unlike the ad fields, list is required: getString throws JSONException when it is
			// missing.
			String list = json.getString("list");
			contents = JSON.parseArray(list, Content.class);
			for (Content content : contents) {
				// Each item is stamped with Constants.type, the same value used for content-table
				// writes and queries.
				content.setTypeID(Constants.type);
			}

			LogUtil.i(TAG, list);
			LogUtil.i(TAG, contents.size()+"");
		}

		return contents;
	}

}
