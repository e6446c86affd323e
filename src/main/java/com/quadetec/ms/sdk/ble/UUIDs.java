package com.quadetec.ms.sdk.ble;

import java.util.UUID;

/**
 * GATT layout LEService talks to. The band's own service and characteristic UUIDs are not
 * published, so they are given here under one private 128-bit base; the battery level and the
 * notification descriptor are the Bluetooth SIG's standard ones.
 */
public final class UUIDs {

	public static final UUID YOHO_SERVICE = UUID.fromString("052a0001-160e-420f-a4bc-4f809fd6457c");
	public static final UUID YOHO_CONTROL = UUID.fromString("052a0002-160e-420f-a4bc-4f809fd6457c");
	public static final UUID YOHO_DEVICE = UUID.fromString("052a0003-160e-420f-a4bc-4f809fd6457c");
	public static final UUID YOHO_REALTIME = UUID.fromString("052a0004-160e-420f-a4bc-4f809fd6457c");
	public static final UUID YOHO_SYNC = UUID.fromString("052a0005-160e-420f-a4bc-4f809fd6457c");

	// Battery Level characteristic
	public static final UUID YOHO_BATTERY = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");

	// Client Characteristic Configuration descriptor, written to switch notifications on
	public static final UUID YOHO_CONFIGURATION = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	public static final UUID OTA_SERVICE = UUID.fromString("052a0101-160e-420f-a4bc-4f809fd6457c");
	public static final UUID OTA_CHARACTERISTIC = UUID.fromString("052a0102-160e-420f-a4bc-4f809fd6457c");
}
