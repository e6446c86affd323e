/*
 * Application subclass that sets up app-wide services once per process and exposes them through
 * static fields. onCreate initializes xUtils and JPush, keeps the first instance in mContext for
 * getInstance, creates the MSSDK and SpImp, then copies ten stored settings from SpImp into static
 * ints and registers itself as the SDK's callback receiver. A lifecycle listener counts started
 * activities so that isForeground can tell whether any screen of the app is visible. getRmark
 * reads spImp, so it works only after onCreate has run.
 */
package com.zenmevel.apple.nongda;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.multidex.MultiDexApplication;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.quadetec.ms.sdk.MSSDK;
import com.quadetec.ms.sdk.interfaces.MSCallbacks;
import com.zenmevel.apple.nongda.custem.Loger;
import com.zenmevel.apple.nongda.info.Constants;
import com.zenmevel.apple.nongda.sp.SpImp;
import com.fenrilio.helper.scale.ScaleScreenHelper;

import org.xutils.x;

public class MyApplication extends MultiDexApplication implements MSCallbacks {
    public static MyApplication mContext;
    /**
     * Countdown of 10,000 ms in 1,000 ms steps, created in onCreate; all of its work is in
     * onFinish, which logs the SDK's bond state.
     */
    private AutoConnectTimer autoConnectTimer;
    /**
     * Net number of activities that are started but not yet stopped, changed only by the lifecycle
     * listener registered in onCreate.
     */
    private int appCount = 0;
    /**
     * Preference accessor shared by the static methods; it stays null until onCreate assigns it,
     * and getRmark dereferences it.
     */
    private static SpImp spImp = null;

    public static Boolean logSwitch = true;// 日志开关
    public static ScaleScreenHelper mScaleScreenHelper;
    public static MSSDK mssdk = null;


    /**
     * Cached setting values, each read once from SpImp in onCreate.
     */
    public static int time, steps, distance, calorie, heartrate, battery, lift, rotate, language, bloodpressure;
    public static boolean bondstate;

    /**
     * Joins Constants.remark with the stored user id; for a user id of 42 the appended part is
     * "studentId=42&&number=1".
     */
    public static String getRmark() {
        return Constants.remark + "studentId=" + spImp.getUser_id() + "&&number=1";
    }


    public static int stepNum = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this); // init xutils
        x.Ext.setDebug(false);

        // Only the first instance is stored, so getInstance keeps returning that one.
        if (mContext == null) mContext = this;

        autoConnectTimer = new AutoConnectTimer(10 * 1000, 1 * 1000);
        JPushInterface.setDebugMode(true);    // 设置开启日志,发布时请关闭日志
        JPushInterface.init(this);            // 初始化 JPush

        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        final Point mScreenSize = new Point();
        wm.getDefaultDisplay().getSize(mScreenSize);

        mssdk = new MSSDK(mContext);

        spImp = new SpImp(mContext);

        // These reads depend on spImp being created on the line above.
        time = spImp.getTime();
        steps = spImp.getSteps();
        distance = spImp.getDistance();
        calorie = spImp.getCalorie();
        heartrate = spImp.getHeartrate();
        battery = spImp.getBattery();
        lift = spImp.getLift();
        rotate = spImp.getRotate();
        language = spImp.getLanguage();
        bloodpressure = spImp.getBloodpressure();

        // Set after the SDK object exists; from here the SDK reports its events to the MSCallbacks
        // methods of this class.
        mssdk.setMSCallbacks(MyApplication.this);
        mssdk.setDebugEnable(true);

        // Counts the started activities, so isForeground() is true while one of them is visible.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityStarted(Activity activity) { appCount++; }
            public void onActivityStopped(Activity activity) { appCount--; }
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
            public void onActivityResumed(Activity activity) { }
            public void onActivityPaused(Activity activity) { }
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
            public void onActivityDestroyed(Activity activity) { }
        });
    }

    /**
     * Example: while one activity opens another, the count goes 1, then 2, then back to 1 when the
     * first stops, so the result stays true through the switch.
     */
    public boolean isForeground() {
        return appCount > 0;
    }

    public static MyApplication getInstance() {
        return mContext;
    }

    @Override
    public void onConnectionStateChanged(int connectionState) {

    }

    @Override
    public void onServicesDiscovered(int result) {

    }

    @Override
    public void onSyncCurrentState(String address, int seq, int steps, long timestamp, int offset) {

    }

    @Override
    public void onHeartRateChanged(int heartRate) {

    }

    @Override
    public void onBatteryRead(int battery, int battery_status) {

    }

    @Override
    public void onFirmwareVersionRead(String firmwareVersion, boolean is_firmware_version_valid) {

    }

    @Override
    public void onRSSIRead(int rssi) {

    }

    @Override
    public void onStateAndStepsChanged(int state, int stepCount) {

    }

    @Override
    public void onSyncEnd() {

    }

    @Override
    public void onSyncHistories(String address, int type, int value, long timestamp) {

    }

    @Override
    public void onSedentaryChanged() {

    }

    @Override
    public void onSelfieChanged() {

    }

    @Override
    public void onBloodPressureChanged(int systolic, int diastolic) {

    }

    @Override
    public void onOTAStart() {

    }

    @Override
    public void onOTAProcess() {

    }

    @Override
    public void onOTAEnd() {

    }

    @Override
    public void onDeviceScanned(BluetoothDevice device) {

    }

    /**
     * Countdown whose only action is at the end, reading the bond state from mssdk's BLE module
     * and logging it.
     */
    private class AutoConnectTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *   {@link #start()} until the countdown is done and {@link #onFinish()}
         *   is called.
         * @param countDownInterval The interval along the way to receive
         *   {@link #onTick(long)} callbacks.
         */
        public AutoConnectTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // mssdk is the static field assigned in onCreate.
            Loger.e("auto", mssdk.getBLEModule().getBondState());
        }
    }
}
