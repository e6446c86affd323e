package com.zenmevel.apple.nongda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenmevel.apple.nongda.activity.newactivity.InformationServicesActivity;
import com.zenmevel.apple.nongda.activity.newactivity.SportsCompetitionActivity;
import com.zenmevel.apple.nongda.sp.SpImp;

import campusserver.CampusServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** J43–J48: meetings (list, organiser's sign-in, member check-in / leave) and representative teams. */
@RunWith(RobolectricTestRunner.class)
public class MeetingTeamJobsTest {
    @Before
    public void setUp() {
        AppRun.server();
    }

    /** J43: a teacher lists his meetings and opens one: organiser view for his own, member view for another's. */
    @Test
    public void listMeetingsAndOpenOne() {
        teacher(2001, "刘老师", "T2001");
        Activity list = meetings();
        assertTrue(shows(list, "学期教学工作会议") && shows(list, "网球课程研讨"));
        Activity own = record(list, 0);
        assertTrue(shows(own, "签到未开始") && shows(own, "体育馆二楼会议室") && shows(own, "刘老师"));
        assertEquals(View.VISIBLE, own.findViewById(R.id.master_view).getVisibility());
        assertEquals(View.GONE, own.findViewById(R.id.member_view).getVisibility());
        Activity other = record(list, 1);
        assertTrue(shows(other, "陈老师") && shows(other, "南区网球场"));
        assertEquals(View.VISIBLE, other.findViewById(R.id.member_view).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.master_view).getVisibility());
    }

    /** J44: the organiser opens sign-in with his fix, sees the members, closes sign-in on leaving, ends the meeting. */
    @Test
    public void organiserRunsMeetingSignIn() {
        teacher(2001, "刘老师", "T2001");
        gps();
        Activity list = meetings();
        Activity rec = record(list, 0);
        click(rec, R.id.open_location_textview);
        assertTrue(located(() -> "定位上传成功，会议成员可以开始定位签到了！".equals(ShadowToast.getTextOfLatestToast())));
        // the stand-in keeps the fix as AMap handed it to the app (GCJ-02), the one the screen shows
        JsonObject m = row("meetings", "id", "1");
        assertEquals("1", m.get("meetType").getAsString());
        String shown = ((TextView) rec.findViewById(R.id.location_textview)).getText().toString();
        assertEquals(shown, m.get("longitude").getAsString() + "," + m.get("latitude").getAsString());

        click(rec, R.id.kpi_textview);
        Activity kpi = AppRun.next(rec);
        assertTrue(shows(kpi, "会议成员") && shows(kpi, "陈老师") && shows(kpi, "T2002") && shows(kpi, "未签到"));

        click(rec, R.id.back_linearlayout);
        confirm();
        assertTrue(AppRun.waitToast("定位签到已关闭！"));
        assertEquals("2", m.get("meetType").getAsString());
        assertTrue(rec.isFinishing());

        rec = record(list, 0);
        click(rec, R.id.meeting_end_textview);
        confirm();
        assertTrue(AppRun.waitToast("会议结束！"));
        assertEquals("3", m.get("meetType").getAsString());
        assertTrue(rec.isFinishing());
    }

    /** J45: at the place where the organiser opened sign-in, a member checks in; the stand-in gets his id and marks him. */
    @Test
    public void memberChecksInToMeeting() {
        gps();
        organiserOpensMeeting();
        teacher(2002, "陈老师", "T2002");
        Activity rec = record(meetings(), 0);
        click(rec, R.id.punch_textview);
        TextView punch = rec.findViewById(R.id.punch_textview);
        assertTrue(located(() -> "签到成功".equals(punch.getText().toString())));
        assertEquals("2", member("1", 2002).get("type").getAsString());
    }

    /** J45 rules: not open; outside the range; closed meanwhile; no network; no fix; empty leave reason; leave; permission denial. */
    @Test
    public void meetingMemberRefusalsAndLeave() {
        gps();
        teacher(2002, "陈老师", "T2002");
        Activity rec = record(meetings(), 0);
        click(rec, R.id.punch_textview);
        assertEquals("会议发起人未开启签到！", ShadowToast.getTextOfLatestToast());

        organiserOpensMeeting();
        away(row("meetings", "id", "1"), "latitude");
        teacher(2002, "陈老师", "T2002");
        Activity list = meetings();
        rec = record(list, 0);
        click(rec, R.id.punch_textview);
        assertTrue(located(() -> "不在可签到距离范围内！".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("1", member("1", 2002).get("type").getAsString());
        // sign-in closed since the screen opened, then no network: told so, and the loading dialog goes
        row("meetings", "id", "1").addProperty("meetType", "2");
        click(rec, R.id.punch_textview);
        assertTrue(located(() -> told("会议发起人未开启签到！")));
        row("meetings", "id", "1").addProperty("meetType", "1");
        System.setProperty("http.proxyPort", "1"); // nothing listens there
        click(rec, R.id.punch_textview);
        assertTrue(located(() -> told("数据访问异常,请稍后重试")));
        CampusServer.start();
        // the location service switched off (and AMap's own last fix grown stale): the fix fails
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
        AppRun.pump(() -> true, 0, 10_000);
        click(rec, R.id.punch_textview);
        assertTrue(AppRun.pump(() -> told("定位失败！"), 8000, 500));

        click(rec, R.id.ask_leave_textview);
        leave("");
        assertEquals("请假理由不可为空！", ShadowToast.getTextOfLatestToast());
        click(rec, R.id.ask_leave_textview);
        leave("外出培训");
        assertTrue(AppRun.waitToast("提交成功！"));
        assertEquals("3", member("1", 2002).get("type").getAsString());
        assertEquals("外出培训", member("1", 2002).get("leaveReason").getAsString());

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        rec = record(list, 0);
        ShadowActivity.PermissionsRequest asked = shadowOf(rec).getLastRequestedPermission();
        rec.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("拒绝授权无法使用该功能，请到设置中开启权限！", ShadowToast.getTextOfLatestToast());
        assertTrue(AppRun.pump(rec::isFinishing, 8000, 500));
    }

    /** J46: a student member and the teacher captain list their teams; the honours page; no team: a toast. */
    @Test
    public void listTeamsAndHonours() {
        student(1001, "张三", "2021001");
        Activity teams = staffList();
        assertTrue(shows(teams, "校篮球代表队") && shows(teams, "刘老师") && shows(teams, "定位签到未开启"));
        Activity team = team(teams);
        assertEquals(View.VISIBLE, team.findViewById(R.id.member_view).getVisibility());
        assertEquals(View.GONE, team.findViewById(R.id.master_view).getVisibility());

        click(teams, R.id.decide_textview);
        Activity honour = AppRun.next(teams);
        WebView web = honour.findViewById(R.id.wb_delegationhonor);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/cui/rongyuxinxi.jsp"));

        new SpImp(RuntimeEnvironment.getApplication()).setStudentNo("");
        teacher(2001, "刘老师", "T2001");
        teams = staffList();
        assertTrue(shows(teams, "校篮球代表队"));
        team = team(teams);
        assertEquals(View.VISIBLE, team.findViewById(R.id.master_view).getVisibility());
        assertTrue(shows(team, "开启签到"));

        student(1004, "赵六", "2021004");
        staffList();
        assertTrue(AppRun.waitToast("暂无数据！"));
    }

    /** J47: the captain opens team sign-in (signed in himself), closes it, and reviews attendance. */
    @Test
    public void captainRunsTeamSignIn() {
        gps();
        Activity team = captainOpensTeam();
        assertTrue(ShadowToast.showedToast("开启签到成功"));
        JsonObject tm = row("teams", "id", "1");
        assertEquals("yes", tm.get("signintype").getAsString());
        // stored as AMap handed it to the app (the hidden location view holds the longitude)
        assertEquals(((TextView) team.findViewById(R.id.location_textview)).getText().toString(), tm.get("jingDu").getAsString());
        assertEquals("1", row("teamSigns", "memberno", "T2001").get("singninstatus").getAsString());

        click(team, R.id.open_location_textview);
        assertTrue(AppRun.waitToast("关闭签到成功！"));
        assertEquals("no", tm.get("signintype").getAsString());
        assertTrue(shows(team, "定位签到未开启"));

        click(team, R.id.kpi_textview);
        Activity sign = AppRun.next(team);
        assertTrue(shows(sign, "考勤列表") && shows(sign, "T2001") && shows(sign, "王五"));
        ((ListView) sign.findViewById(R.id.listview)).performItemClick(null, 2, 2);
        Activity detail = AppRun.next(sign);
        assertTrue(shows(detail, "2021003") && shows(detail, "2025-04-02 16:30:00") && shows(detail, "签到"));
    }

    /** J48: where the captain opened sign-in, a member checks in to training. */
    @Test
    public void memberChecksInToTeam() {
        gps();
        captainOpensTeam();
        ShadowToast.reset();
        student(1001, "张三", "2021001");
        Activity team = team(staffList());
        click(team, R.id.punch_textview);
        assertTrue(located(() -> "签到成功！".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("1", row("teamSigns", "memberno", "2021001").get("singninstatus").getAsString());
    }

    /** J48 rules: not open (punch and leave); outside the range; empty leave reason; leave; no network; closed meanwhile; no fix. */
    @Test
    public void teamMemberRefusalsAndLeave() {
        gps();
        student(1001, "张三", "2021001");
        Activity team = team(staffList());
        click(team, R.id.punch_textview);
        assertEquals("代表队队长未开启签到！", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        click(team, R.id.ask_leave_textview);
        assertEquals("代表队队长未开启签到！", ShadowToast.getTextOfLatestToast());

        captainOpensTeam();
        away(row("teams", "id", "1"), "weiDu");
        student(1001, "张三", "2021001");
        team = team(staffList());
        click(team, R.id.punch_textview);
        assertTrue(located(() -> "不在可签到距离范围内！".equals(ShadowToast.getTextOfLatestToast())));

        click(team, R.id.ask_leave_textview);
        leave("");
        assertEquals("请假理由不可为空！", ShadowToast.getTextOfLatestToast());
        click(team, R.id.ask_leave_textview);
        leave("比赛周请假");
        assertTrue(AppRun.waitToast("请假完成！"));
        JsonObject s = row("teamSigns", "memberno", "2021001");
        assertEquals("0", s.get("singninstatus").getAsString());
        assertEquals("比赛周请假", s.get("leavetext").getAsString());

        // no network; the captain closes sign-in while the screen still shows it open; no fix to be had
        System.setProperty("http.proxyPort", "1"); // nothing listens there
        click(team, R.id.punch_textview);
        assertTrue(located(() -> told("数据访问异常,请稍后重试")));
        CampusServer.start();
        row("teams", "id", "1").addProperty("signintype", "no");
        click(team, R.id.punch_textview);
        assertTrue(located(() -> told("代表队队长未开启签到！")));
        // the location service switched off, and AMap's own last fix grown stale
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
        AppRun.pump(() -> true, 0, 600_000);
        click(team, R.id.punch_textview);
        assertTrue(AppRun.pump(() -> told("定位失败！"), 8000, 500));
    }

    // ---------------------------------------------------------------- helpers

    private static void teacher(int id, String name, String cardNo) {
        AppRun.signedIn(id, name, "3");
        new SpImp(RuntimeEnvironment.getApplication()).setCardNo(cardNo);
    }

    private static void student(int id, String name, String stuNo) {
        AppRun.signedIn(id, name, "1");
        new SpImp(RuntimeEnvironment.getApplication()).setStudentNo(stuNo);
    }

    /** InformationServices → 会议 (t_hy). */
    private static Activity meetings() {
        Activity info = AppRun.open(InformationServicesActivity.class, new Intent());
        click(info, R.id.t_hy);
        Activity list = AppRun.next(info);
        assertTrue(AppRun.pump(() -> count(list, R.id.meetingslistview) > 0, 8000, 0));
        return list;
    }

    /** SportsCompetition → 代表队 (ts_dbd). */
    private static Activity staffList() {
        Activity sc = AppRun.open(SportsCompetitionActivity.class, new Intent());
        click(sc, R.id.ts_dbd);
        return AppRun.next(sc);
    }

    private static Activity record(Activity list, int row) {
        ((ListView) list.findViewById(R.id.meetingslistview)).performItemClick(null, row, row);
        return AppRun.next(list);
    }

    private static Activity team(Activity list) {
        assertTrue(AppRun.pump(() -> count(list, R.id.listview) > 0, 8000, 0));
        ((ListView) list.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        return AppRun.next(list);
    }

    private static int count(Activity a, int listId) {
        ListView lv = a.findViewById(listId);
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount();
    }

    private static boolean shows(Activity a, String text) {
        return AppRun.pump(() -> AppRun.texts(a).stream().anyMatch(t -> t.contains(text)), 8000, 50);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        AppRun.pump(() -> true, 0, 0);
    }

    /** The toast says text and no dialog (the loading one) is left showing. */
    private static boolean told(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast()) && !ShadowDialog.getLatestDialog().isShowing();
    }

    /** The warning dialog's 确认. */
    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_positive_button).performClick();
    }

    /** Types the reason into the leave dialog and confirms. */
    private static void leave(String reason) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.dlg_content_edittext)).setText(reason);
        d.findViewById(R.id.dlg_positive_button).performClick();
        AppRun.pump(() -> true, 0, 0);
    }

    /** 刘老师 opens sign-in of meeting 1 (J44) here: the stand-in keeps his fix as the meeting's place. */
    private static void organiserOpensMeeting() {
        teacher(2001, "刘老师", "T2001");
        click(record(meetings(), 0), R.id.open_location_textview);
        assertTrue(located(() -> "定位上传成功，会议成员可以开始定位签到了！".equals(ShadowToast.getTextOfLatestToast())));
    }

    /** 刘老师 opens team 1's sign-in (J47) here and is signed in with it. */
    private static Activity captainOpensTeam() {
        new SpImp(RuntimeEnvironment.getApplication()).setStudentNo("");
        teacher(2001, "刘老师", "T2001");
        Activity team = team(staffList());
        click(team, R.id.open_location_textview);
        assertTrue(located(() -> "签到成功！".equals(ShadowToast.getTextOfLatestToast())));
        return team;
    }

    /** Moves a stored place 0.03° (over 3 km) away, out of any range here. */
    private static void away(JsonObject place, String key) {
        place.addProperty(key, String.valueOf(Double.parseDouble(place.get(key).getAsString()) + 0.03));
    }

    private static JsonObject row(String table, String key, String value) {
        for (int i = 0; i < CampusServer.table(table).size(); i++) {
            JsonObject r = CampusServer.table(table).get(i).getAsJsonObject();
            if (r.get(key).getAsString().equals(value)) return r;
        }
        throw new AssertionError(table + " has no " + key + "=" + value);
    }

    private static JsonObject member(String meetingId, int teacherId) {
        for (int i = 0; i < CampusServer.table("meetingMembers").size(); i++) {
            JsonObject r = CampusServer.table("meetingMembers").get(i).getAsJsonObject();
            if (r.get("meetingId").getAsString().equals(meetingId) && r.get("teacherId").getAsInt() == teacherId) return r;
        }
        throw new AssertionError("no member " + teacherId);
    }

    /** The device may locate: permissions granted, GPS on. */
    private static void gps() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager slm = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        slm.setLocationEnabled(true);
        slm.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /**
     * Gives the device's GPS fix (once a second of the fake clock) while pumping, until done or 20 s pass. AMap 4.7.0
     * answers from GPS only when, as it starts, GPS counts as fresh on the fake clock (a fix within 2.8 s, its own
     * cached fix within 5 s, or a clock under 2.8 s); else its network side, which cannot work here, holds the answer
     * back. So the tests wait for HTTP without moving the clock, and the clock stands still until AMap listens.
     */
    private static boolean located(BooleanSupplier done) {
        ShadowLocationManager slm = shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE));
        long end = System.nanoTime() + 20_000_000_000L, last = -1;
        while (System.nanoTime() < end) {
            boolean listening = !slm.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty();
            if (listening && (last < 0 || SystemClock.elapsedRealtime() - last >= 1000)) {
                last = SystemClock.elapsedRealtime();
                Location fix = new Location(LocationManager.GPS_PROVIDER);
                fix.setLatitude(30.4753);
                fix.setLongitude(114.3570);
                fix.setAccuracy(5);
                fix.setAltitude(30);
                fix.setTime(System.currentTimeMillis());
                fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                Bundle extras = new Bundle();
                extras.putInt("satellites", 8);
                fix.setExtras(extras);
                slm.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
                slm.simulateLocation(fix);
            }
            if (AppRun.pump(done, 0, listening ? 100 : 0)) return true;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }
}
