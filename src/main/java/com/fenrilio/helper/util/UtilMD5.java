package com.fenrilio.helper.util;

import java.security.MessageDigest;

public final class UtilMD5 {

	/**
	 * MD5 of the text's bytes in the given charset (the platform's when null or empty), as 32
	 * lower-case hex digits.
	 */
	public static String MD5Encode(String origin, String charsetname) throws Exception {
		byte[] bytes = charsetname == null || charsetname.length() == 0 ? origin.getBytes() : origin.getBytes(charsetname);
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
			hex.append(String.format("%02x", b & 0xFF));
		}
		return hex.toString();
	}

}
