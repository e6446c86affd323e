/*
 * Implemented by the app and registered through MSSDK.setMSCallbacks. MSSDK calls each method from
 * a Runnable posted to the main looper, so implementations may touch views directly. The seventeen
 * methods mirror InternalCallbacks one for one, and their values pass through unchanged.
 */
package com.quadetec.ms.sdk.interfaces;

import android.bluetooth.BluetoothDevice;

/**
 * The band's reports as the app receives them, on the main thread (MSSDK.setMSCallbacks).
 */
public interface MSCallbacks {

	void onConnectionStateChanged(int connectionState);

	void onServicesDiscovered(int status);

	void onFirmwareVersionRead(String firmwareVersion, boolean needPair);

	void onBatteryRead(int battery, int plugState);

	void onRSSIRead(int rssi);

	void onStateAndStepsChanged(int state, int steps);

	void onHeartRateChanged(int heartRate);

	void onBloodPressureChanged(int high, int low);

	void onSelfieChanged();

	void onSedentaryChanged();

	void onSyncHistories(String address, int type, int value, long timestamp);

	void onSyncCurrentState(String address, int seq, int steps, long timestamp, int offset);

	void onSyncEnd();

	void onOTAStart();

	void onOTAProcess();

	void onOTAEnd();

	void onDeviceScanned(BluetoothDevice device);
}
