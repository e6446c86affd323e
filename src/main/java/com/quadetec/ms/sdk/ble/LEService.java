/*
 * Drives one Bluetooth Low Energy wristband link: it scans, connects, runs a fixed chain of GATT
 * reads, writes and notification-descriptor writes, and turns the device's notifications into
 * InternalCallbacks calls. Each request method stores a stage in connSeq (or otaSeq for the OTA
 * characteristic) before it issues its GATT operation. The completion callbacks
 * onCharacteristicRead, onCharacteristicWrite and onDescriptorWrite switch on that stage to issue
 * the next step, so the setup steps run one after another. After discovery the firmware version is
 * read; startConnectionFlow then runs battery, settings, notification enables, a data sync and a
 * clock write, after which isConnFlowCompleted stops further chaining. The newer sync protocol is
 * paced by three Handler polls, and every connection-state change resets the per-connection state.
 */
package com.quadetec.ms.sdk.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.database.Cursor;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.ContactsContract;
import android.util.Log;

import com.quadetec.ms.sdk.MSSDK;
import com.quadetec.ms.sdk.debugging.D;
import com.quadetec.ms.sdk.interfaces.InternalCallbacks;
import com.quadetec.ms.sdk.utils.Func;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Registered as the callback of every connectGatt call and as the LE scan callback, so one
 * instance serves one link at a time; each connect replaces mBluetoothGatt.
 */
public class LEService extends BluetoothGattCallback implements BluetoothAdapter.LeScanCallback {

	// Context & BluetoothAdapter
	private Context mContext;
	private BluetoothAdapter mBluetoothAdapter;
	private BluetoothManager mBluetoothManager;
	
	/**
	 * Must be set with setInternalCallbacks before connecting or scanning, because the scan,
	 * connection, discovery, read, write and notification callbacks all call it without a null
	 * check.
	 */
	private InternalCallbacks mICallbacks;

	/**
	 * Shared by every notification branch that rebuilds a device date as a year/month/day
	 * hour:minute:second string; it parses in the default time zone and, being a SimpleDateFormat,
	 * keeps mutable state, so it is not for concurrent use.
	 */
	private SimpleDateFormat yyyyMMddHHmmss = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

	/**
	 * Holds DISCONNECTED or CONNECTED and is only changed in onConnectionStateChange.
	 */
	private int mConnectionState = DISCONNECTED;
	/**
	 * Epoch milliseconds of the current sync's base date; history records add their minute offsets
	 * to it, and 0 means no base date is known.
	 */
	private long syncBaseTime = 0;
	/**
	 * Tells onCharacteristicWrite which OTA callback to fire when a write to the OTA
	 * characteristic completes; set by startOTA, processOTA and endOTA.
	 */
	private int otaSeq = SEQ_OTA_NON; 	// OTA 傳送順序
	/**
	 * Stage of the exchange in progress; the completion callbacks compare it to pick the next
	 * step, and CONN_SEQ_NON means nothing is chained, which setPushMsgNotify requires before it
	 * starts a push.
	 */
	private int connSeq = CONN_SEQ_NON; // 設定參數的傳送順序
	/**
	 * Set when the clock write that ends the setup chain completes; from then on the completion
	 * callbacks clear single-step stages instead of continuing the chain.
	 */
	private boolean isConnFlowCompleted = false;
	private BluetoothGatt mBluetoothGatt;
	/**
	 * Filled when the device characteristic is read and parsed by chkNeedPair and chkHasPush to
	 * choose the sync path and push format; reset on every connection-state change.
	 */
	private String firmwareVer = "";

	// Sync flow flags
	private boolean isSyncStartWritten = false;

	/**
	 * These flags are cleared when a confirmation is sent and set by onCharacteristicWrite when
	 * that write completes; the wait runnables poll them so no confirmation is written while the
	 * previous one is still pending.
	 */
	public boolean isSyncBaseWritten = false;
	public boolean isSyncRecordWritten = false;
	public boolean isSyncCurrentWritten = false;
	/**
	 * Becomes true with the first record chunk of a sync, which tells waitSyncCurrentR to wait on
	 * a record confirmation instead of the base-date one.
	 */
	private boolean isHasSyncRecord = false;
	/**
	 * Sequence of the latest record chunk; it is echoed in the record confirmation, and 0 makes
	 * waitSyncRecordR wait on the base-date confirmation.
	 */
	public int syncSeq = 0;

	/**
	 * Packets of the push being sent, 20 bytes each; pushMax is their count and pushCnt the number
	 * of completed writes, which is also the index of the next packet.
	 */
	private ArrayList<byte[]> pushList = new ArrayList<>();
	private int pushMax = 0;
	private int pushCnt = 0;

	/**
	 * Handler() binds to the Looper of the thread that constructs LEService, so construction must
	 * happen on a thread with a Looper, and all three polls run there.
	 */
	private final Handler waitSyncStartH = new Handler();
	private final Runnable waitSyncStartR = new Runnable() {
		@Override
		public void run() {
			// Polls every 100 ms until the write that requested the sync has completed, then
			// clears that flag and sends the base-date confirmation.
			if (isSyncStartWritten) {
				// Removing before each repost leaves at most one pending copy of the poll even if
				// a notification posted it again meanwhile.
				waitSyncStartH.removeCallbacks(waitSyncStartR);
				isSyncStartWritten = false;
				sendSyncBaseTimeConfirmation(mBluetoothGatt);
			}
			else {
				waitSyncStartH.removeCallbacks(waitSyncStartR);
				waitSyncStartH.postDelayed(waitSyncStartR, 100);
			}
		}
	};

	private final Handler waitSyncRecordH = new Handler();
	private final Runnable waitSyncRecordR = new Runnable() {
		@Override
		public void run() {
			// A syncSeq of 0 marks the first record chunk, whose preceding write is the base-date
			// confirmation; later chunks follow a record confirmation, so a different flag is
			// polled.
			if (syncSeq == 0) {
				if (isSyncBaseWritten) {
					waitSyncRecordH.removeCallbacks(waitSyncRecordR);
					isSyncBaseWritten = false;
					sendSyncRecordConfirmation(mBluetoothGatt, syncSeq);
				}
				else {
					waitSyncRecordH.removeCallbacks(waitSyncRecordR);
					waitSyncRecordH.postDelayed(waitSyncRecordR, 100);
				}
			}
			else {
				if (isSyncRecordWritten) {
					waitSyncRecordH.removeCallbacks(waitSyncRecordR);
					isSyncRecordWritten = false;
					sendSyncRecordConfirmation(mBluetoothGatt, syncSeq);
				}
				else {
					waitSyncRecordH.removeCallbacks(waitSyncRecordR);
					waitSyncRecordH.postDelayed(waitSyncRecordR, 100);
				}
			}
		}
	};

	private final Handler waitSyncCurrentH = new Handler();
	private final Runnable waitSyncCurrentR = new Runnable() {
		@Override
		public void run() {
			// With no record chunk received, the last confirmation written was the base-date one,
			// so that is the write to wait for; otherwise it is the latest record confirmation.
			if (!isHasSyncRecord) {
				if (isSyncBaseWritten) {
					waitSyncCurrentH.removeCallbacks(waitSyncCurrentR);
					isSyncBaseWritten = false;
					sendSyncCurrentConfirmation(mBluetoothGatt);
				}
				else {
					waitSyncCurrentH.removeCallbacks(waitSyncCurrentR);
					waitSyncCurrentH.postDelayed(waitSyncCurrentR, 100);
				}
			}
			else {
				if (isSyncRecordWritten) {
					waitSyncCurrentH.removeCallbacks(waitSyncCurrentR);
					isSyncRecordWritten = false;
					sendSyncCurrentConfirmation(mBluetoothGatt);
				}
				else {
					waitSyncCurrentH.removeCallbacks(waitSyncCurrentR);
					waitSyncCurrentH.postDelayed(waitSyncCurrentR, 100);
				}
			}
		}
	};

	// Internal States
	private static final int DISCONNECTED = 0;
	/**
	 * DISCONNECTED and CONNECTED have the same values as BluetoothProfile.STATE_DISCONNECTED and
	 * STATE_CONNECTED.
	 */
	private static final int CONNECTED = 2;

	// OTA 傳送順序
	private static final int SEQ_OTA_NON = 0;
	/**
	 * otaSeq values; each maps to one InternalCallbacks OTA method in onCharacteristicWrite.
	 */
	private static final int SEQ_OTA_START = 1;
	private static final int SEQ_OTA_PROCESS = 2;
	private static final int SEQ_OTA_END = 3;

	// 設定參數的傳送順序
	private static final int CONN_SEQ_NON = 0;
	/**
	 * Stage ids for connSeq; they are only compared for equality, so the gaps and the four-digit
	 * sync sub-stages imply no order.
	 */
	private static final int CONN_SEQ_FIRMWARE_VERSION = 1;
	private static final int CONN_SEQ_BATTERY = 2;
	private static final int CONN_SEQ_VIBRATE = 3;
	private static final int CONN_SEQ_SEDENTARY = 4;
	private static final int CONN_SEQ_LOST_PROTECT = 5;
	private static final int CONN_SEQ_PROFILE = 6;
	private static final int CONN_SEQ_DISPLAY = 7;
	private static final int CONN_SEQ_SMART_ALARM = 8;
	private static final int CONN_SEQ_BATT_NOTIFY = 9;
	private static final int CONN_SEQ_REALTIME_NOTIFY = 10;
	private static final int CONN_SEQ_SYNC_NOTIFY = 11;
	/**
	 * Stage of the last setup write; its completion sets isConnFlowCompleted.
	 */
	private static final int CONN_SEQ_TIME = 13;
	/**
	 * OLD is chosen when chkNeedPair is true; NEW and its BASE, RECORD and CURRENT sub-stages
	 * belong to the confirmation-based protocol and survive the post-setup stage clearing.
	 */
	private static final int CONN_SEQ_SYNC_OLD = 121;
	private static final int CONN_SEQ_SYNC_NEW = 122;
	private static final int CONN_SEQ_SYNC_NEW_BASE = 1221;
	private static final int CONN_SEQ_SYNC_NEW_RECORD = 1222;
	private static final int CONN_SEQ_SYNC_NEW_CURRENT = 1223;
	/**
	 * Kept across write completions, even after setup, so a multi-packet push can continue from
	 * onCharacteristicWrite.
	 */
	private static final int CONN_SEQ_PUSH = 41;

	/**
	 * The adapter is looked up at once, so the context must provide the Bluetooth system service;
	 * the three wait Handlers are also created during construction.
	 */
	public LEService(Context context) {
		
		mContext = context;
		initBluetooth();
	}
	
	public void setInternalCallbacks(InternalCallbacks callbacks) {
		
		mICallbacks = callbacks;
	}

	/**
	 * Initial Bluetooth object
	 */
	private void initBluetooth() {
		
		if (D.DEUBG) Log.i("", "initBluetooth()");
		mBluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
		mBluetoothAdapter = mBluetoothManager.getAdapter();
	}
	
	/**
	 * Connect device with address
	 * 
	 * @param address to connect
	 */
	public void connect(String address) {
		
		// With the adapter off nothing happens and no callback follows.
		if (mBluetoothAdapter.isEnabled()) {
			if (D.DEUBG) Log.i("", "connect() - address = " + address);
			final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
			// autoConnect is false, so this is a direct connection attempt; its result arrives in
			// onConnectionStateChange.
			mBluetoothGatt = device.connectGatt(mContext, false, this);
		}
	}
	
	/**
	 * Connect device object
	 * 
	 * @param device object to connect
	 */
	public void connect(BluetoothDevice device) {
		
		if (mBluetoothAdapter.isEnabled()) {
			if (D.DEUBG) Log.i("", "connect() - address = " + device.getAddress());
			mBluetoothGatt = device.connectGatt(mContext, false, this);
		}
	}
	
	/**
	 * Disconnect connected device
	 */
	public void disconnect() {
		
		// Only requests the disconnect; close() and clearing mBluetoothGatt happen when
		// onConnectionStateChange reports the new state.
		if (mBluetoothGatt != null) {
			if (D.DEUBG) Log.i("", "disconnect()");
			mBluetoothGatt.disconnect();
		}
	}
	
	/**
	 * Get current state of device
	 * 
	 * @return connection state
	 */
	public int getConnectionState() {
		
		if (D.DEUBG) Log.i("", "getConnectionState() - state = " + mConnectionState);
		return mConnectionState;
	}
	
	/**
	 * Get current connected device
	 * 
	 * @return device object
	 */
	public BluetoothDevice getConnectedDevice() {
		
		// mBluetoothGatt is set as soon as connect is called, so this returns the target device
		// even before the link is up.
		if (mBluetoothGatt == null) return null;
		if (D.DEUBG) Log.i("", "getConnectedDevice() - address : " + mBluetoothGatt.getDevice().getAddress());
		return mBluetoothGatt.getDevice();
	}
	
	/**
	 * Get current device bond state
	 * 
	 * @return bond state
	 */
	public boolean getBondState() {

		boolean bondState = false;

		if (mBluetoothAdapter.isEnabled()) {

			if (mBluetoothGatt == null) {

				return false;

			} else {

				// The device counts as bonded when its address equals any entry of the adapter's
				// bonded set; false also covers a disabled adapter and no GATT object.
				Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();

				for (BluetoothDevice device : pairedDevices) {
					if (mBluetoothGatt.getDevice() != null && device.getAddress().equals(mBluetoothGatt.getDevice().getAddress())) {
						bondState = true;
					}
				}
			}

		} else {
			if (D.DEUBG) Log.i("", "Bluetooth adapter is not enable.");
		}

		if (D.DEUBG) Log.i("", "getBondState() - state = " + bondState);
		return bondState;
	}
	
	/**
	 * Get device signal strength
	 * 
	 * @return success of fail
	 */
	public boolean getDeviceRSSI() {
		
		if (mBluetoothGatt == null) return false;
		if (D.DEUBG) Log.i("", "getDeviceRSSI()");
		// The boolean only says whether the read started; the value arrives later through
		// onReadRemoteRssi as doRSSIRead.
		return mBluetoothGatt.readRemoteRssi();
	}
	
	/**
	 * Start to scan Bluetooth Low Energy devices
	 * 
	 * @param scanPeriod seconds to scan
	 * 
	 * @return success or fail
	 */
	public boolean scan(long scanPeriod) {
		
		// Zero or a negative period falls back to 12 seconds.
		if (scanPeriod <= 0) scanPeriod = 12;
		boolean result = mBluetoothAdapter.startLeScan(LEService.this);
		if (D.DEUBG) Log.i("", "scan() - " + result);
		// Each call starts its own timer, which calls stopScan after scanPeriod * 1000 ms, e.g. 12
		// s gives 12000 ms; the one-second ticks do nothing. Found devices arrive in onLeScan.
		new CountDownTimer(scanPeriod * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {}
			@Override
			public void onFinish() {
				
				stopScan();
			}
		}.start();
		return result;
	}
	
	/**
	 * Stop scan devices
	 */
	public void stopScan() {
		
		if (D.DEUBG) Log.i("", "stopScan()");
		mBluetoothAdapter.stopLeScan(this);
	}

	/**
	 * 版本第二欄(十六進位)不大於0x49時需要配對
	 */
	private boolean chkNeedPair(String ver) {

		// The second dot-separated field is read as hexadecimal; a string without exactly four
		// fields returns false, and a non-hex second field makes Integer.parseInt throw
		// NumberFormatException. A second field of 49 gives 0x49 and true, 4A gives 0x4A and
		// false.
		String[] verArray = ver.split("\\.");

		if (verArray.length != 4) return false;

		int versionNum = Integer.parseInt(verArray[1], 16);

		return (versionNum <= 0x49);
	}

	/**
	 * 版本第二欄(十六進位)不小於0x50時才有推送
	 */
	private boolean chkHasPush(String ver) {

		// Parses like chkNeedPair but is true from 0x50 upward, so second fields 4A to 4F get
		// neither the old sync path nor push packets, while 50 gives true.
		String[] verArray = ver.split("\\.");

		if (verArray.length != 4) return false;

		int versionNum = Integer.parseInt(verArray[1], 16);

		return (versionNum >= 0x50);
	}

	/**
	 * 通知即時電量和充電狀態
	 * 
	 * @param enable
	 * @return
	 */
	public boolean setBatteryNotification(boolean enable) {

		if (mBluetoothGatt == null) return false;

		BluetoothGattService service = mBluetoothGatt.getService(UUIDs.YOHO_SERVICE);

		if (service == null) return false;

		BluetoothGattCharacteristic chara = service.getCharacteristic(UUIDs.YOHO_BATTERY);

		if (chara == null) return false;
		if (D.DEUBG) Log.i("", "setBatteryNotification() - " + enable);
		// setCharacteristicNotification only turns on local delivery; the descriptor write below
		// tells the device, and its completion in onDescriptorWrite continues setup while connSeq
		// is still CONN_SEQ_BATT_NOTIFY.
		connSeq = CONN_SEQ_BATT_NOTIFY;
		mBluetoothGatt.setCharacteristicNotification(chara, enable);

		BluetoothGattDescriptor descriptor = chara.getDescriptor(UUIDs.YOHO_CONFIGURATION);

		if (descriptor == null) return false;

		descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);

		return mBluetoothGatt.writeDescriptor(descriptor);
	}

	/**
	 * 通知即時資訊
	 * 
	 * @param enable
	 * @return
	 */
	public boolean setRealtimeNotification(boolean enable) {

		if (mBluetoothGatt == null) return false;

		BluetoothGattService service = mBluetoothGatt.getService(UUIDs.YOHO_SERVICE);

		if (service == null) return false;

		BluetoothGattCharacteristic chara = service.getCharacteristic(UUIDs.YOHO_REALTIME);

		if (chara == null) return false;
		if (D.DEUBG) Log.i("", "setRealtimeNotification() - " + enable);
		// With this stage the descriptor-write completion follows with setSyncNotification.
		connSeq = CONN_SEQ_REALTIME_NOTIFY;
		mBluetoothGatt.setCharacteristicNotification(chara, enable);

		BluetoothGattDescriptor descriptor = chara.getDescriptor(UUIDs.YOHO_CONFIGURATION);

		if (descriptor == null) return false;

		descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);

		return mBluetoothGatt.writeDescriptor(descriptor);
	}

	/**
	 * 通知同步資訊
	 * 
	 * @param enable
	 * @return
	 */
	public boolean setSyncNotification(boolean enable) {

		if (mBluetoothGatt == null) return false;

		BluetoothGattService service = mBluetoothGatt.getService(UUIDs.YOHO_SERVICE);

		if (service == null) return false;

		BluetoothGattCharacteristic chara = service.getCharacteristic(UUIDs.YOHO_SYNC);

		if (chara == null) return false;
		if (D.DEUBG) Log.i("", "setSyncNotification() - " + enable);
		// With this stage the descriptor-write completion follows with requestSync, the last
		// enable step of setup.
		connSeq = CONN_SEQ_SYNC_NOTIFY;
		mBluetoothGatt.setCharacteristicNotification(chara, enable);

		BluetoothGattDescriptor descriptor = chara.getDescriptor(UUIDs.YOHO_CONFIGURATION);

		if (descriptor == null) return false;

		descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);

		return mBluetoothGatt.writeDescriptor(descriptor);
	}

	/**
	 * 要求裝置資料同步
	 * 
	 * @return success or fail
	 */
	public boolean requestSync() {

		if (mBluetoothGatt == null) return false;

		BluetoothGattService service = mBluetoothGatt.getService(UUIDs.YOHO_SERVICE);

		if (service == null) return false;

		BluetoothGattCharacteristic chara = service.getCharacteristic(UUIDs.YOHO_CONTROL);

		if (chara == null) return false;
		if (D.DEUBG) Log.i("", "requestSync()");

		// Firmware in the pairing range takes the old path, where data arrives on the sync
		// characteristic and the write completion does nothing; otherwise the write completion
		// sets isSyncStartWritten for waitSyncStartR.
		if (chkNeedPair(firmwareVer)) {

			chara.setValue(new byte[]{});
			connSeq = CONN_SEQ_SYNC_OLD;

		} else {

			chara.setValue(new byte[]{});
			connSeq = CONN_SEQ_SYNC_NEW;
		}

		return mBluetoothGatt.writeCharacteristic(chara);
	}

	/**
	 * Send sync base time confirmation
	 */
	public void sendSyncBaseTimeConfirmation(BluetoothGatt mBluetoothGatt) {

		if (mBluetoothGatt == null) return;

		BluetoothGattService service = mBluetoothGatt.getService(UUIDs.YOHO_SERVICE);

		if (service == null) return;

		BluetoothGattCharacteristic chara = service.getCharacteristic(UUIDs.YOHO_CONTROL);

		if (chara == null) return;

		// Sent by waitSyncStartR once the sync request write is done; the flag is cleared here and
		// set again when this write completes, which the record or current-state poll waits for.
		isSyncBaseWritten = false;
		connSeq = CONN_SEQ_SYNC_NEW_BASE;
		chara.setValue(new byte[]{});

		mBluetoothGatt.writeCharacteristic(chara);
	}

	/**
	 * Send sync record confirmation with the most recent record seq
	 * 
	 * @param seq seq are passed along during the sync
	 */
	public void sendSyncRecordConfirmation(BluetoothGatt mBluetoothGatt, int seq) {

		if (mBluetoothGatt == null) return;

		BluetoothGattService service = mBluetoothGatt.getService(UUIDs.YOHO_SERVICE);

		if (service == null) return;

		BluetoothGattCharacteristic chara = service.getCharacteristic(UUIDs.YOHO_CONTROL);

		if (chara == null) return;

		// The sequence goes low byte first, matching the little-endian uint16 read from the record
		// notification; seq 258 (0x0102) gives 0x02 then 0x01, and anything above 65535 loses its
		// upper bits.
		byte[] seqB = new byte[]{(byte) (seq & 0xFF), (byte) ((seq >> 8) & 0xFF)};

		isSyncRecordWritten = false;
		connSeq = CONN_SEQ_SYNC_NEW_RECORD;
		// The first two bytes equal the 0xF4, 0x02 that open the record notification this write
		// follows.
		chara.setValue(new byte[]{(byte) 0xF4, 0x02, seqB[0], seqB[1]});

		mBluetoothGatt.writeCharacteristic(chara);
	}

	/**
	 * Send sync current state confirmation
	 */
	public void sendSyncCurrentConfirmation(BluetoothGatt mBluetoothGatt) {

		if (mBluetoothGatt == null) return;

		BluetoothGattService service = mBluetoothGatt.getService(UUIDs.YOHO_SERVICE);

		if (service == null) return;

		BluetoothGattCharacteristic chara = service.getCharacteristic(UUIDs.YOHO_CONTROL);

		if (chara == null) return;

		// Its completion, handled under CONN_SEQ_SYNC_NEW_CURRENT, clears all sync state and then,
		// during setup, sets the clock.
		isSyncCurrentWritten = false;
		connSeq = CONN_SEQ_SYNC_NEW_CURRENT;
		chara.setValue(new byte[]{});

		mBluetoothGatt.writeCharacteristic(chara);
	}

	/**
	 * Reset paras used during sync
	 */
	private void resetSyncParas() {

		// Pending polls are cancelled before the flags are cleared so none fires with half-reset
		// state; called on every connection-state change and when the current-state confirmation
		// completes.
		waitSyncStartH.removeCallbacks(waitSyncStartR);
		waitSyncRecordH.removeCallbacks(waitSyncRecordR);
		waitSyncCurrentH.removeCallbacks(waitSyncCurrentR);

		isSyncStartWritten = false;
		isSyncBaseWritten = false;
		isSyncRecordWritten = false;
		isSyncCurrentWritten = false;
		isHasSyncRecord = false;

		syncSeq = 0;
	}

	/**
	 * Start connection flow
	 */
	public void startConnectionFlow() {

		if (D.DEUBG) Log.i("", "startConnectionFlow()");
		// Only starts the chain: the battery read's completion calls setVibrate and each later
		// write completion calls the next setter, ending with setTime. Services must already be
		// discovered, otherwise getService finds nothing and the read returns false.
		readBatteryLevel();
	}
	
	/**
	 * Set Vibration.
	 * 
	 * @param enable or disable.
	 * 
	 * @return success or fail.
	 */
	public boolean setVibrate(boolean enable) {
		
		if (mBluetoothGatt == null) return false;
		
		BluetoothGattService service = mBluetoothGatt.getService(UUIDs.YOHO_SERVICE);
		
		if (service == null) return false;
		
		BluetoothGattCharacteristic chara = service.getCharacteristic(UUIDs.YOHO_CONTROL);
		
		if (chara == null) return false;
		if (D.DEUBG) Log.i("", "setVibrate() - " + enable);

		if (enable) {

			chara.setValue(new byte[]{});
		} else {

			chara.setValue(new byte[]{});
		}
		
		// With this stage onCharacteristicWrite follows with setSedentary using the MSSDK
		// settings.
		connSeq = CONN_SEQ_VIBRATE;
		return mBluetoothGatt.writeCharacteristic(chara);
	}
	
	/**
	 * Set Sedentary Notify.
	 * 
	 * @param enable or disable.
	 * @param minute sedentary minute.
	 * 
	 * @return success or fail
	 */
	public boolean setSedentary(boolean enable, int minute) {
		
		if (mBluetoothGatt == null) return false;
		
		BluetoothGattService service = mBluetoothGatt.getService(UUIDs.YOHO_SERVICE);
		
		if (service == null) return false;
		
		BluetoothGattCharacteristic chara = service.getCharacteristic(UUIDs.YOHO_CONTROL);
		
		if (chara == null) return false;
		if (D.DEUBG) Log.i("", "setSedentary() - " + enable + ", minutes = " + minute);

		byte[] def = {0x07, 0x00, 0x00, 0x00};

		// Minutes go low byte first into bytes 2 and 3, so 300 (0x012C) becomes 0x2C, 0x01; values
		// above 65535 lose their upper bits. Byte 1 carries the on/off flag.
		def[2] = (byte) (minute & 0xFF);
		def[3] = (byte) (minute >> 8 & 0xFF);

		if (enable) {

			def[1] = 0x01;
			chara.setValue(def);

		} else {

			def[1] = 0x00;
			chara.setValue(def);
		}
		
		// Next in the chain is setLostProtect.
		connSeq = CONN_SEQ_SEDENTARY;
		return mBluetoothGatt.writeCharacteristic(chara);
	}
	
	/**
	 * Set lost protect.
	 * 
	 * @param enable or disable
	 * 
	 * @return success or fail
	 */
	public boolean setLostProtect(boolean enable) {
		
		if (mBluetoothGatt == null) return false;
		
		BluetoothGattService service = mBluetoothGatt.getService(UUIDs.YOHO_SERVICE);
		
		if (service == null) return false;
		
		BluetoothGattCharacteristic chara = service.getCharacteristic(UUIDs.YOHO_CONTROL);
		
		if (chara == null) return false;
		if (D.DEUBG) Log.i("", "setLostProtect() - " + enable);

		if (enable) {

			chara.setValue(new byte[]{});

		} else {

			chara.setValue(new byte[]{});
		}
		
		// Next in the chain is setProfile.
		connSeq = CONN_SEQ_LOST_PROTECT;
		return mBluetoothGatt.writeCharacteristic(chara);
	}
	
	/**
	 * Set profile, include gender, age, height, weight, posture and unit.
	 * 
	 * @param gender of profile
	 * @param age of profile
	 * @param height of profile
	 * @param weight of profile
	 * @param posture of profile
	 * @param unit of profile
	 * 
	 * @return success or fail
	 */
	public boolean setProfile(int gender, int age, int height, int weight, int posture, int unit) {
		
		if (mBluetoothGatt == null) return false;
		
		BluetoothGattService service = mBluetoothGatt.getService(UUIDs.YOHO_SERVICE);
		
		if (service == null) return false;
		
		BluetoothGattCharacteristic chara = service.getCharacteristic(UUIDs.YOHO_CONTROL);
		
		if (chara == null) return false;
		if (D.DEUBG) Log.i("", "setProfile() - gender = " + gender + ", age = " + age + ", height = "
				+ height + ", weight = " + weight + ", position = " + posture + ", unit = " + unit);

		byte[] def = {(byte)0xF1, 0x01, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};

		// Each value is cast to one byte, so anything above 255 wraps, e.g. a height of 300 is
		// sent as 300 - 256 = 44; values 128 to 255 keep their bit pattern though Java shows them
		// as negative.
		def[2] = (byte)gender;
		def[3] = (byte)age;
		def[4] = (byte)height;
		def[5] = (byte)weight;
		def[6] = (byte)posture;
		def[7] = (byte)unit;
		chara.setValue(def);
		
		// Next in the chain is setDisplay.
		connSeq = CONN_SEQ_PROFILE;
		return mBluetoothGatt.writeCharacteristic(chara);
	}
	
	/**
	 * Set display setting
	 * 
	 * @param hour
	 * @param step
	 * @param distance
	 * @param calorie
	 * @param heartRate
	 * @param battery
	 * @param lift
	 * @param rotate
	 * @param language
	 * @param bloodPressure
	 * @return
	 */
	public boolean setDisplay(int hour, int step, int distance, int calorie,
			int heartRate, int battery, int lift, int rotate, int language, int bloodPressure) {
		
		if (mBluetoothGatt == null) return false;
		
		BluetoothGattService service = mBluetoothGatt.getService(UUIDs.YOHO_SERVICE);
		
		if (service == null) return false;
		
		BluetoothGattCharacteristic chara = service.getCharacteristic(UUIDs.YOHO_CONTROL);
		
		if (chara == null) return false;
		if (D.DEUBG) Log.i("", "setDisplay() - format = " + hour + ", steps = " + step + ", distance = " + distance
				+ ", calorie = " + calorie + "" + heartRate + ", battery = " + battery + ", lift = " + lift + ", rotate = "
				+ rotate + ", language = " + language + ", blood = " + bloodPressure);
		// Two leading bytes and a fixed third byte, then one byte per setting in parameter order,
		// with byte 11 fixed at 0 between rotate and language; every value is truncated to one
		// byte.
		byte[] def = {(byte) 0xF1, 0x02, 0x01, (byte) hour, (byte) step, (byte) distance, (byte) calorie,
				(byte) heartRate, (byte) battery, (byte) lift, (byte) rotate, 0x00, (byte) language, (byte)bloodPressure};

		chara.setValue(def);
		// Next in the chain is setSmartAlarm.
		connSeq = CONN_SEQ_DISPLAY;
		return mBluetoothGatt.writeCharacteristic(chara);
	}
	
	/**
	 * Set Smart Alarm setting 
	 * 
	 * @param firstSetEnable  開關，1 開啟
	 * @param firstSetHour 設定時間
	 * @param firstSetMinute 設定時間
	 * @param firstSetRepeat 設定周期
	 * @param secondSetEnable  開關，1 開啟
	 * @param secondSetHour 設定時間
	 * @param secondSetMinute 設定時間
	 * @param secondSetRepeat 設定周期
	 * @param thirdSetEnable  開關，1 開啟
	 * @param thirdSetHour 設定時間
	 * @param thirdSetMinute 設定時間
	 * @param thirdSetRepeat 設定周期
	 * @return
	 */
	public boolean setSmartAlarm(boolean firstSetEnable,
			int firstSetHour,
			int firstSetMinute,
			byte firstSetRepeat,
			boolean secondSetEnable,
			int secondSetHour,
			int secondSetMinute,
			byte secondSetRepeat,
			boolean thirdSetEnable,
			int thirdSetHour,
			int thirdSetMinute,
			byte thirdSetRepeat) {
		
		if (mBluetoothGatt == null) return false;
		
		BluetoothGattService service = mBluetoothGatt.getService(UUIDs.YOHO_SERVICE);
		
		if (service == null) return false;
		
		BluetoothGattCharacteristic chara = service.getCharacteristic(UUIDs.YOHO_CONTROL);
		
		if (chara == null) return false;
		if (D.DEUBG) Log.i("", "setSmartAlarm() - firstSetEnable = " + firstSetEnable + ", firstSetHour = " + firstSetHour
				+ ", firstSetMinute = " + firstSetMinute + ", firstSetRepeat = " + firstSetRepeat
				+ ", secondSetEnable = " + secondSetEnable + ", secondSetEnable = " + secondSetEnable + ", secondSetMinute = "
				+ secondSetMinute + ", secondSetRepeat = " + secondSetRepeat + ", thirdSetEnable = "
				+ thirdSetEnable + ", thirdSetHour = " + thirdSetHour + ", thirdSetMinute = " + thirdSetMinute
				+ ", thirdSetRepeat = " + thirdSetRepeat);
		byte[] def = {0x0C, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};

        // Three four-byte slots start at bytes 2, 6 and 10, each holding enable, hour, minute and
        // repeat, and byte 1 is 1 when any slot is enabled. With all three off every byte after
        // the first is 0, so the hours, minutes and repeats are not sent.
        if (firstSetEnable || secondSetEnable || thirdSetEnable) {

            def[1] = 0x01;

            def[2] = (byte) (firstSetEnable ? 0x01 : 0x00);
            def[6] = (byte) (secondSetEnable ? 0x01 : 0x00);
            def[10] = (byte) (thirdSetEnable ? 0x01 : 0x00);

            def[3] = (byte) firstSetHour;
            def[7] = (byte) secondSetHour;
            def[11] = (byte) thirdSetHour;

            def[4] = (byte) firstSetMinute;
            def[8] = (byte) secondSetMinute;
            def[12] = (byte) thirdSetMinute;

            def[5] = firstSetRepeat;
            def[9] = secondSetRepeat;
            def[13] = thirdSetRepeat;

        } else {

            for (int i = 1; i < 14; i++) {

                def[i] = 0x00;
            }
        }

		chara.setValue(def);
		// Next in the chain is setBatteryNotification, which moves setup on to descriptor writes.
		connSeq = CONN_SEQ_SMART_ALARM;
		return mBluetoothGatt.writeCharacteristic(chara);
	}
	
	/**
	 * Set current time
	 */
	public boolean setTime() {
		
		if (mBluetoothGatt == null) return false;
		
		BluetoothGattService service = mBluetoothGatt.getService(UUIDs.YOHO_SERVICE);
		
		if (service == null) return false;
		
		BluetoothGattCharacteristic chara = service.getCharacteristic(UUIDs.YOHO_CONTROL);
		
		if (chara == null) return false;
		
		// 取得當下Time並更新
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		// The year keeps only the part past 2000, so 2000 to 2099 fit one byte as 0 to 99;
		// Calendar months start at 0, hence the +1, and HOUR_OF_DAY gives 0 to 23.
		byte year = (byte) (cal.get(Calendar.YEAR) % 2000);
		byte month = (byte) (cal.get(Calendar.MONTH) + 1);
		byte date = (byte) (cal.get(Calendar.DATE));
		byte hour = (byte) (cal.get(Calendar.HOUR_OF_DAY));
		byte minute = (byte) (cal.get(Calendar.MINUTE));
		byte second = (byte) (cal.get(Calendar.SECOND));
		if (D.DEUBG) Log.i("", "setTime() - " + System.currentTimeMillis());
		byte[] def = {0x04, 0x00, year, month, date, hour, minute, second};
		
		chara.setValue(def);
		// This stage's completion marks the setup chain as finished.
		connSeq = CONN_SEQ_TIME;
		return mBluetoothGatt.writeCharacteristic(chara);
	}
	
	/**
	 * Enable heart rate test
	 * 
	 * @return success or fail
	 */
	public boolean setHeartRateTest(boolean on) {
		
		if (mBluetoothGatt == null) return false;
		
		BluetoothGattService service = mBluetoothGatt.getService(UUIDs.YOHO_SERVICE);
		
		if (service == null) return false;
		
		BluetoothGattCharacteristic chara = service.getCharacteristic(UUIDs.YOHO_CONTROL);
		
		if (chara == null) return false;
		if (D.DEUBG) Log.i("", "setHeartRateTest() - " + on);

		if (on) {

			chara.setValue(new byte[]{});
		} else {

			chara.setValue(new byte[]{});
		}
		
		// No stage is set, so the write completion is handled under whatever connSeq holds; after
		// setup that is CONN_SEQ_NON and nothing follows. The same holds for the other commands
		// that set no stage.
		return mBluetoothGatt.writeCharacteristic(chara);
	}

	/**
	 * Enable Blood Pressure test
	 *
	 * @return success or fail
	 */
	public boolean setBloodPressureTest(boolean on) {

		if (mBluetoothGatt == null) return false;

		BluetoothGattService service = mBluetoothGatt.getService(UUIDs.YOHO_SERVICE);

		if (service == null) return false;

		BluetoothGattCharacteristic chara = service.getCharacteristic(UUIDs.YOHO_CONTROL);

		if (chara == null) return false;
		if (D.DEUBG) Log.i("", "setBloodPressureTest() - " + on);

		if (on) {

			chara.setValue(new byte[]{});
		} else {

			chara.setValue(new byte[]{});
		}

		return mBluetoothGatt.writeCharacteristic(chara);
	}
	
	/**
	 * Enable cellphone Selfie detection
	 * 
	 * @return success or fail
	 */
	public boolean setSelfieDetection(boolean on) {
		
		if (mBluetoothGatt == null) return false;
		
		BluetoothGattService service = mBluetoothGatt.getService(UUIDs.YOHO_SERVICE);
		
		if (service == null) return false;
		
		BluetoothGattCharacteristic chara = service.getCharacteristic(UUIDs.YOHO_CONTROL);
		
		if (chara == null) return false;

		if (D.DEUBG) Log.i("", "setSelfieDetection() - " + on);

		if (on) {

			chara.setValue(new byte[]{});
		} else {

			chara.setValue(new byte[]{});
		}
		
		return mBluetoothGatt.writeCharacteristic(chara);
	}
	
	/**
	 * Find Wrist band
	 * 
	 * @return success or fail
	 */
	public boolean findWristband() {
		
		if (mBluetoothGatt == null) return false;
		
		BluetoothGattService service = mBluetoothGatt.getService(UUIDs.YOHO_SERVICE);
		
		if (service == null) return false;
		
		BluetoothGattCharacteristic chara = service.getCharacteristic(UUIDs.YOHO_CONTROL);
		
		if (chara == null) return false;
		if (D.DEUBG) Log.i("", "findWristband()");

		chara.setValue(new byte[]{});

		return mBluetoothGatt.writeCharacteristic(chara);
	}
	
	/**
	 * Set incoming call on, this function makes wrist band vibrate and display
	 * 
	 * @param number incoming call from
	 * @param isReadContact 1 to look up the contact name for the number
	 * 
	 * @return success or fail
	 */
	public boolean setIncomingOn(String number, int isReadContact) {
		
		if (mBluetoothGatt == null) return false;
		
		BluetoothGattService service = mBluetoothGatt.getService(UUIDs.YOHO_SERVICE);
		
		if (service == null) return false;
		
		BluetoothGattCharacteristic chara = service.getCharacteristic(UUIDs.YOHO_CONTROL);
		
		if (chara == null) return false;
		if (D.DEUBG) Log.i("", "setIncomingOn() - number = " + number);

		// The packet is header, type, a count byte and the content. By default the content is the
		// number.
		byte[] header		= new byte[]{(byte)0xF2};
		byte[] type			= new byte[]{(byte)0x01};

		// 預設傳送電話號碼
		byte[] btNumCount	= new byte[]{(byte) number.length()};
		// btNumCount holds the character count, while btNum holds the bytes in the platform
		// default charset.
		byte[] btNum		= number.getBytes();

		// 可讀取聯絡人時改傳人名
		if(isReadContact == 0x01) {

			// Every phone entry is compared; a stored number only matches after its spaces are
			// removed and must then equal the given number exactly, so other formatting such as
			// dashes must match too.
			Cursor phones = mContext.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);

			if (phones != null) {
				phones.moveToFirst();
				if (phones.getCount() > 0) {
					for (int i = 0; i < phones.getCount(); i++) {

						int nameFieldColumnIndex = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);

						String contactName = phones.getString(nameFieldColumnIndex);
						int phoneFieldColumnIndex = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
						String contactNumber = phones.getString(phoneFieldColumnIndex);

						// Only the stored number is stripped of spaces; the given number is
						// compared as passed.
						contactNumber = contactNumber.replace(" ", "");
						contactName = contactName.trim();

						if (number.equals(contactNumber)) {

							//將人名轉換為byte array
							List<Byte> byteList = new ArrayList<>();

							// 名稱佔用的byte數
							int btIte = 0;

							// 名字含不支援的字元時改傳號碼
							boolean isValidName = true;

							try {
								byte[] byteNum = contactName.getBytes("");

								// A byte for which Func.getBit reports bit 7 as 1 starts a
								// two-byte character and must be followed by another such byte;
								// other bytes count as one.
								for (int j = 0; j < byteNum.length; j++) {

									if (Func.getBit(byteNum[j], 7) == 1) {

										j++;

										if (Func.getBit(byteNum[j], 7) != 1) {
											isValidName = false;
											break;
										}

										// The pair is combined high byte first, e.g. 0xB0 and 0xA1
										// give 0xB0A1.
										byte[] tempArray = Arrays.copyOfRange(byteNum, j - 1, j + 1);

										int topBit = tempArray[0] & 0xFF;
										int bottomBit = tempArray[1] & 0xFF;

										int bit = (topBit << 8) + bottomBit;

										// 雙位元組字元需介於 0xB0A1～0xF7FE
										if (bit < 0xB0A1 || bit > 0xF7FE) {
											isValidName = false;
											break;
										}

										// Pairs are kept while at most 15 bytes are used and
										// single bytes while at most 16, so the name is capped at
										// 17 bytes; e.g. at 16 bytes a pair is skipped but one
										// single byte is added. Characters past the cap are still
										// checked, only not kept.
										if (btIte <= 15) {
											btIte += 2;
											byteList.add(byteNum[j - 1]);
											byteList.add(byteNum[j]);
										}
									} else if (btIte <= 16) {
										btIte += 1;
										byteList.add(byteNum[j]);
									}
								}

							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
								// On an unsupported charset btIte becomes 0 while isValidName
								// stays true, so the content and its count become empty.
								btIte = 0;
							}

							// An invalid name keeps the number as the content.
							if (isValidName) {
								btNum = new byte[btIte];
								for (int j = 0; j < btIte; j++) {
									btNum[j] = byteList.get(j);
								}
								btNumCount = new byte[]{(byte) btNum.length};
							}
							// Only the first matching entry is used; the break still reaches
							// close() below.
							break;
						}
						phones.moveToNext();
					}
				}
				phones.close();
			}
		}

		// Concatenation order gives header, type, count, content.
		byte[] b = Func.concatByteArrays(header, type);
		b	  = Func.concatByteArrays(b, btNumCount);
		b	  = Func.concatByteArrays(b, btNum);

		chara.setValue(b);

		return mBluetoothGatt.writeCharacteristic(chara);
	}
	
	/**
	 * Set incoming call off, this function remove incoming call notification
	 * 
	 * @return success or fail
	 */
	public boolean setIncomingOff() {
		
		if (mBluetoothGatt == null) return false;
		
		BluetoothGattService service = mBluetoothGatt.getService(UUIDs.YOHO_SERVICE);
		
		if (service == null) return false;
		
		BluetoothGattCharacteristic chara = service.getCharacteristic(UUIDs.YOHO_CONTROL);
		
		if (chara == null) return false;
		if (D.DEUBG) Log.i("", "setIncomingOff()");

		chara.setValue(new byte[]{});
		
		return mBluetoothGatt.writeCharacteristic(chara);
	}

	/**
	 * SMS推播
	 */
	public boolean setSMSNotify() {

		if (mBluetoothGatt == null) return false;

		BluetoothGattService service = mBluetoothGatt.getService(UUIDs.YOHO_SERVICE);

		if (service == null) return false;

		BluetoothGattCharacteristic chara = service.getCharacteristic(UUIDs.YOHO_CONTROL);

		if (chara == null) return false;
		if (D.DEUBG) Log.i("", "setSMSNotify()");
		chara.setValue(new byte[]{});

		return mBluetoothGatt.writeCharacteristic(chara);
	}

	/**
	 * 其他App推播
	 *
	 * apType = 1 或 2
	 */
	public boolean setOtherAppNotify(int apType) {

		if (mBluetoothGatt == null) return false;

		BluetoothGattService service = mBluetoothGatt.getService(UUIDs.YOHO_SERVICE);

		if (service == null) return false;

		BluetoothGattCharacteristic chara = service.getCharacteristic(UUIDs.YOHO_CONTROL);

		if (chara == null) return false;
		if (D.DEUBG) Log.i("", "setOtherAppNotify() - " + apType);
		byte[] content = new byte[]{};

		if (apType == 1) {

			content[4] = 0x01;

		} else if (apType == 2) {

			content[5] = 0x01;
		}

		chara.setValue(content);

		return mBluetoothGatt.writeCharacteristic(chara);
	}

	/**
	 * 推播功能
	 *
	 * @return
	 */
	public boolean setPushMsgNotify(int pushType, String content) {

		// The text is cut into 8-character chunks, one packet each, and only the first packet is
		// written here; onCharacteristicWrite writes the rest one per completion.
		int textLength = content.length();

		if (D.DEUBG) Log.i("", "setPushMsgNotify() - " + textLength);

		// Firmware without push support gets the single-write SMS or app notification for types
		// 0x10, 0x11 and 0x12, nothing for other types, and false in every case even when that
		// write starts.
		if (!chkHasPush(firmwareVer)) {

			if (pushType == 0x10) {

				setSMSNotify();

			} else if (pushType == 0x11) {

				setOtherAppNotify(1);

			} else if (pushType == 0x12) {

				setOtherAppNotify(2);
			}

			return false;
		}

		// Cutting at 254 characters keeps the length within the one unsigned byte of the len
		// field.
		if (textLength > 254) {

			content = content.substring(0, 254);
			textLength = content.length();
		}

		// Clears older packets before building; this also empties the list of a push still being
		// sent.
		resetPushParas();

		byte[] header       = new byte[]{(byte)0xF2};
		byte[] type         = new byte[]{(byte)pushType};
		byte[] len          = new byte[]{(byte)textLength};
		byte[] seq          = new byte[]{0x00};
		byte[] textContent  = new byte[16];

		// The i == 0 term makes empty text still yield one packet. For 20 characters, i = 0 and 8
		// take full chunks, and at i = 16 the chunk runs to 16 + 20 % 8 = 20, giving three packets
		// with seq 0, 1 and 2.
		for (int i = 0; i < textLength || i == 0; i+=8) {

			String insertContent;

			if (i + 8 > textLength) {

				insertContent = content.substring(i, i + textLength % 8);

			} else {

				insertContent = content.substring(i, i + 8);
			}

			try {
				// Java's "Unicode" charset is UTF-16 with a leading two-byte byte-order mark,
				// which copyOfRange drops; Math.min keeps the range valid when fewer than two
				// bytes come back. Eight characters give 16 bytes, and shorter chunks are
				// zero-padded to 16.
				textContent = insertContent.getBytes("Unicode");
				textContent = Arrays.copyOfRange(textContent, Math.min(2, textContent.length), textContent.length);

				if (textContent.length < 16) {

					textContent = Func.concatByteArrays(textContent, new byte[16 - textContent.length]);
				}

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			// Each packet is 4 header bytes plus 16 text bytes, 20 in all, the payload of one
			// write at the default 23-byte ATT MTU.
			byte[] ret = Func.concatByteArrays(header, type);
			ret = Func.concatByteArrays(ret, len);
			ret = Func.concatByteArrays(ret, seq);
			ret = Func.concatByteArrays(ret, textContent);
			pushList.add(ret);
			seq[0]++;
		}

		// A push only starts when no other exchange is staged; otherwise the packets are discarded
		// and false is returned.
		if (connSeq == CONN_SEQ_NON) {

			connSeq = CONN_SEQ_PUSH;
			// onCharacteristicWrite sends pushList.get(pushCnt) after each completion until
			// pushCnt equals pushMax.
			pushMax = pushList.size();
			pushCnt = 0;

			return writeGatt(UUIDs.YOHO_CONTROL, pushList.get(0));

		} else {

			resetPushParas();

			return false;
		}
	}

	/**
	 * Used before building a push, when one is rejected, and when it ends or its next packet is
	 * missing.
	 */
	private void resetPushParas() {

		pushList.clear();
		pushMax = 0;
		pushCnt = 0;
	}
	
	/**
	 * Start OTA, wait for OTAStarted callback
	 * 
	 * @return success or fail
	 */
	public boolean startOTA() {
		
		if (mBluetoothGatt == null) return false;
		
		BluetoothGattService service = mBluetoothGatt.getService(UUIDs.OTA_SERVICE);
		
		if (service == null) return false;
		
		BluetoothGattCharacteristic chara = service.getCharacteristic(UUIDs.OTA_CHARACTERISTIC);
		
		if (chara == null) return false;
		if (D.DEUBG) Log.i("", "startOTA()");
		// When this write completes, onCharacteristicWrite reports doOTAStart because of this
		// otaSeq value.
		chara.setValue(new byte[]{});
		otaSeq = SEQ_OTA_START;
		return mBluetoothGatt.writeCharacteristic(chara);
	}
	

	/**
	 * Process OTA, wait for callback
	 * 
	 * @param data package to send
	 * 
	 * @return success or fail
	 */
	public boolean processOTA(byte[] data) {
		
		if (mBluetoothGatt == null) return false;
		
		BluetoothGattService service = mBluetoothGatt.getService(UUIDs.OTA_SERVICE);
		
		if (service == null) return false;
		
		BluetoothGattCharacteristic chara = service.getCharacteristic(UUIDs.OTA_CHARACTERISTIC);
		
		if (chara == null) return false;
		if (D.DEUBG) Log.i("", "processOTA()");
		chara.setValue(data);
		// One data block per call; each completion is reported as doOTAProcess.
		otaSeq = SEQ_OTA_PROCESS;
		
		return mBluetoothGatt.writeCharacteristic(chara);
	}
	
	/**
	 * End OTA, wait for callback
	 * 
	 * @param data to send for end of the process
	 * 
	 * @return success or fail
	 */
	public boolean endOTA(byte[] data) {
		
		if (mBluetoothGatt == null) return false;
		
		BluetoothGattService service = mBluetoothGatt.getService(UUIDs.OTA_SERVICE);
		
		if (service == null) return false;
		
		BluetoothGattCharacteristic chara = service.getCharacteristic(UUIDs.OTA_CHARACTERISTIC);
		
		if (chara == null) return false;
		if (D.DEUBG) Log.i("", "");
		chara.setValue(data);
		// Its completion is reported as doOTAEnd.
		otaSeq = SEQ_OTA_END;
		
		return mBluetoothGatt.writeCharacteristic(chara);
	}

	/**
	 * Read wrist band version
	 * 
	 * @return success or fail
	 */
	public boolean readFirmwareVersion() {
		
		if (mBluetoothGatt == null) return false;
		
		BluetoothGattService service = mBluetoothGatt.getService(UUIDs.YOHO_SERVICE);
		
		if (service == null) return false;
		
		BluetoothGattCharacteristic chara = service.getCharacteristic(UUIDs.YOHO_DEVICE);
		
		if (chara == null) return false;
		if (D.DEUBG) Log.i("", "readFirmwareVersion()");
		// The value is decoded in onCharacteristicRead; no setup step follows it there, as the
		// chain starts with startConnectionFlow.
		connSeq = CONN_SEQ_FIRMWARE_VERSION;
		return mBluetoothGatt.readCharacteristic(chara);
	}

	/**
	 * Read battery level
	 * 
	 * @return success or fail
	 */
	public boolean readBatteryLevel() {
		
		if (mBluetoothGatt == null) return false;
		
		BluetoothGattService service = mBluetoothGatt.getService(UUIDs.YOHO_SERVICE);
		
		if (service == null) return false;
		
		BluetoothGattCharacteristic chara = service.getCharacteristic(UUIDs.YOHO_BATTERY);
		
		if (chara == null) return false;
		if (D.DEUBG) Log.i("", "readBatteryLevel()");
		// With this stage the read completion starts the settings chain with setVibrate.
		connSeq = CONN_SEQ_BATTERY;
		return mBluetoothGatt.readCharacteristic(chara);
	}

	/**
	 * Writes to any characteristic of the main service, not only the control one; push packets go
	 * through here.
	 */
	private boolean writeGatt(UUID targetUUID, byte[] paras) {

		if (mBluetoothGatt == null) return false;

		BluetoothGattService service = mBluetoothGatt.getService(UUIDs.YOHO_SERVICE);

		if (service == null) return false;

		BluetoothGattCharacteristic chara = service.getCharacteristic(targetUUID);

		if (chara == null) return false;

		chara.setValue(paras);

		return mBluetoothGatt.writeCharacteristic(chara);
	}
	
	/*********************************************************************************/
	/*                                                                               */
	/*                              BluetoothGattCallback                            */
	/*                                                                               */
	/*********************************************************************************/
	/**
	 * Connection state change
	 */
	@Override
	public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
		
		if (D.DEUBG) Log.i("", "onConnectionStateChanged() - status = " + status + ", newState = " + newState);
		
		// Connect and disconnect alike clear the stage, setup flag, base date, firmware version,
		// sync polls and push packets, so nothing from an earlier link carries over.
		isConnFlowCompleted = false;
		connSeq = CONN_SEQ_NON;
		syncBaseTime = 0;
		firmwareVer = "";
		resetSyncParas();
		resetPushParas();
		
		// A connected state reported with a non-success status is handled as a disconnect.
		if ((status == BluetoothGatt.GATT_SUCCESS) && (newState == BluetoothProfile.STATE_CONNECTED)) {
			
			mConnectionState = CONNECTED;
			// Listeners hear CONNECTED before discovery finishes, so requests made right away find
			// no service and return false.
			mICallbacks.doConnectionStateChanged(mConnectionState);
			// Services must be discovered before getService can find them; the result arrives in
			// onServicesDiscovered.
			gatt.discoverServices();
			
		} else {
			
			mConnectionState = DISCONNECTED;
			mICallbacks.doConnectionStateChanged(mConnectionState);
			if (mBluetoothGatt != null) {
				// close() releases the GATT client, and clearing the field makes every request
				// method return false until the next connect.
				mBluetoothGatt.close();
				mBluetoothGatt = null;
			}
		}
	}
	
	/**
	 * Service discovered
	 */
	@Override
	public void onServicesDiscovered(BluetoothGatt gatt, int status) {
		
		if (D.DEUBG) Log.i("", "onServicesDiscovered() - status = " + status);
		// Listeners get the status even on failure; only a successful discovery goes on to read
		// the firmware version.
		mICallbacks.doServicesDiscovered(status);
		
		if (status == BluetoothGatt.GATT_SUCCESS) {
			if (D.DEUBG) {
				List<BluetoothGattService> services = gatt.getServices();
				for (int i = 0; i < services.size(); i++) {
					Log.i("", "Found service: " + services.get(i).getUuid().toString());
				}
			}
			// Always read firmware version the first
			readFirmwareVersion();
		}
	}
	
	/**
	 * Read characteristic.
	 */
	@Override
	public void onCharacteristicRead(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic, int status) {
		
		if (D.DEUBG) Log.i("", "onCharacteristicRead() - status = " + status + " UUID : " + characteristic.getUuid());
		// 連線流程完成後不再延續設定順序
		if (isConnFlowCompleted) connSeq = CONN_SEQ_NON;
		
		if (characteristic.getUuid().equals(UUIDs.YOHO_DEVICE)) {
			// Bytes 11 to 14 are read as the device id and three version numbers.
			int deviceId      = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 11);
			int versionMajor  = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 12);
			int versionMinor  = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 13);
			int versionDotxx  = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 14);
			
			firmwareVer = String.format("", versionMajor) + "." + String.format("", versionMinor) + "." + String.format("", versionDotxx) + "." + String.format("", deviceId);
			
			if (D.DEUBG) Log.i("", "Firmware version - " + firmwareVer);
			// The second argument is chkNeedPair's answer for the assembled version.
			mICallbacks.doFirmwareVersionRead(firmwareVer, chkNeedPair(firmwareVer));
		}
		if (characteristic.getUuid().equals(UUIDs.YOHO_BATTERY)) {
			int battery = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
			// Byte 0 is the level and byte 7 the plug state, the same layout the battery
			// notification uses.
			int plugstate = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 7);
			mICallbacks.doBatteryRead(battery, plugstate);
			if (connSeq == CONN_SEQ_BATTERY) setVibrate(MSSDK.Device_Vibrate);
		}
	}
	
	/**
	 * Write characteristic completed.
	 */
	@Override
	public void onCharacteristicWrite(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic, int status) {
		
		if (D.DEUBG) Log.i("", "onCharacteristicWrite() - status = " + status + " UUID : " + characteristic.getUuid());
		
		// After setup single-step stages are cleared before the switch, e.g. a later setVibrate
		// completes with connSeq back at CONN_SEQ_NON and does not call setSedentary; the new sync
		// stages and CONN_SEQ_PUSH are kept because they span several writes.
		if (isConnFlowCompleted &&
				connSeq != CONN_SEQ_SYNC_NEW && connSeq != CONN_SEQ_SYNC_NEW_BASE &&
				connSeq != CONN_SEQ_SYNC_NEW_RECORD && connSeq != CONN_SEQ_SYNC_NEW_CURRENT &&
				connSeq != CONN_SEQ_PUSH) {

			connSeq = CONN_SEQ_NON;
		}

		if (characteristic.getUuid().equals(UUIDs.YOHO_CONTROL)) {

			// Setup stages call the next setter with the MSSDK settings; sync stages only raise
			// the flag their wait runnable polls.
			switch (connSeq) {

				case CONN_SEQ_VIBRATE:
					setSedentary(MSSDK.Device_Sedentary_Notify, MSSDK.Device_Sedentary_Minutes);
					break;

				case CONN_SEQ_SEDENTARY:
					setLostProtect(MSSDK.Device_Lost_Protect);
					break;

				case CONN_SEQ_LOST_PROTECT:
					setProfile(MSSDK.Profile_Gender, MSSDK.Profile_Age, MSSDK.Profile_Height, MSSDK.Profile_Weight, MSSDK.Profile_Posture, MSSDK.Profile_Unit);
					break;

				case CONN_SEQ_PROFILE:
					setDisplay(
							MSSDK.Display_Time_Format,
							MSSDK.Display_Step,
							MSSDK.Display_Distance,
							MSSDK.Display_Calorie,
							MSSDK.Display_Heart_Rate,
							MSSDK.Display_Battery,
							MSSDK.Display_Lift,
							MSSDK.Display_Rotate,
							MSSDK.Display_LANGUAGE,
							MSSDK.Display_Blood_Pressure);
					break;

				case CONN_SEQ_DISPLAY:
					setSmartAlarm(MSSDK.SMART_ALARM_1ST_ENABLE,
							MSSDK.SMART_ALARM_1ST_HOUR,
							MSSDK.SMART_ALARM_1ST_MINUTE,
							MSSDK.SMART_ALARM_1ST_REPEAT,
							MSSDK.SMART_ALARM_2ND_ENABLE,
							MSSDK.SMART_ALARM_2ND_HOUR,
							MSSDK.SMART_ALARM_2ND_MINUTE,
							MSSDK.SMART_ALARM_2ND_REPEAT,
							MSSDK.SMART_ALARM_3RD_ENABLE,
							MSSDK.SMART_ALARM_3RD_HOUR,
							MSSDK.SMART_ALARM_3RD_MINUTE,
							MSSDK.SMART_ALARM_3RD_REPEAT);

					break;

				case CONN_SEQ_SMART_ALARM:
					setBatteryNotification(MSSDK.NOTIFICATION_BATTERY);
					break;

				case CONN_SEQ_SYNC_OLD:
					// Old firmware has nothing to do
					break;
				case CONN_SEQ_SYNC_NEW:
					// Only raises the flag; the 0x01 notification posts waitSyncStartR, so the
					// base-date confirmation goes out once both have happened, in either order.
					isSyncStartWritten = true;
					break;
				case CONN_SEQ_SYNC_NEW_BASE:
					isSyncBaseWritten = true;
					break;
				case CONN_SEQ_SYNC_NEW_RECORD:
					isSyncRecordWritten = true;
					break;
				case CONN_SEQ_SYNC_NEW_CURRENT:
					// The sync is finished: polls and flags are cleared, then during setup the
					// clock is set next, otherwise the stage simply ends.
					resetSyncParas();
					
					if (!isConnFlowCompleted) {
						
						setTime();
					} else {
						
						connSeq = CONN_SEQ_NON;
					}
					break;

				case CONN_SEQ_TIME:

					// 第一次GATT連線Flow完成
					isConnFlowCompleted = true;
					connSeq = CONN_SEQ_NON;
					break;

				case CONN_SEQ_PUSH:

					// With three packets, completions move pushCnt to 1 and 2 and write packets 1
					// and 2; the third completion makes pushCnt equal pushMax and ends the push.
					pushCnt++;

					if (pushCnt != pushMax) {

						try {

							writeGatt(UUIDs.YOHO_CONTROL, pushList.get(pushCnt));

						} catch (IndexOutOfBoundsException e) {

							connSeq = CONN_SEQ_NON;
							resetPushParas();
						}

					} else {

						connSeq = CONN_SEQ_NON;
						resetPushParas();
					}

					break;
			}
		}
		
		// The OTA characteristic is routed by otaSeq alone, independent of connSeq.
		if (characteristic.getUuid().equals(UUIDs.OTA_CHARACTERISTIC)) {
			if (otaSeq == SEQ_OTA_START) {
				mICallbacks.doOTAStart();
			} else if (otaSeq == SEQ_OTA_PROCESS) {
				mICallbacks.doOTAProcess();
			} else if (otaSeq == SEQ_OTA_END) {
				mICallbacks.doOTAEnd();
			}
		}
	}
	
	/**
	 * This callback is triggered by the reply from a remote device when
	 * a BluetoothGattDescriptor with NOTIFY/INDICATE property changes.
	 */
	@Override
	public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
		if (D.DEUBG) Log.i("", "onCharacteristicChanged() - UUID : " + characteristic.getUuid());
		// Byte 0 selects the layout: 0xF4 frames carry the new sync protocol, 0xF3 frames are
		// checked for a blood-pressure result, and everything else is an operating-state frame.
		if (characteristic.getUuid().equals(UUIDs.YOHO_REALTIME)) {
			int type = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);

			if (type == 0xF4) {
				int head = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 1);

				// Head 0x01 carries the base date in bytes 2 to 7; the all-zero case ends the sync
				// at once and, during setup, moves on to setTime.
				if (head == 0x01) {
					int year = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 2);
					int month = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 3);
					int date = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 4);
					int hour = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 5);
					int minute = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 6);
					int second = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 7);

					// 無資料可同步
					if (year == 0 && month == 0 && date == 0 && hour == 0 && minute == 0 && second == 0) {

						syncBaseTime = 0;
						mICallbacks.doSyncEnd();

						if (!isConnFlowCompleted) {

							setTime();
						}

					} else {

						String dateString = "20" + year + "/" + month + "/" + date + " " + hour + ":" + minute + ":" + second;
						Date parseDate = null;

						try {

							parseDate = yyyyMMddHHmmss.parse(dateString);

						} catch (ParseException e) {

							e.printStackTrace();
						}

						syncBaseTime = parseDate.getTime();
					}

					// Posted in both cases, so the base-date confirmation follows once the sync
					// request write has completed.
					waitSyncStartH.postDelayed(waitSyncStartR, 100);

				} else if (head == 0x02) {

					isHasSyncRecord = true;

					// 取得是哪組Seq，並回傳給裝置
					int chunkSeq = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 2);

					// 一共幾組
					int count = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 4);

					// 依實際資料長度限制組數，每組 5 bytes，自 offset 5 開始
					byte[] payload = characteristic.getValue();
					int available = (payload == null) ? 0 : Math.max(0, (payload.length - 5) / 5);

					// For a 20-byte value (20 - 5) / 5 = 3 entries fit, so a count byte of 4 is
					// lowered to 3 and entry 2 ends at byte 19; a value shorter than 10 bytes
					// allows none.
					if (count > available) {
						count = available;
					}

					for (int i = 0; i < count; i++) {

						// 組別類型
						int chunkType = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 5 + (i * 5));

						// 時間位移
						int offsetMins = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 6 + (i * 5));

						// 組別值
						int value = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 8 + (i * 5));

						// Timestamps are the base date plus whole minutes, made long by 1000L; 90
						// minutes adds 5,400,000 ms, and the largest uint16 offset, 65535, adds
						// 3,932,100,000 ms, more than an int holds.
						mICallbacks.doSyncHistories(mBluetoothGatt.getDevice().getAddress(), chunkType, value, syncBaseTime + offsetMins * 60 * 1000L);
					}

					// The chunk sequence, read little-endian like every getIntValue here, is kept
					// for the record confirmation that waitSyncRecordR sends.
					syncSeq = chunkSeq;
					waitSyncRecordH.postDelayed(waitSyncRecordR, 100);

				} else if (head == 0x03) {

					// Head 0x03 ends the new sync: a one-byte sequence, step values before and
					// after the update, and the device date in bytes 7 to 12.
					int chunkSeq = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 2);

					// 更新此值前的Step
					int beforeValue = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 3);

					// 更新此值後的Step
					int afterValue = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 5);
					int year = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 7);
					int month = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 8);
					int date = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 9);
					int hour = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 10);
					int minute = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 11);
					int second = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 12);

					String dateString = "20" + year + "/" + month + "/" + date + " " + hour + ":" + minute + ":" + second;

					Date currentDate = null;
					try {
						currentDate = yyyyMMddHHmmss.parse(dateString);

					} catch (ParseException e) {
						e.printStackTrace();
					}

					long currentTime = 0;

					if (currentDate != null) {
						currentTime = currentDate.getTime();
					}

					// Minutes between the phone clock and the device date, e.g. a device 10
					// minutes behind gives 10; if the date did not parse, currentTime stays 0 and
					// this becomes the minutes since the epoch.
					int offsetMins = (int) ((System.currentTimeMillis() - currentTime) / 1000 / 60);

					mICallbacks.doSyncCurrentState(mBluetoothGatt.getDevice().getAddress(), chunkSeq, afterValue, currentTime, offsetMins);

					// The current-state confirmation is scheduled and the sync reported as ended
					// in the same step; the confirmation's completion later clears sync state.
					waitSyncCurrentH.postDelayed(waitSyncCurrentR, 100);
					syncBaseTime = 0;
					mICallbacks.doSyncEnd();
				}

			} else if (type == 0xF3) {

				int opcode = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 1);

				if (opcode == 0x14) {

					int bloodHigh = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 2);
					int bloodLow = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 3);

					mICallbacks.doBloodPressureChanged(bloodHigh, bloodLow);
				}

			} else {

				// 取得Operating State
				int oper = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 0);

				// Only one event is reported per frame, checked in the order bit 3, bit 2, bit 5;
				// with bits 3 and 5 both set only doSelfieChanged fires. With none set, byte 2 and
				// the 32-bit value at byte 3 go out as state and steps.
				byte selfieDetected = Func.getBit(oper, 3);
				byte sedentaryNotify = Func.getBit(oper, 2);
				byte hrDetected = Func.getBit(oper, 5);

				if (selfieDetected == (byte) 1) {
					mICallbacks.doSelfieChanged();

				} else if (sedentaryNotify == (byte) 1) {
					mICallbacks.doSedentaryChanged();

				} else if (hrDetected == (byte) 1) {
					// The reading is the single byte at offset 10.
					int hr = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 10);
					mICallbacks.doHeartRateChanged(hr);

				} else {
					int state = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 2);
					int step = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT32, 3);
					mICallbacks.doStateAndStepsChanged(state, step);
				}
			}
		}
		
		// The sync characteristic carries the older protocol: head 0x01 sets the base date, 0x02
		// one history record, 0x03 the current state and 0x04 the end, with no confirmations
		// written back.
		if (characteristic.getUuid().equals(UUIDs.YOHO_SYNC)) {
			int head = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
			if (head == 0x01) {
				int year = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 2);
				int month = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 3);
				int date = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 4);
				int hour = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 5);
				int minute = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 6);
				int second = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 7);
				String dateString = "20" + year + "/" + month + "/" + date + " " + hour + ":" + minute + ":" + second;
				Date parseDate = null;
				try {
					parseDate = yyyyMMddHHmmss.parse(dateString);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// A failed parse leaves the base date at 0, which makes the record branch below
				// drop records.
				syncBaseTime = (parseDate == null) ? 0 : parseDate.getTime();
			} else if (head == 0x02) {
				int seq = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 2);
				int value = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT32, 3);
				int offset = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 7);
				// Records arriving before any base date are dropped rather than stamped near the
				// epoch.
				if (syncBaseTime > 0) {
					mICallbacks.doSyncHistories(mBluetoothGatt.getDevice().getAddress(), seq, value, syncBaseTime + offset * 60 * 1000L);
				}
			} else if (head == 0x03) {
				int seq = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 2);
				int after = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT32, 3);
				int year = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 7);
				int month = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 8);
				int date = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 9);
				int hour = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 10);
				int minute = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 11);
				int second = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 12);
				// The 16-bit value at byte 13 is passed in the position where the new protocol
				// passes its minute offset.
				int age = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 13);
				String dateString = "20" + year + "/" + month + "/" + date + " " + hour + ":" + minute + ":" + second;
				Date parseDate = null;
				try {
					parseDate = yyyyMMddHHmmss.parse(dateString);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				long time = (parseDate == null) ? 0 : parseDate.getTime();
				
				// Frames dated below this fixed cutoff, including unparsable dates that give 0,
				// are not reported.
				if (time >= 1467302400000L) {
					
					mICallbacks.doSyncCurrentState(mBluetoothGatt.getDevice().getAddress(), seq, after, time, age);
				}
			} else if (head == 0x04) {
				// During setup the clock write follows, and its completion finishes the chain.
				syncBaseTime = 0;
				mICallbacks.doSyncEnd();
				
				if (!isConnFlowCompleted) {
					
					setTime();
				}
			}
		}
		
		// Battery notifications use the same byte 0 and byte 7 layout as the read but never
		// advance the setup chain.
		if (characteristic.getUuid().equals(UUIDs.YOHO_BATTERY)) {
			
			int battery = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
			int plugstate = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 7);
			
			mICallbacks.doBatteryRead(battery, plugstate);
		}
	}
	
	/**
	 * Characteristic notification enable has completed.
	 */
	@Override
	public void onDescriptorWrite(BluetoothGatt gatt,
			BluetoothGattDescriptor descriptor, int status) {
		if (D.DEUBG) Log.i("", "onDescriptorWrite() - status : " + status
				+ " UUID : " + descriptor.getCharacteristic().getUuid());
		// After setup the stage is cleared first, so enabling a notification later does not
		// restart the following enables or the sync request.
		if (isConnFlowCompleted) connSeq = CONN_SEQ_NON;
		// Setup order here is battery, then realtime, then sync enable, then requestSync; each
		// step needs the stage its predecessor set.
		if (descriptor.getCharacteristic().getUuid().equals(UUIDs.YOHO_BATTERY) && connSeq == CONN_SEQ_BATT_NOTIFY) {
			
			setRealtimeNotification(true);
		} else if (descriptor.getCharacteristic().getUuid().equals(UUIDs.YOHO_REALTIME) && connSeq == CONN_SEQ_REALTIME_NOTIFY) {
			
			setSyncNotification(true);
		} else if (descriptor.getCharacteristic().getUuid().equals(UUIDs.YOHO_SYNC) && connSeq == CONN_SEQ_SYNC_NOTIFY) {
			
			requestSync();
		}
	}
	
	/**
	 * Descriptor read has completed.
	 */
	@Override
	public void onDescriptorRead(BluetoothGatt gatt,
			BluetoothGattDescriptor descriptor, int status) {

	}
	
	/**
	 * Read remote RSSI has completed.
	 */
	@Override
	public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
		
		if (D.DEUBG) Log.i("", "onReadRemoteRssi() - status = " + status + " rssi : " + rssi);
		// The value is forwarded even when status is not success.
		mICallbacks.doRSSIRead(rssi);
	}
	
	/*********************************************************************************/
	/*                                                                               */
	/*                          BluetoothAdapter.LeScanCallback                      */
	/*                                                                               */
	/*********************************************************************************/
	@Override
	public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
		
		if (D.DEUBG) Log.i("", "onLeScan() - address : " + device.getAddress() + " rssi : " + rssi);
		
		// Devices without an advertised name are not forwarded.
		if (device != null && device.getName() != null) mICallbacks.doDeviceScanned(device);
	}
}
