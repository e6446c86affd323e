/*
 * Drives the bracelet, body-profile, phone step-counter and exercise-page screens end to end under
 * Robolectric, while the app talks to the campus server that AppRun.server starts and reseeds
 * before each test. setUp pairs one BLE device with the default adapter. Its GATT connection
 * interceptor gives every connection a service of five characteristics, records each value set on
 * the control characteristic in written, and posts the connection callback to the main looper.
 * Helpers click through the UI as a user would, notifyBand feeds notifications through the
 * captured GATT's callback, and stored checks rows in the server's tables. Any test that uses gatt
 * or bracelet must first call openBracelet and then pair, because only those calls set them.
 */
package com.zenmevel.apple.nongda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.JsonElement;
import com.quadetec.ms.sdk.ble.UUIDs;
import com.zenmevel.apple.nongda.activity.BraceletActivity;
import com.zenmevel.apple.nongda.activity.LoginActivity;
import com.zenmevel.apple.nongda.activity.SetUpActivity;
import com.zenmevel.apple.nongda.activity.SportActivity;
import com.zenmevel.apple.nongda.activity.StepCounterActivity;
import com.zenmevel.apple.nongda.activity.newactivity.ExtracurricularActivity;
import com.zenmevel.apple.nongda.info.Constants;
import com.zenmevel.apple.nongda.service.AccelerometerSensorService;
import com.zenmevel.apple.nongda.sp.SpImp;

import campusserver.CampusServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

/** J56–J64: the bracelet (played through Robolectric's Bluetooth shadows), body profile, phone steps, exercise pages. */
@RunWith(RobolectricTestRunner.class)
public class BraceletSportJobsTest {
    /**
     * Hardware address of the band; pair expects the picker to list it after the name, and j56
     * expects the app to save it as its device.
     */
    private static final String MAC = "C4:7C:8D:6A:11:22";

    private Application app;
    private BluetoothAdapter adapter;
    private BluetoothDevice band;
    /**
     * Set by the connection interceptor when the app connects to the band, and null until then, so
     * notifyBand works only after pair has connected.
     */
    private BluetoothGatt gatt;
    /** What the app wrote to the band's control characteristic, in order. */
    private final List<byte[]> written = new ArrayList<>();
    /**
     * Controller of the screen openBracelet built, kept so tests can pause, resume and destroy the
     * screen to drive its lifecycle.
     */
    private ActivityController<BraceletActivity> bracelet;

    /**
     * Runs before each test, so every test starts from reseeded server data and cleared statics
     * rather than from the previous test's bond or step count.
     */
    @Before
    public void setUp() {
        AppRun.server();
        app = RuntimeEnvironment.getApplication();
        // These live in MyApplication statics that outlive one test's application; pair waits for
        // bondstate to turn true again.
        MyApplication.bondstate = false;
        MyApplication.stepNum = 0;
        // Granted up front so the app's permission checks pass and the screens go on to the
        // Bluetooth work under test.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.GET_ACCOUNTS);
        adapter = BluetoothAdapter.getDefaultAdapter();
        // The scan result, the bonded set and the GATT connection all use this same device object.
        band = adapter.getRemoteDevice(MAC);
        // the bracelet: a named BLE device, paired with the phone, whose GATT holds the band's service
        shadowOf(band).setName("MS-Band");
        shadowOf(adapter).setBondedDevices(new HashSet<>(Collections.singletonList(band)));
        // Runs on every GATT connect to this device and builds a fresh service each time, so
        // characteristic values start over with each connection.
        shadowOf(band).setGattConnectionInterceptor(g -> {
            BluetoothGattService s = new BluetoothGattService(UUIDs.YOHO_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            s.addCharacteristic(chara(UUIDs.YOHO_DEVICE, BluetoothGattCharacteristic.PROPERTY_READ, new byte[15]));
            // The first battery byte is 80; j56 expects the screen to show it as 80%.
            s.addCharacteristic(chara(UUIDs.YOHO_BATTERY, BluetoothGattCharacteristic.PROPERTY_READ, new byte[]{80, 0, 0, 0, 0, 0, 0, 0}));
            // Overrides setValue so that each value the app sets on the control characteristic is
            // appended to written before it is stored; every write-count and pushed-bytes
            // assertion reads that list.
            s.addCharacteristic(new BluetoothGattCharacteristic(UUIDs.YOHO_CONTROL, BluetoothGattCharacteristic.PROPERTY_WRITE, 0) {
                @Override
                public boolean setValue(byte[] value) {
                    written.add(value);
                    return super.setValue(value);
                }
            });
            // The two notify characteristics start with no value; notifyBand sets one before it
            // fires.
            s.addCharacteristic(chara(UUIDs.YOHO_REALTIME, BluetoothGattCharacteristic.PROPERTY_NOTIFY, null));
            s.addCharacteristic(chara(UUIDs.YOHO_SYNC, BluetoothGattCharacteristic.PROPERTY_NOTIFY, null));
            // Registers the service so that the app's service discovery on this connection finds
            // it.
            shadowOf(g).addDiscoverableService(s);
            gatt = g;
            // the band answers the connect a moment later
            new Handler(Looper.getMainLooper()).post(() -> shadowOf(g).notifyConnection(MAC));
        });
    }

    /**
     * Builds a characteristic with the given properties and no permissions; a null value leaves it
     * unset.
     */
    private static BluetoothGattCharacteristic chara(UUID uuid, int properties, byte[] value) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid, properties, 0);
        if (value != null) c.setValue(value);
        return c;
    }

    /** The band sends a notification on one of its characteristics. */
    private void notifyBand(UUID uuid, int... bytes) {
        // The ints are cut to their low 8 bits, so literals above 127 can be written without
        // casts: 0xF4 becomes byte -12.
        byte[] b = new byte[bytes.length];
        for (int i = 0; i < b.length; i++) b[i] = (byte) bytes[i];
        // Reads the characteristic from the connected gatt, so this needs a connection made
        // through pair.
        BluetoothGattCharacteristic c = gatt.getService(UUIDs.YOHO_SERVICE).getCharacteristic(uuid);
        c.setValue(b);
        // Calls the app's callback directly on the test thread; anything the app posts from there
        // still needs the main looper to run.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, c);
    }

    /**
     * Signs in as seeded student 1001 with status "1" and student number 2021001; j57 looks for
     * that number in the uploaded steps row.
     */
    private void student() {
        AppRun.signedIn(1001, "张三", "1");
        new SpImp(app).setStudentNo("2021001");
    }

    /** Extracurricular → 运动手环, as the user reaches it. */
    private Activity openBracelet() {
        Activity ex = AppRun.open(ExtracurricularActivity.class, new Intent());
        ex.findViewById(R.id.s_ydsh).performClick();
        // Builds the bracelet screen from the intent the click actually started, so it receives
        // whatever extras the extracurricular screen put in it.
        bracelet = Robolectric.buildActivity(BraceletActivity.class, shadowOf(ex).getNextStartedActivity()).setup();
        return bracelet.get();
    }

    /** Scan icon, the band is found and picked, 连接; the band connects and syncs 1234 steps. */
    private void pair(Activity b) {
        // The scan icon opens the device picker and starts an LE scan, whose callbacks are then
        // fed the band.
        b.findViewById(R.id.title_right_imageview).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Iterates over a copy, so the loop is unaffected if a callback changes the shadow's
        // callback list.
        for (BluetoothAdapter.LeScanCallback cb : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            cb.onLeScan(band, -60, new byte[0]);
        }
        // Lets scan results that were posted to the main thread reach the picker's list before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = picker.findViewById(R.id.dlg_device_listview);
        // The row text is the name, two spaces, then the address.
        assertEquals("MS-Band  " + MAC, list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        assertEquals(MAC, ((EditText) picker.findViewById(R.id.dlg_mac_edittext)).getText().toString());
        picker.findViewById(R.id.certain_imageview).performClick();
        // Lets the interceptor's posted connection callback run, so that gatt is set before the
        // sync notifications below.
        shadowOf(Looper.getMainLooper()).idle();
        // sync: current state (seq 1, 1234 steps, 2025-06-02 08:30:00), then the end of the sync
        notifyBand(UUIDs.YOHO_SYNC, 0x03, 0, 1, 0xD2, 0x04, 0, 0, 25, 6, 2, 8, 30, 0, 0, 0);
        notifyBand(UUIDs.YOHO_SYNC, 0x04);
        // Steps the looper clock by 100 ms per round for up to 8 s of real time, until the app
        // marks the band as bonded.
        assertTrue(AppRun.pump(() -> MyApplication.bondstate, 8000, 100));
    }

    /**
     * Builds a real row view from the adapter, so item listeners that read the clicked view get
     * one; the position is also passed as the id.
     */
    private static void clickItem(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /**
     * Depth-first search that returns the first view of the class, counting v itself, or null when
     * there is none.
     */
    private static <T extends View> T find(View v, Class<T> cls) {
        if (cls.isInstance(v)) return cls.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), cls);
                if (t != null) return t;
            }
        }
        return null;
    }

    /**
     * True when some row of the named server table has both key/value pairs, compared as strings.
     */
    private static boolean stored(String table, String key, String value, String key2, String value2) {
        for (JsonElement e : CampusServer.table(table)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)
                    && e.getAsJsonObject().get(key2).getAsString().equals(value2)) return true;
        }
        return false;
    }

    @Test
    public void j56PairBraceletShowsItsReadingsAndServerTotals() {
        student();
        Activity b = openBracelet();
        // Before pairing, the screen already shows the server's total of 5200 steps for this
        // student.
        assertTrue(AppRun.waitText(b, "5200步"));
        pair(b);
        List<String> t = AppRun.texts(b);
        assertTrue(t.toString(), t.contains("已连接") && t.contains(MAC) && t.contains("80%") && t.contains("未充电"));
        // After pairing, the 1234 steps from the band's sync show beside the server total.
        assertTrue(t.contains("1234步"));
        assertEquals(MAC, new SpImp(app).getDevice());
    }

    @Test
    public void j57UploadBraceletSteps() {
        student();
        Activity b = openBracelet();
        pair(b);
        b.findViewById(R.id.history_view).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("是否将数据上传到服务器中？", ((TextView) ask.findViewById(R.id.dlg_message_textview)).getText().toString());
        ask.findViewById(R.id.dlg_yes_button).performClick();
        // Uploading the band's 1234 steps raises the server total shown from 5200 to 5200 + 1234 =
        // 6434.
        assertTrue(AppRun.waitText(b, "6434步"));
        assertTrue(stored("steps", "stuNo", "2021001", "stepnum", "1234"));
    }

    /**
     * After the upload, the band answers the sync with its base time and record 0, then sends
     * records 1 and 2 back to back; exactly one confirming write is expected, for record 2.
     */
    @Test
    public void j57SyncAfterUploadConfirmsTheLatestRecordOnce() {
        student();
        Activity b = openBracelet();
        pair(b);
        b.findViewById(R.id.history_view).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_yes_button).performClick();
        // the band answers the sync request: its base time and record 0, then records 1 and 2 at once
        notifyBand(UUIDs.YOHO_REALTIME, 0xF4, 0x01, 25, 6, 2, 8, 0, 0);
        // Advances the looper clock so delayed posts from the first notification run before the
        // next one arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        notifyBand(UUIDs.YOHO_REALTIME, 0xF4, 0x02, 0, 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Writes made before this point are dropped, so only the app's answer to records 1 and 2
        // is counted.
        written.clear();
        notifyBand(UUIDs.YOHO_REALTIME, 0xF4, 0x02, 1, 0, 0);
        notifyBand(UUIDs.YOHO_REALTIME, 0xF4, 0x02, 2, 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        List<String> confirmed = new ArrayList<>();
        for (byte[] w : written) if (w.length == 4 && w[0] == (byte) 0xF4 && w[1] == 0x02) confirmed.add(Arrays.toString(w));
        // Arrays.toString prints signed bytes, so the written byte 0xF4 shows as -12.
        assertEquals(Collections.singletonList("[-12, 2, 2, 0]"), confirmed);
    }

    /** J56: the band's blood pressure and heart rate show; declining the upload keeps the band; a closed screen lets go. */
    @Test
    public void j56ReadingsShowAndAClosedScreenLetsGo() {
        student();
        Activity b = openBracelet();
        pair(b);
        b.findViewById(R.id.bloodpressure_view).performClick();
        Dialog measuring = ShadowDialog.getLatestDialog();
        assertTrue(measuring.isShowing());
        notifyBand(UUIDs.YOHO_REALTIME, 0xF3, 0x14, 120, 80);
        // The blood-pressure reading must reach the screen as low-high, 80-120, and the measuring
        // dialog must close.
        assertTrue(AppRun.pump(() -> AppRun.texts(b).contains("80-120"), 8000, 100));
        assertFalse(measuring.isShowing());
        written.clear();
        b.findViewById(R.id.heartbeat_view).performClick();
        // Tapping heart rate sends exactly one command to the band.
        assertEquals(1, written.size());
        notifyBand(UUIDs.YOHO_REALTIME, 0x20, 0, 0, 0, 0, 0, 0, 0, 0, 0, 72);
        assertTrue(AppRun.pump(() -> AppRun.texts(b).contains("72次/分"), 8000, 100));

        b.findViewById(R.id.history_view).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_no_button).performClick();
        // With bondstate cleared, a pause and resume shows whether the screen keeps the saved band
        // after the upload was declined.
        MyApplication.bondstate = false;
        bracelet.pause().resume();
        assertEquals(MAC, new SpImp(app).getDevice());

        bracelet.pause().stop().destroy();
        // Once the screen is destroyed, the SDK's callbacks must point back at the application
        // rather than at the destroyed screen.
        assertSame(app, ReflectionHelpers.getField(MyApplication.mssdk, "mCallbacks"));
        ShadowLog.clear();
        // Thirty seconds of looper time with no "auto" log lines show that nothing scheduled by
        // the screen keeps running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(ShadowLog.getLogsForTag("auto").isEmpty());
    }

    @Test
    public void j58DisplaySettingsSavedAndPushedToBand() {
        student();
        Activity b = openBracelet();
        pair(b);
        b.findViewById(R.id.setup_imageview).performClick();
        Activity setup = AppRun.next(b);
        setup.findViewById(R.id.display_view).performClick();
        Activity display = AppRun.next(setup);
        assertTrue(AppRun.texts(display).contains("显示设置"));
        CompoundButton steps = display.findViewById(R.id.steps_switchbutton);
        steps.performClick();
        // Reads the switch state after the click instead of assuming it, because the initial state
        // comes from saved settings.
        int on = steps.isChecked() ? 1 : 0;
        display.findViewById(R.id.time_view).performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        // Row 1 of the time-display choices is saved as 1 and labelled 显示时间和日期.
        clickItem(choose.findViewById(R.id.dlg_data_listview), 1);
        choose.findViewById(R.id.dlg_positive_button).performClick();
        assertEquals("显示时间和日期", ((TextView) display.findViewById(R.id.time_textview)).getText().toString());
        SpImp sp = new SpImp(app);
        assertEquals(1, sp.getTime());
        assertEquals(on, sp.getSteps());
        // back on the bracelet screen the settings go to the band
        written.clear();
        bracelet.pause().resume();
        byte[] pushed = null;
        // Keeps the last matching write, i.e. the settings pushed on this resume.
        for (byte[] w : written) if (w.length > 4 && w[0] == (byte) 0xF1 && w[1] == 0x02) pushed = w;
        assertNotNull(pushed);
        // The test expects byte 3 to carry the saved time choice and byte 4 the steps switch.
        assertEquals(1, pushed[3]);
        assertEquals(on, pushed[4]);
    }

    @Test
    public void j59SmartAlarmPickerReturnsTime() {
        student();
        Activity b = openBracelet();
        pair(b);
        b.findViewById(R.id.setup_imageview).performClick();
        Activity setup = AppRun.next(b);
        setup.findViewById(R.id.alarm_view).performClick();
        Activity alarm = AppRun.next(setup);
        alarm.findViewById(R.id.smartalarm_one_view).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        // The dialog's TimePicker is found by its type, not by an id.
        TimePicker time = find(picker.getWindow().getDecorView(), TimePicker.class);
        time.setHour(7);
        time.setMinute(30);
        picker.findViewById(R.id.tv_finish).performClick();
        assertFalse(picker.isShowing());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("nongda");
        // Only the last log line under "nongda" is checked; it must end with the chosen time at
        // zero seconds.
        assertTrue(logs.get(logs.size() - 1).msg.endsWith(" 07:30:00"));
    }

    @Test
    public void braceletRules() {
        student();
        // User id -1 counts as signed out: tapping 连接 toasts and opens LoginActivity.
        new SpImp(app).setUser_id(-1);
        Activity b = openBracelet();
        b.findViewById(R.id.connect_textview).performClick();
        assertEquals("请先登录账号！", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
        // Signed back in for the address checks, so they reach the format check instead of the
        // login prompt.
        new SpImp(app).setUser_id(1001);
        b.findViewById(R.id.title_right_imageview).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        EditText mac = picker.findViewById(R.id.dlg_mac_edittext);
        // One address is too short and one is lowercase; both are refused with the same toast.
        for (String bad : new String[]{"12:34:56", "c4:7c:8d:6a:11:22"}) {
            mac.setText(bad);
            picker.findViewById(R.id.certain_imageview).performClick();
            assertEquals("您输入的mac格式错误，请重新输入！", ShadowToast.getTextOfLatestToast());
        }
        // a band that never answers
        mac.setText("0A:0B:0C:0D:0E:0F");
        picker.findViewById(R.id.certain_imageview).performClick();
        assertTrue(AppRun.pump(() -> "未搜索到该手环！".equals(ShadowToast.getTextOfLatestToast()), 8000, 500));
        // settings of the band need a bond
        Activity setup = AppRun.open(SetUpActivity.class, new Intent());
        setup.findViewById(R.id.display_view).performClick();
        assertEquals("请先绑定手环！", ShadowToast.getTextOfLatestToast());
        // Cleared so the second toast check cannot pass on the first toast.
        ShadowToast.reset();
        setup.findViewById(R.id.alarm_view).performClick();
        assertEquals("请先绑定手环！", ShadowToast.getTextOfLatestToast());
        // Neither refused click started an activity.
        assertNull(AppRun.next(setup));
    }

    /**
     * Opens a profile row's edit dialog, types the text and confirms it.
     */
    private static void edit(Activity a, int row, String text) {
        a.findViewById(row).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.dlg_content_edittext)).setText(text);
        d.findViewById(R.id.dlg_positive_button).performClick();
    }

    /**
     * Opens the sex dialog and confirms the row at the given position.
     */
    private static void pickSex(Activity a, int position) {
        a.findViewById(R.id.sex_view).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        clickItem(d.findViewById(R.id.dlg_data_listview), position);
        d.findViewById(R.id.dlg_positive_button).performClick();
    }

    @Test
    public void j60EditBodyProfile() {
        student();
        Activity setup = AppRun.open(SetUpActivity.class, new Intent());
        setup.findViewById(R.id.personal_view).performClick();
        Activity p = AppRun.next(setup);
        // The profile loads the seeded height 175, sex 男, age 20 and weight 65 from the server.
        assertTrue(AppRun.waitText(p, "175"));
        assertTrue(AppRun.texts(p).containsAll(Arrays.asList("男", "20", "65")));
        pickSex(p, 1);
        edit(p, R.id.age_view, "21");
        edit(p, R.id.height_view, "176");
        edit(p, R.id.weight_view, "60");
        p.findViewById(R.id.title_right_textview).performClick();
        // Saving finishes the screen only after the server answers, so the test pumps until it is
        // finishing.
        assertTrue(AppRun.pump(p::isFinishing, 8000, 0));
        // Sex row 1 is stored on the server as braceletSex "1".
        assertTrue(stored("users", "id", "1001", "braceletSex", "1"));
        assertTrue(stored("users", "id", "1001", "height", "176"));
        assertTrue(stored("users", "id", "1001", "weight", "60") && stored("users", "id", "1001", "age", "21"));
        assertEquals("176", new SpImp(app).getHeight());
    }

    @Test
    public void profileRules() {
        new SpImp(app).setUser_id(-1);
        Activity setup = AppRun.open(SetUpActivity.class, new Intent());
        setup.findViewById(R.id.personal_view).performClick();
        assertEquals("请先登录账号！", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
        // an account the server does not know: nothing to load, each empty field refused, saving refused
        AppRun.signedIn(1999, "某某", "1");
        setup.findViewById(R.id.personal_view).performClick();
        Activity p = AppRun.next(setup);
        assertTrue(AppRun.waitToast("用户不存在"));
        View ok = p.findViewById(R.id.title_right_textview);
        ok.performClick();
        // Save checks the fields in order sex, age, height, weight and reports the first one that
        // is empty.
        assertEquals("请设置性别！", ShadowToast.getTextOfLatestToast());
        pickSex(p, 0);
        ok.performClick();
        assertEquals("请设置年龄！", ShadowToast.getTextOfLatestToast());
        edit(p, R.id.age_view, "19");
        ok.performClick();
        assertEquals("请设置身高！", ShadowToast.getTextOfLatestToast());
        edit(p, R.id.height_view, "170");
        ok.performClick();
        assertEquals("请设置体重！", ShadowToast.getTextOfLatestToast());
        edit(p, R.id.weight_view, "55.5");
        // 55.5 is refused when the dialog is confirmed, so weight stays empty and the next save
        // still asks for it.
        assertEquals("体重请输入整数！", ShadowToast.getTextOfLatestToast());
        ok.performClick();
        assertEquals("请设置体重！", ShadowToast.getTextOfLatestToast());
        edit(p, R.id.weight_view, "55");
        ok.performClick();
        // Even with every field valid, the server refuses the unknown account and the screen stays
        // open.
        assertTrue(AppRun.waitToast("保存失败，请稍后尝试！"));
        assertFalse(p.isFinishing());
    }

    @Test
    public void j61CountStepsWithPhoneAndSubmit() {
        student();
        SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager ssm = shadowOf(sm);
        // Registers an accelerometer so that the service's sensor lookup finds one.
        ssm.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        Activity sport = AppRun.open(SportActivity.class, new Intent());
        // two workouts in a row: each counts and stores only its own steps
        for (int steps : new int[]{10, 12}) {
            ShadowToast.reset();
            sport.findViewById(R.id.start_textview).performClick();
            ActivityController<StepCounterActivity> c =
                    Robolectric.buildActivity(StepCounterActivity.class, shadowOf(sport).getNextStartedActivity()).setup();
            StepCounterActivity counter = c.get();
            counter.findViewById(R.id.switchbutton).performClick();
            Intent started = shadowOf(app).getNextStartedService();
            assertEquals(AccelerometerSensorService.class.getName(), started.getComponent().getClassName());
            // Robolectric does not run started services, so the service is built by hand from the
            // intent the switch started.
            ServiceController<AccelerometerSensorService> service =
                    Robolectric.buildService(AccelerometerSensorService.class, started).create();
            // walking steps: the acceleration swings ±4 m/s² twice a second, sampled at 50 Hz
            Sensor acc = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            // Samples are 20 ms apart and one swing spans 25 samples, or 0.5 s; for 10 steps, 251
            // samples cover 10 full swings in 5 s.
            for (int i = 0; i <= steps * 25; i++) {
                float y = (float) (9.81 + 4 * Math.sin(Math.PI * 2 * i / 25.0));
                ssm.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(acc)
                        .setValues(new float[]{0.3f, y, 0.5f}).setTimestamp(i * 20_000_000L).build());
            }
            assertTrue(AppRun.waitText(counter, steps + "步"));
            counter.findViewById(R.id.decide_textview).performClick();
            assertTrue(AppRun.waitToast("提交成功！"));
            assertTrue(counter.isFinishing());
            assertTrue(stored("workouts", "studentId", "1001", "step", "" + steps));
            // Both are destroyed so that the first workout's counter and service are gone before
            // the second workout starts.
            c.destroy();
            service.destroy();
        }
    }

    @Test
    public void j62SportRecordsListed() {
        student();
        Activity sport = AppRun.open(SportActivity.class, new Intent());
        sport.findViewById(R.id.record_textview).performClick();
        Activity records = AppRun.next(sport);
        // The record list shows the seeded 3100-step workout with its time.
        assertTrue(AppRun.pump(() -> AppRun.texts(records).contains("3100步"), 8000, 100));
        assertTrue(AppRun.texts(records).contains("2025-05-02 18:30:00"));
    }

    @Test
    public void sportRules() {
        student();
        Activity sport = AppRun.open(SportActivity.class, new Intent());
        sport.findViewById(R.id.start_textview).performClick();
        Activity counter = AppRun.next(sport);
        // Submitting with no counted steps is refused.
        counter.findViewById(R.id.decide_textview).performClick();
        assertEquals("现在没有运动量，无法提交！", ShadowToast.getTextOfLatestToast());
        // a student with no records is told so
        AppRun.signedIn(1002, "李四", "1");
        sport.findViewById(R.id.record_textview).performClick();
        AppRun.next(sport);
        assertTrue(AppRun.waitToast("暂无运动记录！"));
    }

    @Test
    public void j63TeacherSeesClassExerciseVolume() {
        // Status "3" is the teacher role; the class list comes from the server.
        AppRun.signedIn(2001, "刘老师", "3");
        Activity ex = AppRun.open(ExtracurricularActivity.class, new Intent());
        ex.findViewById(R.id.t_ydl).performClick();
        Activity classes = AppRun.next(ex);
        assertTrue(AppRun.pump(() -> AppRun.texts(classes).contains("篮球一班"), 8000, 100));
        clickItem(classes.findViewById(R.id.lv_extracurricual), 0);
        Activity web = AppRun.next(classes);
        assertTrue(AppRun.texts(web).contains("学生运动量"));
        // Tapping the first class loads Constants.YDLHTML followed by 11 into the web view.
        assertEquals(Constants.YDLHTML + "11", shadowOf((WebView) web.findViewById(R.id.wb_exercisevolume)).getLastLoadedUrl());
    }

    @Test
    public void j64LeaderboardForStudentAndTeacher() {
        // Each row holds id, name, status and the expected URL suffix: the student gets the own
        // id, the teacher 0.
        String[][] roles = {{"1001", "张三", "1", "1001"}, {"2001", "刘老师", "3", "0"}};
        for (String[] r : roles) {
            AppRun.signedIn(Integer.parseInt(r[0]), r[1], r[2]);
            Activity ex = AppRun.open(ExtracurricularActivity.class, new Intent());
            ex.findViewById(R.id.ts_phb).performClick();
            Activity h5 = AppRun.next(ex);
            assertTrue(AppRun.texts(h5).contains("运动排行榜"));
            assertEquals(Constants.YDPHBLHTML + r[3], shadowOf((WebView) h5.findViewById(R.id.wb_h5)).getLastLoadedUrl());
        }
    }
}
