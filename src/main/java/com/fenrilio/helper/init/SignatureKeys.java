package com.fenrilio.helper.init;

/**
 * Licence keys the signature check accepts. No key is made for this build: each has no value, so
 * no key can match one.
 */
public enum SignatureKeys {

	ReleaseKeys, DebugKeys;

	public String getValue() {
		return null;
	}

}
