package com.quadetec.ms.sdk.utils;

import java.util.Arrays;

public final class Func {

	/**
	 * Bit number {@code bit} of {@code value} (0 = lowest), as 0 or 1.
	 */
	public static byte getBit(int value, int bit) {

		return (byte) ((value >> bit) & 1);
	}

	/**
	 * The bytes of {@code a} followed by those of {@code b}.
	 */
	public static byte[] concatByteArrays(byte[] a, byte[] b) {

		byte[] result = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, result, a.length, b.length);
		return result;
	}
}
