/*
 * Drives the teacher's screens under Robolectric against CampusServer, whose tables the tests seed
 * and read directly. Each test starts in setUp with a fresh server and teacher 2001 signed in. The
 * menu, open, tap and session helpers then click through the screens the way a user would, and
 * each step waits on the next started activity. Assertions compare what a screen shows, and the
 * toasts it raises, with rows in the server tables. Shared state runs through those tables, the
 * preferences written by SpImp, and the shadowed toasts, dialogs and location manager. A test that
 * needs another user signs in again on top of setUp.
 */
package com.zenmevel.apple.nongda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenmevel.apple.nongda.activity.MainTabActivity;
import com.zenmevel.apple.nongda.activity.newactivity.PhysicalEducationItemActivity;
import com.zenmevel.apple.nongda.sp.SpImp;

import campusserver.CampusServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/** Teacher classes, class sessions, sign-in and attendance (J13–J22), as the teacher 刘老师 (2001) reaches them. */
@RunWith(RobolectricTestRunner.class)
public class TeacherClassJobsTest {

    @Before
    public void setUp() {
        AppRun.server();
        // Card number T2001 goes with teacher 2001; teacherWithoutClassesIsToldSo replaces this
        // sign-in with teacher 2002.
        teacher(2001, "刘老师", "T2001");
    }

    @Test
    public void classListOpensASession() {
        Activity list = open(menu(), R.id.t_kcqd);
        // shows keeps pumping until all three texts are on screen together, so a list that loads
        // late still passes.
        assertTrue(shows(list, "篮球一班", "足球一班", "星期三 08:00"));
        // Row 0 of the class list is 篮球一班, so the session opened here gets classId 11, classState
        // 0 and a weekday as classDate.
        Activity session = tap(list, R.id.class_listview, 0);
        assertEquals("TeacherSignInActivity", session.getClass().getSimpleName());
        assertEquals(11, session.getIntent().getIntExtra("classId", -1));
        assertEquals(0, session.getIntent().getIntExtra("classState", -1));
        assertEquals("星期三", session.getIntent().getStringExtra("classDate"));
        // A regular class (state 0) offers the merge entry; the substitute session below, with
        // state 1, expects it GONE.
        assertEquals(View.VISIBLE, session.findViewById(R.id.merge_view).getVisibility());
    }

    @Test
    public void substituteClassOpensASubstituteSession() {
        // decide_textview on the class list leads to the substitute list, which holds class 13 of
        // 陈老师 but not this teacher's own 足球一班.
        Activity subs = open(open(menu(), R.id.t_kcqd), R.id.decide_textview);
        assertTrue(shows(subs, "网球一班", "陈老师", "外出培训", "2025-06-10-14:00"));
        assertFalse(AppRun.texts(subs).contains("足球一班"));
        Activity session = tap(subs, R.id.listview, 0);
        assertEquals(13, session.getIntent().getIntExtra("classId", -1));
        assertEquals(1, session.getIntent().getIntExtra("classState", -1));
        // For a substitute class, classDate is the date part of the shown 2025-06-10-14:00 rather
        // than a weekday.
        assertEquals("2025-06-10", session.getIntent().getStringExtra("classDate"));
        assertEquals(View.GONE, session.findViewById(R.id.merge_view).getVisibility());
    }

    @Test
    public void qrCodeKeyReachesServerRefreshesAndCloses() {
        Activity qr = open(session(), R.id.qrcode_view);
        assertTrue(AppRun.waitToast("学生可以开始扫码签到了！"));
        // row returns the table's own object, so channel reflects later server writes without
        // another lookup.
        JsonObject channel = row("channels", "teacherId", "2001");
        String key = channel.get("theKey").getAsString();
        assertEquals(10, key.length());
        assertEquals(1, channel.get("keyOpen").getAsInt());

        // Refreshing must replace the key with a different 10-character one in the same channel
        // row.
        qr.findViewById(R.id.decide_textview).performClick();
        assertTrue(AppRun.waitToast("学生可以开始扫码签到了！"));
        assertNotEquals(key, channel.get("theKey").getAsString());
        assertEquals(10, channel.get("theKey").getAsString().length());

        // Going back closes the key channel: keyOpen drops to 0 once the screen is finishing.
        qr.findViewById(R.id.back_linearlayout).performClick();
        assertTrue(AppRun.pump(qr::isFinishing, 8000, 0));
        assertEquals(0, channel.get("keyOpen").getAsInt());
    }

    @Test
    public void startClassWithAttendancePageThenEndIt() {
        // A sign-in for class 11 must exist before the class may start; sessionRules shows the
        // refusal without one.
        signedInToday("2021001", 11);
        Activity session = session();
        session.findViewById(R.id.kpi_view).performClick();
        // kpi_view asks for confirmation first, and only the positive button starts the class.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("是否确认开始上课！", ((TextView) confirm.findViewById(R.id.dlg_msg_textview)).getText().toString());
        confirm.findViewById(R.id.dlg_positive_button).performClick();
        assertTrue(AppRun.waitToast("开始上课！"));
        // Starting opens CourseAttendanceActivity on the student-list page of class 11 and adds a
        // session row with ended 0.
        Activity page = AppRun.next(session);
        assertEquals("CourseAttendanceActivity", page.getClass().getSimpleName());
        assertTrue(page.getIntent().getStringExtra("url").endsWith("/cui/xueshengliebiao.jsp?sportclassId=11"));
        assertEquals(0, row("sessions", "classId", "11").get("ended").getAsInt());
        // The teacher-attendance row with attendEndDate "null" appears only after some pumping, so
        // the test waits for it.
        assertTrue(AppRun.pump(() -> row("teacherAttendance", "attendEndDate", "null") != null, 8000, 0));

        // Ending class sets ended to 1 and fills in the end of that row, so no row with
        // attendEndDate "null" remains.
        session.findViewById(R.id.classesend_view).performClick();
        assertTrue(AppRun.waitToast("下课！"));
        assertEquals(1, row("sessions", "classId", "11").get("ended").getAsInt());
        assertNull(row("teacherAttendance", "attendEndDate", "null"));
    }

    @Test
    public void sessionRules() {
        Activity session = session();
        // no student has signed in yet: the class does not start
        session.findViewById(R.id.classesbegin_view).performClick();
        // With no attendance for class 11, starting is refused: the toast shows, the latest dialog
        // is closed, and no session row is written.
        assertTrue(AppRun.waitToast("请至少一名学生签到成功后开始上课！"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, CampusServer.table("sessions").size());
        // with GPS off there is no location sign-in
        gps().setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // With GPS off, relocation only raises a toast and starts no screen, so next returns null.
        session.findViewById(R.id.relocation_view).performClick();
        assertEquals("请先打开GPS定位服务！", ShadowToast.getTextOfLatestToast());
        assertNull(AppRun.next(session));
        // a substitute class starts as such, without the attendance page
        signedInToday("2021004", 13);
        // Class 13, seeded with a sign-in by 2021004, is reached through the substitute list, so
        // classState is 1.
        Activity substitute = tap(open(open(menu(), R.id.t_kcqd), R.id.decide_textview), R.id.listview, 0);
        substitute.findViewById(R.id.classesbegin_view).performClick();
        assertTrue(AppRun.waitToast("开始代课！"));
        assertEquals(0, row("sessions", "classId", "13").get("ended").getAsInt());
        // The substitute start writes an open session row but opens no attendance page.
        assertNull(AppRun.next(substitute));
    }

    @Test
    public void locationSignInOpensWithTheFixAndCloses() {
        Activity session = session();
        // locate feeds GPS fixes until one opens RecordsActivity; the channel row is then written
        // with the fix.
        Activity records = locate(session);
        assertEquals("RecordsActivity", records.getClass().getSimpleName());
        assertTrue(AppRun.waitToast("定位上传成功，学生可以开始定位签到了！"));
        JsonObject channel = row("channels", "teacherId", "2001");
        assertEquals(1, channel.get("locOpen").getAsInt());
        // classId comes back as the text "11", so it is compared as a string.
        assertEquals("11", channel.get("classId").getAsString());
        double longitude = channel.get("longitude").getAsDouble(), latitude = channel.get("latitude").getAsDouble();
        assertTrue(longitude != 0 && latitude != 0); // the fix (AMap keeps the JVM's last one), not the 0.0 default
        // The session shows the stored coordinates as "longitude,latitude" in that order.
        assertEquals(longitude + "," + latitude, ((TextView) session.findViewById(R.id.location_textview)).getText().toString());

        // Closing location sign-in sets locOpen to 0 and also finishes the session screen.
        session.findViewById(R.id.locationoff_view).performClick();
        assertTrue(AppRun.waitToast("定位签到已关闭！"));
        assertEquals(0, channel.get("locOpen").getAsInt());
        assertTrue(session.isFinishing());
    }

    @Test
    public void mergeShowsSubstituteAndMergedClasses() {
        Activity merge = open(session(), R.id.merge_view);
        // A merge screen opened from a regular session carries classState 0 and lists substitute
        // and merged requests with their states and reasons.
        assertEquals(0, merge.getIntent().getIntExtra("classState", -1));
        assertTrue(shows(merge, "代课", "通过", "外出培训", "合课", "申请", "场地维修，两班合上"));
    }

    @Test
    public void correctStudentsAttendanceStates() {
        // Records are reached through locate; the rows are 张三, 李四 and 王五 at indices 0, 1 and 2.
        Activity records = locate(session());
        ListView list = records.findViewById(R.id.listview);
        assertTrue(shows(records, "张三", "李四", "王五", "篮球一班"));
        assertEquals("无", stateOf(list, 0)); // 张三 has no record today either
        // 王五 is late: picked in the dialog, nothing picked first
        list.getChildAt(2).findViewById(R.id.state_textview).performClick();
        Dialog pick = ShadowDialog.getLatestDialog();
        // Confirming before a radio button is picked only raises a toast and writes nothing.
        pick.findViewById(R.id.dlg_yes_button).performClick();
        assertEquals("请选择状态或点击取消！", ShadowToast.getTextOfLatestToast());
        pick.findViewById(R.id.dlg_late_radiobutton).performClick();
        pick.findViewById(R.id.dlg_yes_button).performClick();
        assertTrue(AppRun.waitToast("更改学生状态成功！"));
        // Picking 迟到 writes late 1 to today's record for 2021003 (王五); the row then redraws as 迟到
        // after a pump.
        assertEquals(1, row("attendance", "studentNo", "2021003", "date", today()).get("late").getAsInt());
        assertTrue(AppRun.pump(() -> "迟到".equals(stateOf(list, 2)), 8000, 20));
        // 李四 is signed in with the check icon
        ShadowToast.reset();
        // The check icon on row 1 writes normal 1 for 2021002 (李四) without any dialog.
        list.getChildAt(1).findViewById(R.id.begin_imageview).performClick();
        assertTrue(AppRun.waitToast("更改学生状态成功！"));
        assertEquals(1, row("attendance", "studentNo", "2021002", "date", today()).get("normal").getAsInt());
        assertTrue(AppRun.pump(() -> "已签".equals(stateOf(list, 1)), 8000, 20));
        // a late row is locked
        list.getChildAt(2).findViewById(R.id.state_textview).performClick();
        // Once a row is 迟到, tapping its state refuses the change with this message.
        assertEquals("请联系管理员进行修改！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signInRecordsOfAClassLeadToAStudentsPage() {
        Activity results = open(menu(), R.id.ts_cjcx);
        // The results menu is left alone until its latest dialog has closed, before btn_qd is
        // tapped.
        assertTrue(AppRun.pump(() -> !ShadowDialog.getLatestDialog().isShowing(), 8000, 0));
        Activity classes = open(results, R.id.btn_qd);
        assertTrue(shows(classes, "篮球一班", "足球一班"));
        Activity records = tap(classes, R.id.classlistview, 0);
        // The records screen gets the class id as the string extra Id.
        assertEquals("11", records.getIntent().getStringExtra("Id"));
        assertTrue(shows(records, "张三", "李四", "王五"));
        View first = ((ListView) records.findViewById(R.id.signinlistview)).getChildAt(0);
        // The first row's stunumber field reads 2 from the seeded records.
        assertEquals("2", ((TextView) first.findViewById(R.id.stunumber)).getText().toString());
        // Tapping a student opens the sign-in info web page for that student number.
        Activity info = tap(records, R.id.signinlistview, 0);
        assertTrue(shadowOf((WebView) info.findViewById(R.id.wb_signinfo)).getLastLoadedUrl()
                .endsWith("/cui/qiandaoxiangqing.jsp?studentNo=2021001"));
    }

    @Test
    public void ownAttendanceFromMeTab() {
        // Status "3" opens the main tabs as a teacher; attendance_view exists only once the 我的 tab
        // has built, hence the pump.
        Activity main = AppRun.open(MainTabActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class).putExtra("status", "3"));
        main.findViewById(R.id.me_radiobutton).performClick();
        assertTrue(AppRun.pump(() -> main.findViewById(R.id.attendance_view) != null, 8000, 20));
        Activity attendance = open(main, R.id.attendance_view);
        assertTrue(shows(attendance, "1次", "2025-03-05 08:00:12", "2025-03-05 09:40:05"));
        // With no departures, the quit tab raises 暂无数据！, shows 离职: 0次 and clears the attendance
        // rows from view.
        attendance.findViewById(R.id.QuitTextView).performClick();
        assertTrue(AppRun.waitToast("暂无数据！"));
        // each tab shows its own label, count and rows, none when it has none
        assertTrue(shows(attendance, "离职:", "0次"));
        assertFalse(AppRun.texts(attendance).contains("2025-03-05 08:00:12"));
        JsonObject left = new JsonObject();
        left.addProperty("teacherId", 2001);
        left.addProperty("departureTime", "2025-06-30");
        CampusServer.table("departures").add(left);
        // Re-tapping reloads from the server, so the newly added departure shows as 1次.
        attendance.findViewById(R.id.QuitTextView).performClick();
        assertTrue(shows(attendance, "离职:", "1次", "2025-06-30"));
        attendance.findViewById(R.id.attendanceTextView).performClick();
        assertTrue(shows(attendance, "考勤:", "1次", "2025-03-05 08:00:12"));
        // After the first teacherAttendance row is removed, the quit tab still lists its
        // departure, and the attendance tab falls to 0次 without any departure date carried over.
        CampusServer.table("teacherAttendance").remove(0);
        attendance.findViewById(R.id.QuitTextView).performClick();
        assertTrue(shows(attendance, "2025-06-30"));
        attendance.findViewById(R.id.attendanceTextView).performClick();
        assertTrue(shows(attendance, "考勤:", "0次"));
        assertFalse(AppRun.texts(attendance).contains("2025-06-30"));
    }

    @Test
    public void clubClassesListTheirStudents() {
        Activity clubs = open(menu(), R.id.ts_jlb);
        assertTrue(shows(clubs, "篮球一班", "足球一班"));
        Activity students = tap(clubs, R.id.listview, 0);
        // Row 0 of the club list passes class id 11 as the int extra data.
        assertEquals(11, students.getIntent().getIntExtra("data", -1));
        assertTrue(shows(students, "所有学生", "张三", "李四", "王五", "2021003"));
        assertFalse(AppRun.texts(students).contains("赵六"));
    }

    @Test
    public void teacherWithoutClassesIsToldSo() {
        teacher(2002, "陈老师", "T2002");
        // Removing class 13 leaves teacher 2002 with no class at all, so both menus have nothing
        // to list.
        CampusServer.table("sportClasses").remove(row("sportClasses", "id", "13"));
        open(menu(), R.id.t_kcqd);
        assertTrue(AppRun.waitToast("暂无数据！"));
        // The toast is reset so the second waitToast must see a new 暂无数据！ rather than the first
        // one.
        ShadowToast.reset();
        Activity results = open(menu(), R.id.ts_cjcx);
        assertTrue(AppRun.waitToast("暂无数据！"));
        results.findViewById(R.id.btn_qd).performClick();
        // btn_qd refuses with a toast and starts no screen.
        assertEquals("暂时没有班级！", ShadowToast.getTextOfLatestToast());
        assertNull(AppRun.next(results));
    }

    // ---------------------------------------------------------------- helpers

    /** What LoginActivity saves for a teacher. */
    private static void teacher(int id, String name, String cardNo) {
        AppRun.signedIn(id, name, "3");
        // The card number is stored through SpImp on top of what signedIn saves.
        new SpImp(RuntimeEnvironment.getApplication()).setCardNo(cardNo);
    }

    /** 体育教学, the teacher's menu of the home page. */
    private static Activity menu() {
        // A bare Intent is enough because AppRun.open is given the activity class to start.
        return AppRun.open(PhysicalEducationItemActivity.class, new Intent());
    }

    /** Clicks the view and returns the screen it opens. */
    private static Activity open(Activity a, int id) {
        a.findViewById(id).performClick();
        // Gives null when the click started nothing, which sessionRules and
        // teacherWithoutClassesIsToldSo rely on.
        return AppRun.next(a);
    }

    /** Waits for the list's rows, taps one and returns the screen it opens. */
    private static Activity tap(Activity a, int listId, int row) {
        ListView list = a.findViewById(listId);
        // Waits until the adapter holds more than row items; for row 0, a count of at least 1.
        assertTrue(AppRun.pump(() -> list.getAdapter() != null && list.getAdapter().getCount() > row, 8000, 0));
        shadowOf(list).performItemClick(row);
        return AppRun.next(a);
    }

    /** The class session of 篮球一班 (11), the first row of the class list. */
    private static Activity session() {
        // Menu, then class list, then row 0: the path every regular-session test takes.
        return tap(open(menu(), R.id.t_kcqd), R.id.class_listview, 0);
    }

    /** Pumps, moving the clock so lists lay out, until all the texts show. */
    private static boolean shows(Activity a, String... texts) {
        // containsAll ignores order, but all the texts must be present in the same snapshot.
        return AppRun.pump(() -> AppRun.texts(a).containsAll(Arrays.asList(texts)), 8000, 20);
    }

    private static String stateOf(ListView list, int row) {
        View v = list.getChildAt(row);
        // A row not yet laid out gives null, so pumps on stateOf keep waiting instead of failing.
        return v == null ? null : ((TextView) v.findViewById(R.id.state_textview)).getText().toString();
    }

    private static ShadowLocationManager gps() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
    }

    /** Taps 重新定位 with location allowed and the device's GPS giving fixes; returns the screen the fix opens. */
    private static Activity locate(Activity session) {
        // Only fine and coarse location are granted, then location and GPS are switched on before
        // the click.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager slm = gps();
        slm.setLocationEnabled(true);
        slm.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        while (shadowOf(session).getNextStartedActivity() != null) ; // the started screens' queue is shared: emptied
        session.findViewById(R.id.relocation_view).performClick();
        // The label changes at once on the click, before any fix arrives.
        assertEquals("定位中……", ((TextView) session.findViewById(R.id.location_textview)).getText().toString());
        // At most 100 rounds of one fix each; the loop stops as soon as a screen is queued.
        for (int i = 0; i < 100 && shadowOf(session).peekNextStartedActivity() == null; i++) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(30.4753);
            fix.setLongitude(114.3570);
            fix.setAccuracy(5);
            fix.setAltitude(30);
            // Each fix is stamped with the current wall and elapsed times and is also set as the
            // last known location, so both a lookup and a listener get it.
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            Bundle extras = new Bundle();
            extras.putInt("satellites", 8);
            fix.setExtras(extras);
            slm.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
            slm.simulateLocation(fix);
            // small steps: AMap's GPS side runs in real time, its fallback's timeout in the fake clock
            AppRun.pump(() -> shadowOf(session).peekNextStartedActivity() != null, 300, 10);
        }
        // next takes the screen that peek only looked at.
        return AppRun.next(session);
    }

    /** A sign-in of today, as a student's scan leaves it in the store. */
    private static void signedInToday(String studentNo, int classId) {
        // Fields as a student scan leaves them: on time (normal 1) at 07:58 today, with no
        // sign-out, so overDate is empty.
        JsonObject r = new JsonObject();
        r.addProperty("studentNo", studentNo);
        // classId is stored as a number, but row compares values as text, so "11" still finds it.
        r.addProperty("classId", classId);
        r.addProperty("date", today());
        r.addProperty("testDate", today() + " 07:58:00");
        r.addProperty("overDate", "");
        r.addProperty("normal", 1);
        r.addProperty("late", 0);
        r.addProperty("early", 0);
        r.addProperty("leave", 0);
        CampusServer.table("attendance").add(r);
    }

    private static String today() {
        // Locale.ROOT keeps the digits ASCII whatever the default locale is; the result looks like
        // 2025-06-10.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
    }

    /** The first row of the stand-in's table whose fields have the given values (as text), or null. */
    private static JsonObject row(String table, String... kv) {
        JsonArray rows = CampusServer.table(table);
        // The label lets a failed field check skip straight to the next row.
        next:
        for (JsonElement e : rows) {
            JsonObject r = e.getAsJsonObject();
            for (int i = 0; i < kv.length; i += 2) {
                // kv holds field/value pairs, so it must have an even length; for example
                // row("attendance", "studentNo", "2021003", "date", today()) checks i = 0 and i =
                // 2, and a row missing a field or differing in either value is skipped.
                if (!r.has(kv[i]) || !kv[i + 1].equals(r.get(kv[i]).getAsString())) continue next;
            }
            return r;
        }
        // No row matched, or the table is empty.
        return null;
    }
}
