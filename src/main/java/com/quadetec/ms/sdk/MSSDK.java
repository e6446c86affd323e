/*
 * Wraps one LEService for the app. The constructor creates it and registers this object as its
 * InternalCallbacks, so every report LEService makes arrives at one of the do... methods here.
 * Each of those posts a Report to a Handler bound to the main looper, so the app's MSCallbacks run
 * on the main thread whatever thread the report came from. The static settings are shared by every
 * MSSDK instance and by LEService, not held per object.
 */
package com.quadetec.ms.sdk;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quadetec.ms.sdk.ble.LEService;
import com.quadetec.ms.sdk.debugging.D;
import com.quadetec.ms.sdk.interfaces.InternalCallbacks;
import com.quadetec.ms.sdk.interfaces.MSCallbacks;

/**
 * Entry of the band SDK: owns the LEService and hands its reports on to the MSCallbacks the app
 * sets, on the main thread.
 */
public class MSSDK implements InternalCallbacks {

	// Settings LEService writes to the band during the connection flow; the display and profile
	// defaults are those SpImp gives when nothing is saved.
	public static boolean Device_Vibrate = true;
	public static boolean Device_Sedentary_Notify = false;
	public static int Device_Sedentary_Minutes = 60;
	public static boolean Device_Lost_Protect = false;

	public static int Profile_Gender = 0;
	public static int Profile_Age = 0;
	public static int Profile_Height = 0;
	public static int Profile_Weight = 0;
	public static int Profile_Posture = 0;
	public static int Profile_Unit = 0;

	public static int Display_Time_Format = 0;
	public static int Display_Step = 1;
	public static int Display_Distance = 1;
	public static int Display_Calorie = 1;
	public static int Display_Heart_Rate = 1;
	public static int Display_Battery = 1;
	public static int Display_Lift = 0;
	public static int Display_Rotate = 0;
	public static int Display_LANGUAGE = 1;
	public static int Display_Blood_Pressure = 1;

	/**
	 * Three alarm slots, each with an enable flag, hour, minute and repeat byte; all three start
	 * disabled at 00:00 with repeat 0.
	 */
	public static boolean SMART_ALARM_1ST_ENABLE = false;
	public static int SMART_ALARM_1ST_HOUR = 0;
	public static int SMART_ALARM_1ST_MINUTE = 0;
	public static byte SMART_ALARM_1ST_REPEAT = 0;
	public static boolean SMART_ALARM_2ND_ENABLE = false;
	public static int SMART_ALARM_2ND_HOUR = 0;
	public static int SMART_ALARM_2ND_MINUTE = 0;
	public static byte SMART_ALARM_2ND_REPEAT = 0;
	public static boolean SMART_ALARM_3RD_ENABLE = false;
	public static int SMART_ALARM_3RD_HOUR = 0;
	public static int SMART_ALARM_3RD_MINUTE = 0;
	public static byte SMART_ALARM_3RD_REPEAT = 0;

	// The flow ends by switching battery, realtime and sync notifications on in turn.
	public static boolean NOTIFICATION_BATTERY = true;

	/**
	 * One LEService per MSSDK, created in the constructor and returned by all three module
	 * getters.
	 */
	private final LEService mLEService;
	/**
	 * Built on the main looper, so a post from any thread runs on the main thread, even when MSSDK
	 * itself is created on another thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * May be null or replaced at any time; Report reads it when the post runs, not when it is
	 * queued.
	 */
	private MSCallbacks mCallbacks;

	public MSSDK(Context context) {

		mLEService = new LEService(context);
		// Registered at once, so LEService reports flow through this object from the start;
		// reports that run before setMSCallbacks is called are dropped.
		mLEService.setInternalCallbacks(this);
	}

	public void setMSCallbacks(MSCallbacks callbacks) {

		mCallbacks = callbacks;
	}

	public void setDebugEnable(boolean enable) {

		// Sets a static switch, so it turns logging on or off for every MSSDK instance and for
		// LEService at once.
		D.DEUBG = enable;
	}

	// Scan, connection, bond and sync
	public LEService getBLEModule() {

		// All three module getters return the same object; they differ only in the area of use
		// their comments name.
		return mLEService;
	}

	// Time, display, profile, vibration and measurements
	public LEService getUserModule() {

		return mLEService;
	}

	// Firmware version and battery
	public LEService getFirmwareModule() {

		return mLEService;
	}

	/**
	 * Runs the report on the main thread for the callbacks set at that moment.
	 */
	private abstract class Report implements Runnable {

		@Override
		public void run() {
			// The null check runs on the main thread at run time. A report queued while callbacks
			// were set but run after they were cleared is dropped, and one queued before a new set
			// of callbacks goes to the new ones.
			if (mCallbacks != null) to(mCallbacks);
		}

		/**
		 * Each do... method fills this with the one MSCallbacks method of the matching name.
		 */
		abstract void to(MSCallbacks callbacks);
	}

	@Override
	public void doConnectionStateChanged(final int connectionState) {
		// The parameters are final and captured when posted, so each report keeps its own values
		// even when more follow; the Handler runs posts in the order they were made.
		mHandler.post(new Report() { void to(MSCallbacks c) { c.onConnectionStateChanged(connectionState); } });
	}

	@Override
	public void doServicesDiscovered(final int status) {
		mHandler.post(new Report() { void to(MSCallbacks c) { c.onServicesDiscovered(status); } });
	}

	@Override
	public void doFirmwareVersionRead(final String firmwareVersion, final boolean needPair) {
		mHandler.post(new Report() { void to(MSCallbacks c) { c.onFirmwareVersionRead(firmwareVersion, needPair); } });
	}

	@Override
	public void doBatteryRead(final int battery, final int plugState) {
		mHandler.post(new Report() { void to(MSCallbacks c) { c.onBatteryRead(battery, plugState); } });
	}

	@Override
	public void doRSSIRead(final int rssi) {
		mHandler.post(new Report() { void to(MSCallbacks c) { c.onRSSIRead(rssi); } });
	}

	@Override
	public void doStateAndStepsChanged(final int state, final int steps) {
		mHandler.post(new Report() { void to(MSCallbacks c) { c.onStateAndStepsChanged(state, steps); } });
	}

	@Override
	public void doHeartRateChanged(final int heartRate) {
		mHandler.post(new Report() { void to(MSCallbacks c) { c.onHeartRateChanged(heartRate); } });
	}

	@Override
	public void doBloodPressureChanged(final int high, final int low) {
		mHandler.post(new Report() { void to(MSCallbacks c) { c.onBloodPressureChanged(high, low); } });
	}

	@Override
	public void doSelfieChanged() {
		mHandler.post(new Report() { void to(MSCallbacks c) { c.onSelfieChanged(); } });
	}

	@Override
	public void doSedentaryChanged() {
		mHandler.post(new Report() { void to(MSCallbacks c) { c.onSedentaryChanged(); } });
	}

	@Override
	public void doSyncHistories(final String address, final int type, final int value, final long timestamp) {
		// The four sync values pass through unchanged, with no grouping or checks here.
		mHandler.post(new Report() { void to(MSCallbacks c) { c.onSyncHistories(address, type, value, timestamp); } });
	}

	@Override
	public void doSyncCurrentState(final String address, final int seq, final int steps, final long timestamp, final int offset) {
		mHandler.post(new Report() { void to(MSCallbacks c) { c.onSyncCurrentState(address, seq, steps, timestamp, offset); } });
	}

	@Override
	public void doSyncEnd() {
		mHandler.post(new Report() { void to(MSCallbacks c) { c.onSyncEnd(); } });
	}

	@Override
	public void doOTAStart() {
		mHandler.post(new Report() { void to(MSCallbacks c) { c.onOTAStart(); } });
	}

	@Override
	public void doOTAProcess() {
		mHandler.post(new Report() { void to(MSCallbacks c) { c.onOTAProcess(); } });
	}

	@Override
	public void doOTAEnd() {
		mHandler.post(new Report() { void to(MSCallbacks c) { c.onOTAEnd(); } });
	}

	@Override
	public void doDeviceScanned(final BluetoothDevice device) {
		// The same BluetoothDevice object LEService reported is handed to the app.
		mHandler.post(new Report() { void to(MSCallbacks c) { c.onDeviceScanned(device); } });
	}
}
