/*
 * Reduces a reply to whether its status field is "0", ignoring everything else.
 */
package com.calravo.tenpics.parser;

import org.json.JSONException;

public class ScoreParser extends BaseParser<Boolean> {

	@Override
	public Boolean parserJson(String jsonStr)  throws JSONException{
		return checkResponse(jsonStr);
	}

}
