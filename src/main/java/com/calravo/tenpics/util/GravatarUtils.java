/*
 * Digest helper; MD5 and UTF-8 are required on every Java platform, so the wrapped exceptions are
 * not expected in practice.
 */
package com.calravo.tenpics.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class GravatarUtils {

	/** Lower-case hex MD5 of the UTF-8 bytes. */
	public static String Md5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff stops negative bytes from sign-extending, so each byte gives
				// exactly two digits and the result is 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
