/*
 * Runs the wristband screen: it scans for bands through the shared MSSDK BLE module, connects to
 * one the user picks or to the saved address, and turns the SDK's callbacks into the step, heart
 * rate, blood pressure and battery tiles, with step totals posted to and read from a server. After
 * a connect, control moves from onConnectionStateChanged and onServicesDiscovered to
 * onFirmwareVersionRead, which starts the connection flow, a sync and a battery read. Sync
 * callbacks fill stepNum, and onSyncEnd leads one second later to connect(), which sets
 * MyApplication.bondstate and draws the connected state. MyApplication.bondstate,
 * MyApplication.stepNum and the address saved through SpImp are shared with the rest of the app.
 * The SDK callbacks point at this screen from onCreate until onDestroy.
 */
package com.zenmevel.apple.nongda.activity;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.quadetec.ms.sdk.MSSDK;
import com.quadetec.ms.sdk.interfaces.MSCallbacks;
import com.zenmevel.apple.nongda.MyApplication;
import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.adapter.BlueDeviceAdapter;
import com.zenmevel.apple.nongda.custem.BatteryView;
import com.zenmevel.apple.nongda.custem.CircleProgress;
import com.zenmevel.apple.nongda.custem.Loger;
import com.zenmevel.apple.nongda.dialog.DeviceDialog;
import com.zenmevel.apple.nongda.dialog.DisConnectDialog;
import com.zenmevel.apple.nongda.dialog.LoadingDialog;
import com.zenmevel.apple.nongda.info.Constants;
import com.zenmevel.apple.nongda.manager.BluetoothManager;
import com.zenmevel.apple.nongda.model.StepsModel;
import com.zenmevel.apple.nongda.sp.SpImp;
import com.zenmevel.apple.nongda.utils.StringUtils;
import com.zenmevel.apple.nongda.utils.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Receives every MSSDK event while it is the registered callback and handles taps on its own
 * tiles; the SDK callbacks reach the UI only through the field updates and timers below.
 */
public class BraceletActivity extends AppCompatActivity implements MSCallbacks, View.OnClickListener {

    private ListView device_listview;
    private BlueDeviceAdapter adapter;
    private CircleProgress circleprogress;
    private Context mContext;
    private Gson gson;
    private DeviceDialog deviceDialog;
    private ImageView back_imageview, setup_imageview;

    /**
     * Devices found in the current scan, without duplicates, in the order they arrived; the device
     * dialog's click handler reads an address from this list by the clicked position, and refresh
     * and disConnect replace it with an empty list.
     */
    private List<BluetoothDevice> mLeDevices;
    /**
     * The application's SDK instance, so connection state and settings persist across screens.
     */
    public MSSDK mssdk;
    private boolean islock = true;

    private ImageView title_right_imageview;
    private LoadingDialog loadingDialog;
    private DisConnectDialog disConnectDialog,updataDialog;
    /**
     * Last blood pressure reading as text, written by onBloodPressureChanged and shown by
     * bloodPressureTimer.
     */
    private String bloodpressure;
    /**
     * Last heart rate from the band, shown by heartbeatTimer.
     */
    private int count;
    private LinearLayout heartbeat_view, bloodpressure_view, stpes_view, calorie_view, bluetooth_view, history_view,battery_view;
    private TextView stats_textview,percent_textview,steps_textview,notice_textview,bloodpressure_textview,
            heartbeat_textview,calorie_textview,connect_textview,address_textview,score_textview,mileage_textview,mac_textview;
    private BatteryView batteryview;

    private SpImp spImp;

    /**
     * Snapshot of the saved band address, refreshed on each onResume.
     */
    private String deviceadd = "";

    private boolean disconnect = false;
    /**
     * Set by the first auto-reconnect tick and not cleared anywhere in this class, so from then on
     * onDeviceScanned and onFirmwareVersionRead leave the loading dialog alone.
     */
    private boolean isauto=false;
    /**
     * Charging flag from onBatteryRead; connect() treats 1 as charging and any other value as not
     * charging.
     */
    private int state;
    private AutoConnectTimer autoConnectTimer;
    private ConnectTimer connectTimer;
    private MyCountDownTimer myCountDownTimer;
    private StepsCountTimer stepsCountTimer;
    private BloodPressureTimer bloodPressureTimer;
    private HeartbeatTimer heartbeatTimer;
    /**
     * Latest step count from live or synced data; it is the value upLoadData sends and
     * stepsCountTimer publishes.
     */
    private int stepNum;
    private LinearLayout mac_view;
    /**
     * History records from onSyncHistories, one per callback, appended in arrival order.
     */
    private List<StepsModel> stepsModelList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bracelet);

        ImmersionBar.with(this).init();



        mContext = this;
        spImp = new SpImp(mContext);
        gson = new Gson();

        mLeDevices = new ArrayList<BluetoothDevice>();
        stepsModelList = new ArrayList<StepsModel>();



        // The dialog theme is resolved by name at run time through getIdentifier, which returns 0
        // if the package has no such style.
        loadingDialog = new LoadingDialog(mContext, getResources().getIdentifier("MyDialogStyle", "style", getPackageName()));
        deviceDialog = new DeviceDialog(BraceletActivity.this, getResources().getIdentifier("MyDialogStyle", "style", getPackageName()));
        disConnectDialog = new DisConnectDialog(mContext);
        updataDialog = new DisConnectDialog(mContext);

        // Must run before the calls below, since they all write to or listen on these views.
        findViewById();

        // Shows the step count the application last kept, before any band data arrives.
        steps_textview.setText(MyApplication.stepNum + "步");
        setTileSizes();
        setListener();
        // Both requests run asynchronously; their responses fill the score, mileage and progress
        // ring later.
        getScore();
        getSteps();
        title_right_imageview.setVisibility(View.VISIBLE);

        // Timers: 10 s periodic auto-reconnect, 10 s manual-connect timeout, 1 s delay from sync
        // end to connect(), and 500 ms step, blood pressure and heart rate label updates.
        autoConnectTimer = new AutoConnectTimer(10000,1000);
        connectTimer = new ConnectTimer(10000,1000);
        myCountDownTimer = new MyCountDownTimer(1000, 1000);
        stepsCountTimer = new StepsCountTimer(500, 500);
        bloodPressureTimer = new BloodPressureTimer(500, 500);
        heartbeatTimer = new HeartbeatTimer(500, 500);

        // Registering this activity replaces whatever listener the SDK had; onDestroy hands the
        // callbacks back to the application.
        mssdk = MyApplication.mssdk;
        adapter = new BlueDeviceAdapter(this);
        device_listview.setAdapter(adapter);
        mssdk.setMSCallbacks(this);

        mssdk.setDebugEnable(true);


    }

    private void findViewById() {

        device_listview = (ListView) this.findViewById(R.id.device_listview);
        circleprogress = (CircleProgress) this.findViewById(R.id.circleprogress);
        stats_textview = (TextView) this.findViewById(R.id.stats_textview);
        percent_textview = (TextView) this.findViewById(R.id.percent_textview);
        notice_textview = (TextView) this.findViewById(R.id.notice_textview);
        batteryview = (BatteryView) this.findViewById(R.id.batteryview);
        title_right_imageview = (ImageView) this.findViewById(R.id.title_right_imageview);
        heartbeat_textview = (TextView) this.findViewById(R.id.heartbeat_textview);
        heartbeat_view = (LinearLayout) this.findViewById(R.id.heartbeat_view);
        bloodpressure_textview = (TextView) this.findViewById(R.id.bloodpressure_textview);
        bloodpressure_view = (LinearLayout) this.findViewById(R.id.bloodpressure_view);
        steps_textview = (TextView) this.findViewById(R.id.steps_textview);
        stpes_view = (LinearLayout) this.findViewById(R.id.stpes_view);
        calorie_textview = (TextView) this.findViewById(R.id.calorie_textview);
        calorie_view = (LinearLayout) this.findViewById(R.id.calorie_view);
        address_textview = (TextView) this.findViewById(R.id.address_textview);
        bluetooth_view = (LinearLayout) this.findViewById(R.id.bluetooth_view);
        battery_view = (LinearLayout) this.findViewById(R.id.battery_view);
        connect_textview = (TextView)this.findViewById(R.id.connect_textview);
        history_view = (LinearLayout) this.findViewById(R.id.history_view);
        back_imageview = (ImageView) this.findViewById(R.id.back_imageview);
        setup_imageview = (ImageView) this.findViewById(R.id.setup_imageview);
        score_textview = (TextView) this.findViewById(R.id.score_textview);
        mileage_textview = (TextView) this.findViewById(R.id.mileage_textview);
        mac_view = (LinearLayout) this.findViewById(R.id.mac_view);
        mac_textview = (TextView) this.findViewById(R.id.mac_textview);
    }

    private void setListener() {

        device_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                // A tap on the main list connects directly unless a band is already bonded; no
                // connectTimer is started on this path, so the loading dialog is closed later by
                // connect() or by a finished HTTP call.
                final BluetoothDevice device = adapter.getDevice(pos);
                if (device == null) return;

                if (MyApplication.bondstate) {
                    ToastUtil.showToast("已绑定手环！");
                } else {
                    mssdk.getBLEModule().connect(device.getAddress());
                    loadingDialog.showLoadingDialog("连接中……");
                }

            }
        });

        title_right_imageview.setOnClickListener(this);
        heartbeat_view.setOnClickListener(this);
        bloodpressure_view.setOnClickListener(this);
        connect_textview.setOnClickListener(this);
        history_view.setOnClickListener(this);
        back_imageview.setOnClickListener(this);
        setup_imageview.setOnClickListener(this);
        deviceDialog.setOnItemOnClick(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                Loger.e(position);
                // Scanning stops as soon as the user picks a row, and only the chosen address is
                // copied into the dialog's text field; connecting waits for the confirm button.
                mssdk.getBLEModule().stopScan();

                deviceDialog.setDevice(mLeDevices.get(position).getAddress());
            }
        }).setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.refresh_imageview:

                        // A fresh list drops the previous results, so the dialog's positions line
                        // up with the devices of the new scan.
                        mLeDevices = new ArrayList<BluetoothDevice>();
                        mssdk.getBLEModule().scan(12);

                        break;
                    case R.id.certain_imageview:


                        // Only text that passes the MAC check is connected to; connectTimer then
                        // gives 10 s before the loading dialog closes and, if nothing bonded, a
                        // not-found toast appears.
                        if (StringUtils.stringIsMac(deviceDialog.getDevice())) {

                            mssdk.getBLEModule().stopScan();

                            loadingDialog.showLoadingDialog("连接中……");
                            Loger.e("mac", deviceDialog.getDevice());
                            mssdk.getBLEModule().connect(deviceDialog.getDevice());
                            deviceDialog.dismiss();
                            connectTimer.start();
                        } else {

                            ToastUtil.showToast("您输入的mac格式错误，请重新输入！");

                        }


                        break;
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_right_imageview:

                // If not bonded, the permission request also calls scan(12) when permission is
                // granted, so this path can issue the scan twice.
                if (MyApplication.bondstate) {
                    ToastUtil.showToast("已连接手环！");
                } else {

                    requestBluetooth();
                    deviceDialog.showLoadingDialog();
                    mssdk.getBLEModule().scan(12);
                }

                break;
            case R.id.back_imageview:

                finish();

                break;

            case R.id.heartbeat_view:

                if (MyApplication.bondstate) {
                    mssdk.getUserModule().setHeartRateTest(true);
                } else {
                    ToastUtil.showToast("未绑定手环！");
                }
                break;

            case R.id.bloodpressure_view:

                // Blood pressure needs both a bonded band and a logged-in user (user id other than
                // -1); the login screen is opened with request code 0, which onActivityResult
                // ignores.
                if (MyApplication.bondstate) {

                    if (spImp.getUser_id() != -1) {
                        loadingDialog.showLoadingDialog("测量中");
                        mssdk.getUserModule().setBloodPressureTest(true);
                    } else {
                        ToastUtil.showToast("请先登录账号！");
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        intent.putExtra("requestCode", 0);
                        startActivityForResult(intent, 0);

                    }

                } else {
                    ToastUtil.showToast("未绑定手环！");
                }
                break;

            case R.id.setup_imageview:

                startActivity(new Intent(mContext, SetUpActivity.class));

                break;


            case R.id.connect_textview:


                // Without a login, the login screen returns with request code 2, and
                // onActivityResult reopens connectDialog if it got a result intent.
                if (spImp.getUser_id() != -1) {

                    connectDialog();

                } else {
                    ToastUtil.showToast("请先登录账号！");
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.putExtra("requestCode", 2);
                    startActivityForResult(intent, 2);
                }

                break;
            case R.id.history_view:

                if (MyApplication.bondstate) {

                    updataDialog.setTitle("提示");
                    updataDialog.setMessage("是否将数据上传到服务器中？");

                    updataDialog.setYesOnclickListener("是", new DisConnectDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {

                            // Uploads the step count held now, then asks the band to sync; the
                            // sync callbacks update stepNum again and end in connect() through
                            // onSyncEnd.
                            upLoadData();
                            mssdk.getBLEModule().requestSync();
                            updataDialog.dismiss();
                        }
                    });
                    updataDialog.setNoOnclickListener("否", new DisConnectDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {

                            updataDialog.setTitle("");
                            updataDialog.setMessage("");

                            // Choosing "No" only skips the upload; the band and its saved address
                            // stay.
                            updataDialog.dismiss();

                        }
                    });

                    updataDialog.show();
                } else {

                    ToastUtil.showToast("未绑定手环！");
                }

                break;

            default:
                break;
        }
    }

    /**
     * Sets each tile's weight sum to half the screen width in pixels and the bluetooth and battery
     * tiles' minimum height to a third; for a width of 1080, weightSum is 540 and the minimum
     * height is 360.
     */
    public void setTileSizes() {
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        display.getHeight();

        heartbeat_view.setWeightSum(width / 2);
        bloodpressure_view.setWeightSum(width / 2);
        stpes_view.setWeightSum(width / 2);
        calorie_view.setWeightSum(width / 2);
        bluetooth_view.setWeightSum(width / 2);
        bluetooth_view.setMinimumHeight(width/3);
        battery_view.setMinimumHeight(width/3);
        battery_view.setWeightSum(width/2);

    }

    /**
     * One-shot 500 ms delay between a blood pressure callback and showing it.
     */
    private class BloodPressureTimer extends CountDownTimer {
        public BloodPressureTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public void onTick(long millisUntilFinished) {

        }

        public void onFinish() {

            // Closes the "measuring" dialog opened by the blood pressure tile before writing the
            // reading.
            loadingDialog.dismiss();
            bloodpressure_textview.setText(bloodpressure);
            // If the user has no login, the login screen opens here as well, after the value is
            // shown.
            if (spImp.getUser_id() == -1) {
                ToastUtil.showToast("请先登录账号！");
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.putExtra("requestCode", 0);
                startActivityForResult(intent, 0);
            }

        }
    }

    /**
     * One-shot 500 ms delay between a heart rate callback and updating the label.
     */
    private class HeartbeatTimer extends CountDownTimer {
        public HeartbeatTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public void onTick(long millisUntilFinished) {

        }

        public void onFinish() {

            heartbeat_textview.setText(count + "次/分");

            if (spImp.getUser_id() == -1) {
                ToastUtil.showToast("请先登录账号！");
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.putExtra("requestCode", 0);
                startActivityForResult(intent, 0);
            }

        }
    }
    private class AutoConnectTimer extends CountDownTimer {
        public AutoConnectTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public void onTick(long millisUntilFinished) {

        }

        /**
         * Runs every 10 s because it restarts itself at the end; disConnect and onDestroy cancel
         * it. It marks the session as automatic, so later connect steps skip the loading dialog. It
         * reconnects only when the band is not bonded and the saved address passes the MAC format
         * check.
         */
        public void onFinish() {
            isauto = true;
            Loger.e("auto", mssdk.getBLEModule().getBondState());
            if (!mssdk.getBLEModule().getBondState()) {

                if (StringUtils.stringIsMac(spImp.getDevice())) {
                    mssdk.getBLEModule().connect(spImp.getDevice());

                    // The RSSI result arrives in onRSSIRead, which only logs it.
                    mssdk.getBLEModule().getDeviceRSSI();
                }
            }

            autoConnectTimer.start();
        }
    }
    /**
     * Timeout for a connect started from the device dialog.
     */
    private class ConnectTimer extends CountDownTimer {
        public ConnectTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public void onTick(long millisUntilFinished) {

        }

        public void onFinish() {

            loadingDialog.dismiss();
            // MyApplication.bondstate turns true only inside connect(), one second after a sync
            // ends; a band that connected but has not finished syncing within 10 s still gets this
            // toast.
            if (!MyApplication.bondstate) {
                ToastUtil.showToast("未搜索到该手环！");
            }

        }
    }

    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public void onTick(long millisUntilFinished) {

        }

        /**
         * Runs connect() one second after onSyncEnd; connect() reads the connected device from the
         * SDK, so it depends on a link being up by then.
         */
        public void onFinish() {

            connect();
        }
    }
    private class StepsCountTimer extends CountDownTimer {
        public StepsCountTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public void onTick(long millisUntilFinished) {

        }

        /**
         * Copies the count into MyApplication so onCreate and other screens show the same number,
         * then updates the label.
         */
        public void onFinish() {
            MyApplication.stepNum = stepNum;
            steps_textview.setText(MyApplication.stepNum + "步");
        }
    }

    /**
     * When bonded, asks whether to keep or drop the band; choosing to disconnect sets the flag
     * that makes disConnect erase the saved address. When not bonded, it follows the same scan
     * path as the title icon.
     */
    private void connectDialog() {
        if (MyApplication.bondstate) {
            disConnectDialog.setTitle("提示");
            disConnectDialog.setMessage("手环连接中！");
            disConnectDialog.setYesOnclickListener("保持连接", new DisConnectDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    disConnectDialog.setTitle("");
                    disConnectDialog.setMessage("");
                    disConnectDialog.dismiss();
                }
            });
            disConnectDialog.setNoOnclickListener("断开连接", new DisConnectDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    disconnect = true;
                    disConnect();
                }
            });
            disConnectDialog.show();
        } else {
                requestBluetooth();
                deviceDialog.showLoadingDialog();
                mssdk.getBLEModule().scan(12);
        }
    }

    /**
     * Precondition: the SDK must have a connected device, since getConnectedDevice() is
     * dereferenced without a null check; callers are myCountDownTimer after a sync and onResume
     * when bonded.
     */
    private void connect() {

        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        // Saving the address here is what lets onDeviceScanned and the auto-reconnect timer find
        // this band again later.
        spImp.setDevice(mssdk.getBLEModule().getConnectedDevice().getAddress());
        mac_view.setVisibility(View.VISIBLE);
        mac_textview.setText(mssdk.getBLEModule().getConnectedDevice().getAddress());
        // The bond flag is copied from the SDK rather than forced to true, so the rest of the app
        // sees the module's own view.
        MyApplication.bondstate = mssdk.getBLEModule().getBondState();
        int batteryNum = spImp.getBatteryNum();

        // Battery 30% and above shows green; 29% or below shows red and reveals the notice, e.g.
        // 30 gives green and 29 gives red.
        if (batteryNum>29){
            percent_textview.setTextColor(Color.GREEN);
        }else {
            percent_textview.setTextColor(Color.RED);
            notice_textview.setVisibility(View.VISIBLE);
        }

        // The notice is made visible in both branches and its text is set from the charging flag,
        // so the low-battery branch above only affects the percentage colour.
        if (state==1){
            notice_textview.setText("充电中");
            notice_textview.setTextColor(Color.GREEN);
            notice_textview.setVisibility(View.VISIBLE);
        }else {
            notice_textview.setText("未充电");
            notice_textview.setTextColor(Color.GREEN);
            notice_textview.setVisibility(View.VISIBLE);

        }
        connect_textview.setText("断开");
        stats_textview.setTextColor(Color.GREEN);
        stats_textview.setText("已连接");
        title_right_imageview.setImageResource(R.mipmap.bluetooth_connect);
        percent_textview.setText(batteryNum + "%");
        percent_textview.setVisibility(View.VISIBLE);
        batteryview.setVisibility(View.VISIBLE);
        batteryview.setPower(batteryNum);
        Loger.e("getAddress", spImp.getDevice());

        // Pushes the application's display settings to the band every time the connected view is
        // drawn.
        mssdk.getUserModule().setDisplay(MyApplication.time, MyApplication.steps, MyApplication.distance, MyApplication.calorie, MyApplication.heartrate, MyApplication.battery, MyApplication.lift, MyApplication.rotate,
                MyApplication.language, MyApplication.bloodpressure);

    }

    /**
     * Resets the band state and every reading shown on screen, and stops the periodic reconnect
     * check. The saved device address is wiped only when the disconnect flag is set by the user
     * choosing to disconnect, and the flag is then cleared. When onResume lands here on an unbonded
     * start, the saved address is kept, so a later scan can still reconnect to it.
     */
    private void disConnect() {

        MyApplication.bondstate = false;
        mssdk.getBLEModule().disconnect();
        mac_view.setVisibility(View.GONE);
        mac_textview.setText("");
        stats_textview.setText("未连接");
        connect_textview.setText("连接");
        stats_textview.setTextColor(Color.RED);
        percent_textview.setText("0%");
        batteryview.setPower(0);
        notice_textview.setText("未连接");
        title_right_imageview.setImageResource(R.mipmap.bluetooth_disconnect);
        // Clearing both device lists makes the next scan start from nothing.
        mLeDevices = new ArrayList<BluetoothDevice>();
        deviceDialog.initDevice();
        if (disconnect) {
            spImp.setDevice("");
            disconnect = false;
        }

        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        calorie_textview.setText("0卡路里");
        circleprogress.setValue(0);
        steps_textview.setText("0步");
        heartbeat_textview.setText("0次/分");
        bloodpressure_textview.setText("0-0");
        // Stops the self-restarting reconnect loop; onFirmwareVersionRead starts it again after
        // the next successful connect.
        autoConnectTimer.cancel();
        disConnectDialog.dismiss();
    }


    /**
     * Asks for Bluetooth, location and account permissions; granting starts a scan and denying
     * only shows a toast.
     */
    private void requestBluetooth() {
        PermissionsUtil.requestPermission(mContext,
                new PermissionListener() {
                    @Override
                    public void permissionGranted(@NonNull String[] permission) {
                        mssdk.getBLEModule().scan(12);

                    }

                    @Override
                    public void permissionDenied(@NonNull String[] permission) {

                        ToastUtil.showToast("用户拒绝了权限访问");

                    }
                }, new String[]{Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.GET_ACCOUNTS});


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        // Request code 0 (from the blood pressure paths) needs no follow-up; code 2 reopens the
        // connect choice when the login screen returned an intent.
        switch (requestCode) {
            case 0:

                break;
            case 2:
                if (data != null)
                    connectDialog();
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Posts the student number and the current stepNum; on success it refreshes the ring and the
     * score from the server.
     */
    private void upLoadData() {
        RequestParams params = new RequestParams(Constants.UPLOADDATA);
        params.addParameter("stuNo", spImp.getStudentNo());
        params.addParameter("stepnum", stepNum);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Loger.e("result---------", result);

                getSteps();
                getScore();

                try {
                    JSONObject object = new JSONObject(result);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Loger.e("ex", ex.toString());
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

                // Every request in this class closes the loading dialog when it finishes, whether
                // or not it succeeded, even if the dialog was opened for connecting or measuring.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Posts the user id and the saved address; any reply whose result is not 1 shows a toast and
     * disconnects, and a reply without a numeric result field only logs the exception.
     */
    private void upLoadMac() {
        RequestParams params = new RequestParams(Constants.UPDATAMAC);
        params.addParameter("userid", spImp.getUser_id());
        Loger.e("mac", spImp.getDevice());
        params.addParameter("mac", spImp.getDevice());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Loger.e("result", result);
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getInt("result") != 1) {

                        ToastUtil.showToast("该手环不是您的！");
                        disConnect();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Loger.e("ex", ex.toString());
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }


    private void getSteps() {
        RequestParams params = new RequestParams(Constants.GETSTEPS);
        params.addParameter("stuNo", spImp.getStudentNo());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Loger.e("result", result);

                try {
                    JSONObject object = new JSONObject(result);
                    // The maximum is set before the value is read, so a reply without "stepnum"
                    // leaves the old value on a 500000-step ring; 125000 steps would fill a
                    // quarter of it.
                    circleprogress.setMaxValue(500000);
                    circleprogress.setValue(object.getInt("stepnum"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Loger.e("ex", ex.toString());
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    private void getScore() {
        RequestParams params = new RequestParams(Constants.GETSCORE);
        params.addParameter("stuNo", spImp.getStudentNo());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Loger.e("result", result);

                try {
                    JSONObject object = new JSONObject(result);
                    // Score and mileage are read as strings, so numeric or text values both
                    // display; a missing key throws, and any label set before it stays updated.
                    score_textview.setText(object.getString("stepnum") + "步");
                    mileage_textview.setText(object.getString("km"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Loger.e("ex", ex.toString());
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * 设备连接的状态变化的回调
     */
    @Override
    public void onConnectionStateChanged(int state) {

        // Reads the state from the module rather than the parameter; a value of 2 leads to setting
        // the band's time, and any other value shows the disconnected toast.
        Loger.e("getConnectionState", mssdk.getBLEModule().getConnectionState());

        if (mssdk.getBLEModule().getConnectionState() == 2) {

            mssdk.getUserModule().setTime();

        } else {
            ToastUtil.showToast("连接断开！");
        }
    }

    /**
     * 服务发现的回调，成功时读取固件版本
     */
    @Override
    public void onServicesDiscovered(int status) {
        Loger.e("onServicesDiscovered", status);
        Loger.e("BluetoothGatt.GATT_SUCCESS", BluetoothGatt.GATT_SUCCESS);
        // Only a successful discovery continues the chain, by reading the firmware version that
        // onFirmwareVersionRead then acts on.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            mssdk.getFirmwareModule().readFirmwareVersion();
        }
    }

    /**
     * 读取到设备与手机间的蓝牙信号值的回调
     */
    @Override
    public void onRSSIRead(int rssi) {
        Loger.e("rssi", rssi);
    }

    /**
     * 扫描到的设备的回调
     */
    @Override
    public void onDeviceScanned(final BluetoothDevice device) {

        // The work is posted to the UI thread because it changes the device list and the dialogs.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {


                if (mLeDevices.contains(device) == false) {
                    mLeDevices.add(device);
                }

                deviceDialog.addDevice(device);


                // A scanned address equal to the saved one is connected at once and scanning
                // stops, which is how a known band reconnects without the user picking it.
                if (spImp.getDevice().equals(device.getAddress())) {
                    mssdk.getBLEModule().connect(device.getAddress());
                    mssdk.getBLEModule().stopScan();
                    if (deviceDialog.isShowing()) {
                        deviceDialog.dismiss();
                    }
                    if (!isauto)
                    loadingDialog.showLoadingDialog("连接中……");

                }

            }
        });
    }

    @Override
    public void onHeartRateChanged(int beat) {

        Loger.e("onHeartRateChanged", beat);
        // The heart rate label is written from count once heartbeatTimer finishes.
        count = beat;
        heartbeatTimer.start();


    }

    @Override
    public void onBloodPressureChanged(int high, int low) {

        // Stored as "low-high", e.g. low 80 and high 120 give "80-120"; bloodPressureTimer then
        // shows it and closes the measuring dialog.
        bloodpressure = low + "-" + high;
        bloodPressureTimer.start();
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
    public void onFirmwareVersionRead(String version, boolean standard) {

        // Standard firmware starts the connection flow only if the module already reports a bond;
        // other firmware starts it unconditionally.
        if (standard) {
            if (mssdk.getBLEModule().getBondState()) {
                mssdk.getBLEModule().startConnectionFlow();
            }
        } else {

            mssdk.getBLEModule().startConnectionFlow();

        }

        if (deviceDialog.isShowing()) {
            deviceDialog.dismiss();
        }

        // Only renames a loading dialog that is already open, and only in a user-started session.
        if (!isauto)
        if (loadingDialog.isShowing()) {
            loadingDialog.showLoadingDialog("同步中……");
        }



        // Sync, battery read and the reconnect loop all start here, so they run once per completed
        // service discovery.
        mssdk.getBLEModule().requestSync();

        mssdk.getFirmwareModule().readBatteryLevel();
        autoConnectTimer.start();

    }

    @Override
    public void onBatteryRead(int percentage, int charging) {

        Loger.e("Battery", percentage + "|" + charging);
        // The percentage is saved rather than drawn, because connect() reads it from storage after
        // the sync.
        spImp.setBatteryNum(percentage);

        state = charging;

    }

    @Override
    public void onSelfieChanged() {

    }

    @Override
    public void onStateAndStepsChanged(int type, int steps) {

        Loger.e("onStateAndStepsChanged", type + "|" + steps);

        // Live step updates reach the label after stepsCountTimer's 500 ms delay.
        stepNum = steps;
        stepsCountTimer.start();

    }

    @Override
    public void onSedentaryChanged() {

    }

    @Override
    public void onSyncHistories(String address, int date, int value, long timestamp) {

        Loger.e("onSyncHistories", address + "|" + date + "|" + value + "|" + timestamp);

        // The timestamp is turned into a string before formatting, and the record is appended to
        // stepsModelList.
        StepsModel stepsModel = new StepsModel();
        stepsModel.setStepnum(value);
        stepsModel.setRecorddate(StringUtils.TimeStamp2Date(timestamp + "", "yyyy-MM-dd HH:mm:ss"));
        stepsModelList.add(stepsModel);

    }

    @Override
    public void onSyncCurrentState(String address, int date, int value, long timestamp, int type) {
        Loger.e("onSyncCurrentState", address + "|" + date + "|" + value + "|" + timestamp + "|" + type);

        // The synced current count is saved to storage as well as shown.
        stepNum = value;
        spImp.setStepsNum(stepNum);
        stepsCountTimer.start();
    }

    @Override
    public void onSyncEnd() {
        Loger.e("onSyncEnd");

        Loger.e("TimeStamp2Date", StringUtils.TimeStamp2Date("1538202057000", "yyyy-MM-dd HH:mm:ss"));

        // connect() runs one second after the sync ends, through myCountDownTimer.
        myCountDownTimer.start();
    }

    @Override
    protected void onResume() {
        super.onResume();

        deviceadd = spImp.getDevice();

        Loger.e("spImp.getDevice", deviceadd);

        // Empty age or height becomes 0; height is parsed as a decimal and rounded with
        // DecimalFormat's default half-even mode, so "170.5" becomes 170 and "171.5" becomes 172.
        // A value that is not a number throws.
        int age = StringUtils.isEmpty(spImp.getAge()) ? 0 : Integer.parseInt(spImp.getAge());//年纪

        int height = StringUtils.isEmpty(spImp.getHeight()) ? 0 : Integer.parseInt(new DecimalFormat("0").format(Double.parseDouble(spImp.getHeight())));//身高

        // When bonded, the screen redraws the connected state and sends the display, vibration and
        // profile settings to the band again on each resume.
        if (MyApplication.bondstate) {
            connect();
            mssdk.getUserModule().setDisplay(MyApplication.time, MyApplication.steps, MyApplication.distance, MyApplication.calorie, MyApplication.heartrate, MyApplication.battery, MyApplication.lift, MyApplication.rotate,
                    MyApplication.language, MyApplication.bloodpressure);
            mssdk.getUserModule().setVibrate(true);

            // Sex defaults to "1" when the stored value is empty, and weight is rounded the same
            // way as height.
            String sex = StringUtils.isEmpty(spImp.getSex() + "") ? "1" : spImp.getSex() + "";

            int weight = StringUtils.isEmpty(spImp.getWeight() + "") ? 0 : Integer.parseInt(new DecimalFormat("0").format(Double.parseDouble(spImp.getWeight() + "")));

            mssdk.getUserModule().setProfile(Integer.parseInt(sex), age, height, weight, MyApplication.lift, 0);
        } else {
            // When not bonded, the UI is reset first, then Bluetooth support, power and
            // permissions are checked; the permission grant starts a scan, and onDeviceScanned
            // reconnects if the saved address shows up.
            disConnect();

            if (!BluetoothManager.isBluetoothSupported()) {
                ToastUtil.showToast("该设备不支持蓝牙，无法使用本功能！");
                return;

            }

            if (BluetoothManager.isBluetoothEnabled()) {
                requestBluetooth();
            } else {

                // Permissions are requested only if switching Bluetooth on reports success;
                // otherwise the screen stays disconnected without a message.
                if (BluetoothManager.turnOnBluetooth()) {

                    requestBluetooth();

                }

            }


        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Open dialogs are closed so none outlive the activity's window.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (deviceDialog.isShowing()) {
            deviceDialog.dismiss();
        }

        if (updataDialog.isShowing()) {
            updataDialog.dismiss();
        }

        // The reconnect check restarts itself, and the SDK's callbacks go back to the application.
        autoConnectTimer.cancel();
        mssdk.setMSCallbacks(MyApplication.getInstance());

    }

    private void initDB(){
    }
}
