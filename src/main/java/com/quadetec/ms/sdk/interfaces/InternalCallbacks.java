/*
 * Seventeen report methods, one per event LEService raises. Each has an on... counterpart in
 * MSCallbacks with the same parameters. MSSDK implements this interface and forwards each call to
 * that counterpart, reposted to the main thread, so implementations here need not be thread-aware.
 */
package com.quadetec.ms.sdk.interfaces;

import android.bluetooth.BluetoothDevice;

/**
 * What LEService reports, on the Bluetooth threads; MSSDK hands each report on to the app's
 * MSCallbacks.
 */
public interface InternalCallbacks {

	void doConnectionStateChanged(int connectionState);

	void doServicesDiscovered(int status);

	void doFirmwareVersionRead(String firmwareVersion, boolean needPair);

	void doBatteryRead(int battery, int plugState);

	void doRSSIRead(int rssi);

	void doStateAndStepsChanged(int state, int steps);

	void doHeartRateChanged(int heartRate);

	void doBloodPressureChanged(int high, int low);

	void doSelfieChanged();

	void doSedentaryChanged();

	void doSyncHistories(String address, int type, int value, long timestamp);

	void doSyncCurrentState(String address, int seq, int steps, long timestamp, int offset);

	void doSyncEnd();

	void doOTAStart();

	void doOTAProcess();

	void doOTAEnd();

	void doDeviceScanned(BluetoothDevice device);
}
