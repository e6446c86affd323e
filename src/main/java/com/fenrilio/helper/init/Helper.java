package com.fenrilio.helper.init;

/**
 * Set-up of the helper library for the app using it.
 */
public final class Helper {

	/**
	 * The licence key this app registered with the helper. It registers none, so the key is empty
	 * and the signature check rests on the package digest alone.
	 */
	public static String getKey() {
		return "";
	}

}
