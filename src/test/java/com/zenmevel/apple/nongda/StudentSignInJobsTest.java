package com.zenmevel.apple.nongda;

import static android.location.LocationManager.GPS_PROVIDER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zenmevel.apple.nongda.activity.MainTabActivity;
import com.zenmevel.apple.nongda.activity.MyQrCodeActivity;
import com.zenmevel.apple.nongda.activity.QrCodeSignInActivity;
import com.zenmevel.apple.nongda.activity.StudentSignInActivity;
import com.zenmevel.apple.nongda.activity.newactivity.PhysicalEducationItemActivity;
import com.zenmevel.apple.nongda.sp.SpImp;

import campusserver.CampusServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.function.BiPredicate;

/** J23–J26: class sign-in by QR scan and location, my QR code, my attendance, the theory-course page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StudentSignInJobsTest.ShadowAMapLocation.class)
public class StudentSignInJobsTest {

    /** AMap looks up the address of a GPS fix on its web service, which is not here: every fix is given this one. */
    @Implements(AMapLocation.class)
    public static class ShadowAMapLocation {
        @Implementation
        protected String getAddress() {
            return "湖北省武汉市洪山区狮子山街1号";
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppRun.server();
        // with no Wi-Fi or cell here, AMap's network side fails at once (#1207) unless background location is granted
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.CAMERA);
        gps(true);
    }

    /** J23: the teacher shows the code of class 11; the student scans it from Me → 上课签到 and is signed in. */
    @Test
    public void qrScanFromMeTabSignsIn() {
        AppRun.signedIn(2001, "刘老师", "3");
        Activity teacher = AppRun.open(QrCodeSignInActivity.class, new Intent(app, QrCodeSignInActivity.class).putExtra("classId", 11));
        assertTrue(AppRun.waitToast("学生可以开始扫码签到了！"));
        Bitmap code = ((BitmapDrawable) ((ImageView) teacher.findViewById(R.id.qrcode_imageview)).getDrawable()).getBitmap();

        student();
        StudentSignInActivity sign = (StudentSignInActivity) fromMeTab(R.id.signin_view);
        Activity decoder = choose(sign, R.id.dlg_qr_signin_textview);
        show(decoder, code.getWidth(), (x, y) -> Color.red(code.getPixel(x, y)) < 128);
        returned(decoder, sign);

        assertTrue(AppRun.waitToast("定位签到成功！"));
        assertTrue(AppRun.texts(sign).contains("篮球一班"));
        JsonObject r = lastRecord();
        assertEquals("2021001", r.get("studentNo").getAsString());
        assertEquals(1, r.get("normal").getAsInt());
        assertEquals(0, r.get("late").getAsInt());
    }

    /** J23 rules: no fix yet, GPS off, a closed channel, another class's code, a stale key, not in class, late, already, sign-out. */
    @Test
    public void signInRulesAndServerAnswers() {
        student();
        StudentSignInActivity sign = AppRun.open(StudentSignInActivity.class, new Intent(app, StudentSignInActivity.class));
        ListView courses = sign.findViewById(R.id.course_listview);
        assertTrue(AppRun.pump(() -> courses.getAdapter() != null, 8000, 0));
        courses.performItemClick(null, 0, 0);
        assertEquals("定位中，请稍后", ShadowToast.getTextOfLatestToast());

        locate(sign);
        gps(false);
        answer(sign, R.id.dlg_loc_signin_textview, "请先打开GPS定位服务！");
        gps(true);
        answer(sign, R.id.dlg_loc_signin_textview, "签到失败！签到已关闭！");

        JsonObject ch = new JsonObject();
        ch.addProperty("teacherId", "2001");
        ch.addProperty("theKey", "k2");
        ch.addProperty("keyOpen", 1);
        ch.addProperty("locOpen", 0);
        CampusServer.table("channels").add(ch);
        Activity decoder = choose(sign, R.id.dlg_qr_signin_textview);
        ShadowToast.reset();
        show(decoder, "2001100112,k2"); // class 12's code
        assertTrue(AppRun.waitToast("无效二维码，请重试！"));
        ShadowToast.reset();
        show(decoder, "2001100111"); // this class's prefix with no key
        assertTrue(AppRun.waitToast("无效二维码，请重试！"));
        assertNull(shadowOf(decoder).getResultIntent());
        show(decoder, "2001100111,k1"); // a code the teacher has since refreshed
        returned(decoder, sign);
        assertTrue(AppRun.waitToast("签到失败！二维码已过期！"));

        // the teacher opens location sign-in (radius 300 m) 1.1 km north of the student, then 110 m
        double latitude = ReflectionHelpers.getField(sign, "latitude"), longitude = ReflectionHelpers.getField(sign, "longitude");
        ch.addProperty("locOpen", 1);
        ch.addProperty("longitude", longitude);
        ch.addProperty("latitude", latitude + 0.01);
        answer(sign, R.id.dlg_loc_signin_textview, "不在可签到距离范围内！");
        ch.addProperty("latitude", latitude + 0.001);
        answer(sign, R.id.dlg_loc_signout_textview, "签退失败,未上课！");
        JsonObject session = new JsonObject(); // the teacher has started class 11
        session.addProperty("classId", 11);
        session.addProperty("date", new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date()));
        session.addProperty("teacherId", 2001);
        session.addProperty("ended", 0);
        CampusServer.table("sessions").add(session);
        answer(sign, R.id.dlg_loc_signin_textview, "您已迟到！");
        answer(sign, R.id.dlg_loc_signin_textview, "您已签到！");
        answer(sign, R.id.dlg_loc_signout_textview, "定位签退成功！");
        JsonObject r = lastRecord();
        assertEquals("2021001", r.get("studentNo").getAsString());
        assertEquals(1, r.get("late").getAsInt());
        assertEquals(1, r.get("early").getAsInt());
    }

    /** J23 failures: with the server out of reach or no fix to be had, the loading dialog closes and the student is told. */
    @Test
    public void signInScreenFailuresAreShown() {
        student();
        System.setProperty("http.proxyPort", "1");
        AppRun.open(StudentSignInActivity.class, new Intent(app, StudentSignInActivity.class));
        assertTrue(AppRun.waitToast("数据访问异常,请稍后重试"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        AppRun.server();
        gps(false);
        AppRun.open(StudentSignInActivity.class, new Intent(app, StudentSignInActivity.class));
        assertTrue(AppRun.pump(() -> "定位失败！".equals(ShadowToast.getTextOfLatestToast()), 8000, 1000));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** J24: Me → 我的二维码 shows a code that reads back as the student number. */
    @Test
    public void myQrCodeFromMeTab() throws Exception {
        student();
        Activity my = fromMeTab(R.id.qrcode_view);
        assertTrue(my instanceof MyQrCodeActivity);
        assertTrue(AppRun.texts(my).contains("张三  学号：2021001"));
        Bitmap b = ((BitmapDrawable) ((ImageView) my.findViewById(R.id.qrcode_imageview)).getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(b.getWidth(), b.getHeight(), px);
        assertEquals("2021001", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
    }

    /** J25: 体育课程 → 考勤查询 opens the student's attendance page; 成绩查询 → 签到记录 shows the totals. */
    @Test
    public void myAttendancePageAndTotals() {
        student();
        Activity menu = AppRun.open(PhysicalEducationItemActivity.class, new Intent(app, PhysicalEducationItemActivity.class));
        menu.findViewById(R.id.s_kqcx).performClick();
        assertEquals("http://www.api-host.example/campus/cui/qiandaoxiangqing.jsp?studentNo=2021001", loaded(AppRun.next(menu)));

        menu.findViewById(R.id.ts_cjcx).performClick();
        Activity results = AppRun.next(menu);
        results.findViewById(R.id.btn_qd).performClick();
        Activity totals = AppRun.next(results);
        assertTrue(AppRun.waitText(totals, "-1分"));
        // seed: two classes attended (one late) and one leave → record points 3, under 22 → −1
        assertEquals(Arrays.asList("张三", "2021001", "3次", "1次", "0次", "1次", "0次"), Arrays.asList(
                AppRun.text(totals, R.id.name_textview), AppRun.text(totals, R.id.studentno_textview), AppRun.text(totals, R.id.score_textview),
                AppRun.text(totals, R.id.late_textview), AppRun.text(totals, R.id.early_textview), AppRun.text(totals, R.id.ask_textview),
                AppRun.text(totals, R.id.leave_textview)));
    }

    /** J26: 体育课程 → 理论课 opens the student page of the sports class, and the teacher page of the teacher. */
    @Test
    public void theoryCoursePageForStudentAndTeacher() {
        student();
        Activity menu = AppRun.open(PhysicalEducationItemActivity.class, new Intent(app, PhysicalEducationItemActivity.class));
        menu.findViewById(R.id.ts_llk).performClick();
        Activity page = AppRun.next(menu);
        assertTrue(AppRun.texts(page).contains("理论课"));
        assertEquals("http://www.api-host.example/campus/cui/studentsaoma.jsp?sportsClassId=11", loaded(page));

        AppRun.signedIn(2001, "刘老师", "3");
        menu = AppRun.open(PhysicalEducationItemActivity.class, new Intent(app, PhysicalEducationItemActivity.class));
        menu.findViewById(R.id.ts_llk).performClick();
        assertEquals("http://www.api-host.example/campus/cui/teachersaoma.jsp?teacherId=2001", loaded(AppRun.next(menu)));
    }

    // ------------------------------------------------------------------ helpers

    /** What LoginActivity saves for the seeded student 张三 of sports class 11. */
    private void student() {
        AppRun.signedIn(1001, "张三", "1");
        SpImp sp = new SpImp(app);
        sp.setStudentNo("2021001");
        sp.setClassId(301);
        sp.setSportsClassId("11");
    }

    /** Opens the main tabs, goes to 我的 and taps one row; the screen it opens. */
    private Activity fromMeTab(int row) {
        Activity main = AppRun.open(MainTabActivity.class, new Intent(app, MainTabActivity.class).putExtra("status", "1"));
        main.findViewById(R.id.me_radiobutton).performClick();
        assertTrue(AppRun.pump(() -> main.findViewById(row) != null, 8000, 0));
        main.findViewById(row).performClick();
        return AppRun.next(main);
    }

    private void gps(boolean on) {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(GPS_PROVIDER, on);
    }

    /** Plays the device's GPS until the screen shows an address. */
    private void locate(StudentSignInActivity sign) {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        TextView address = sign.findViewById(R.id.add_textview);
        for (int i = 0; i < 60 && address.getText().length() == 0; i++) {
            Location fix = new Location(GPS_PROVIDER);
            fix.setLatitude(30.4753);
            fix.setLongitude(114.3570);
            fix.setAccuracy(5);
            fix.setAltitude(30);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            Bundle extras = new Bundle();
            extras.putInt("satellites", 8);
            fix.setExtras(extras);
            shadowOf(lm).setLastKnownLocation(GPS_PROVIDER, fix);
            shadowOf(lm).simulateLocation(fix);
            AppRun.pump(() -> address.getText().length() > 0, 200, 100);
        }
        assertTrue("no address", address.getText().length() > 0);
    }

    /** Taps the first course and one choice of the sign dialog; the scanner it opens, if any. */
    private Activity choose(StudentSignInActivity sign, int choice) {
        locate(sign);
        ((ListView) sign.findViewById(R.id.course_listview)).performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        return AppRun.next(sign);
    }

    private void answer(StudentSignInActivity sign, int choice, String toast) {
        ShadowToast.reset();
        choose(sign, choice);
        assertTrue(toast, AppRun.waitToast(toast));
    }

    private static void show(Activity decoder, String text) {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            show(decoder, 300, m::get);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Gives the scanner's camera one preview frame (NV21) with a size×size picture in it, black where dark. */
    private static void show(Activity decoder, int size, BiPredicate<Integer, Integer> dark) {
        Camera camera = ReflectionHelpers.getField(decoder.findViewById(R.id.qrdecoderview), "camera");
        Camera.Size s = camera.getParameters().getPreviewSize();
        byte[] frame = new byte[s.width * s.height * 3 / 2];
        Arrays.fill(frame, (byte) 0xff);
        int t = Math.min(size, s.height), ox = (s.width - t) / 2, oy = (s.height - t) / 2;
        for (int y = 0; y < t; y++) {
            for (int x = 0; x < t; x++) if (dark.test(x * size / t, y * size / t)) frame[(oy + y) * s.width + ox + x] = 0;
        }
        shadowOf(camera).invokePreviewCallback(frame);
    }

    /** The scanner closes itself on a code of the class; its result reaches the sign-in screen. */
    private static void returned(Activity decoder, Activity sign) {
        assertTrue(AppRun.pump(decoder::isFinishing, 8000, 0));
        shadowOf(sign).receiveResult(decoder.getIntent(), shadowOf(decoder).getResultCode(), shadowOf(decoder).getResultIntent());
    }

    private static JsonObject lastRecord() {
        JsonArray a = CampusServer.table("attendance");
        return a.get(a.size() - 1).getAsJsonObject();
    }

    private static String loaded(Activity page) {
        WebView web = null;
        for (int id : new int[]{R.id.wb_signinfo, R.id.wb_theorycourse}) if (page.findViewById(id) != null) web = page.findViewById(id);
        return shadowOf(web).getLastLoadedUrl();
    }

}
