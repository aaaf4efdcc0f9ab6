package com.calravo.tenpics.utils;

public class StringUtils {

	/** True for null, blank, or the text "null" (what org.json gives for a JSON null). */
	public static boolean isNull(String s) {
		return s == null || s.trim().length() == 0 || "null".equals(s);
	}
}
