/*
 * Builds an ElevenInfo from a question reply when the status is "0". It copies the Q and S fields
 * and parses the data array into Option objects, and otherwise returns null.
 */
package com.calravo.tenpics.parser;

import com.alibaba.fastjson.JSON;
import com.calravo.tenpics.vo.Option;
import com.calravo.tenpics.vo.ElevenInfo;
import com.calravo.tenpics.util.LogUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionParser extends BaseParser<ElevenInfo> {

	@Override
	public ElevenInfo parserJson(String jsonStr) throws JSONException {
		JSONObject json = new JSONObject(jsonStr);
		LogUtil.i(TAG, jsonStr);
		ElevenInfo question = null;
		List<Option> options = null;
		if (checkResponse(jsonStr)) {
			question = new ElevenInfo();
			// optInt and optString fill missing keys with 0 and empty text, so a reply with status
			// "0" still yields an object when fields are absent.
			int Qtype = json.optInt("Qtype");
			String Qtitle = json.optString("Qtitle");
			String Qcontent = json.optString("Qcontent");
			String Qresult = json.optString("Qresult");
			String Slink = json.optString("Slink");
			String Spiclink = json.optString("Spiclink");
			String list = json.optString("data");
			// Without a data key, options stays null and setData receives null rather than an
			// empty list.
			if (!"".equals(list))
				options = JSON.parseArray(list, Option.class);

			question.setQtype(Qtype);
			question.setQtitle(Qtitle);
			question.setQcontent(Qcontent);
			question.setQresult(Qresult);
			question.setSlink(Slink);
			question.setSpiclink(Spiclink);
			question.setData(options);
		}
		
		return question;
	}

}
