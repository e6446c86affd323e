package com.quadetec.ms.sdk.debugging;

/**
 * Debug switch of the SDK; LEService logs only while it is on (MSSDK.setDebugEnable).
 */
public final class D {

	public static boolean DEUBG = false;
}
