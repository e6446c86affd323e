/*
 * Tests, under Robolectric, the online exam, teacher evaluation and showcase, club, syllabus and
 * scoring-criteria screens, each from the 体育教学 menu. Each test first signs a seeded user in
 * through student() or AppRun.signedIn, then clicks through real activities. It checks the texts
 * and list rows shown, and the rows written to CampusServer tables, which stored() looks up.
 * Screens open with AppRun.next, and slow results are awaited by polling helpers built on
 * AppRun.pump: waitDialog, waitRow, AppRun.waitToast and AppRun.waitText. Tests also edit the
 * tables or SpImp directly before opening a screen, to set up a case such as a closed exam or a
 * missing sports class.
 */
package com.zenmevel.apple.nongda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenmevel.apple.nongda.activity.ClubActivity;
import com.zenmevel.apple.nongda.activity.TeacherEvaluationActivity;
import com.zenmevel.apple.nongda.activity.newactivity.PhysicalEducationItemActivity;
import com.zenmevel.apple.nongda.info.Constants;
import com.zenmevel.apple.nongda.sp.SpImp;

import campusserver.CampusServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

/** J37–J42: online exam, teacher evaluation and showcase, club, syllabi and scoring criteria. */
@RunWith(RobolectricTestRunner.class)
public class TeachingJobsTest {

    @Before
    public void setUp() {
        // Runs before every test, ahead of any sign-in or screen, because each test reads and
        // edits CampusServer tables.
        AppRun.server();
    }

    // ---- J37 online exam

    @Test
    public void formalExamIsScoredFromThePickedAnswers() {
        // The paper has 5 questions worth 100 points, so each is worth 20. The picks below get
        // questions 1, 3 and 4 right, with the first pick on question 1 replaced by the second.
        // Question 2 is wrong and question 5 is left blank, so the score is 3 × 20 = 60.
        student(1001);
        Activity menu = menu();
        Activity exam = startExam(menu, R.id.dlg_positive_button);
        assertTrue(AppRun.texts(exam).contains("网上答题（正式）"));
        assertTrue(AppRun.texts(exam).contains("共5题，总分100分"));
        pick(exam, 0, 0);
        pick(exam, 0, 1);   // changed to B 5人: right
        pick(exam, 1, 0);   // 60分钟: wrong
        pick(exam, 2, 0);   // 预防运动损伤: right
        pick(exam, 3, 1);   // 错误: right; question 5 left open
        exam.findViewById(R.id.decide_textview).performClick();
        // The shown score and the formal attempt row saved for student 1001 must both read 60.
        assertTrue(waitDialog("您的得分为【60.0】分！"));
        assertEquals(60, stored("attempts", "studentId", "1001", "type", "").get("score").getAsInt());
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_positive_button).performClick();
        assertTrue(exam.isFinishing());
        // handed in: the rest of the exam time runs out with no second hand-in
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        assertFalse(AppRun.texts(exam).contains("时间到"));

        // With a formal attempt stored, tapping 在线答题 again only toasts and starts no exam.
        menu.findViewById(R.id.s_zxdt).performClick();
        assertTrue(AppRun.waitToast("已经完成答题！"));
    }

    @Test
    public void mockExamHandsInAtTimeOutAndLeavesTheFormalOneOpen() {
        student(1001);
        Activity menu = menu();
        Activity exam = startExam(menu, R.id.dlg_negative_button);
        assertTrue(AppRun.texts(exam).contains("网上答题（模拟）"));
        // The pattern accepts 1790 to 1800 seconds left, which is about 30 minutes, so the
        // countdown has started near its full length.
        assertTrue(AppRun.pump(() -> AppRun.texts(exam).stream().anyMatch(t -> t.matches("剩余1(79\\d|800)秒")), 8000, 0));
        // A whole back press, both down and up, must only toast; the exam stays open while
        // answering.
        exam.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        exam.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(AppRun.waitToast("答题期间无法退出"));
        assertFalse(exam.isFinishing());

        // One right answer out of five gives 20 points once 30 idle minutes run the timer out.
        pick(exam, 0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        assertTrue(AppRun.texts(exam).contains("时间到"));
        assertTrue(waitDialog("您的得分为【20.0】分！"));
        assertEquals(20, stored("attempts", "studentId", "1001", "type", "simulation").get("score").getAsInt());
        // The mock hand-in writes no formal attempt, so the formal exam can still be started
        // below.
        assertNull(stored("attempts", "studentId", "1001", "type", ""));
        // a mock attempt leaves the formal exam to take
        startExam(menu, R.id.dlg_positive_button);
    }

    @Test
    public void handInAtTimeOutWithoutNetworkSaysSo() {
        student(1001);
        Activity exam = startExam(menu(), R.id.dlg_positive_button);
        System.setProperty("http.proxyPort", "1"); // nothing listens there: the network is down
        // Idling 30 minutes ends the timer, so the automatic hand-in is tried with the network
        // down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        assertTrue(AppRun.texts(exam).contains("时间到"));
        assertTrue(AppRun.waitToast("网络不给力，请重新尝试！"));
    }

    @Test
    public void examOutsideItsTimeIsRefused() {
        // Setting examOpen to 0 on the first settings row, before sign-in and the menu, puts the
        // exam out of its time.
        CampusServer.table("settings").get(0).getAsJsonObject().addProperty("examOpen", 0);
        student(1001);
        menu().findViewById(R.id.s_zxdt).performClick();
        assertTrue(AppRun.waitToast("不在答题时间范围内！"));
    }

    // ---- J38 teacher evaluation

    @Test
    public void studentRatesAnUnratedTeacher() {
        student(1001);
        Activity menu = menu();
        menu.findViewById(R.id.s_jspj).performClick();
        Activity ev = AppRun.next(menu);
        ListView lv = ev.findViewById(R.id.listview);
        // Waits until the list has loaded at least one row and row 0 reads as an unrated teacher.
        assertTrue(waitRow(lv, 0, "刘老师 未评价"));
        tap(lv, 0);
        ((RatingBar) ShadowDialog.getLatestDialog().findViewById(R.id.dlg_score_ratingbar)).setRating(4);
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_positive_button).performClick();
        assertTrue(AppRun.waitToast("评价成功"));
        assertTrue(waitRow(lv, 0, "刘老师 4分"));
        // The rating is stored as score 4 for student 1001 and teacher 2001.
        assertEquals(4, stored("evaluations", "studentId", "1001", "teacherId", "2001").get("score").getAsInt());
        // Tapping the now rated row only toasts and opens no rating dialog.
        tap(lv, 0);
        assertTrue(AppRun.waitToast("已评价！"));
    }

    @Test
    public void ratedRowsRefuseAndTheServerRefusesNoStars() {
        student(1003);
        Activity ev = open(TeacherEvaluationActivity.class);
        ListView lv = ev.findViewById(R.id.listview);
        assertTrue(waitRow(lv, 1, "陈老师 未评价"));
        // Row 0 shows the teacher's reply after the score; row() joins the visible texts with
        // spaces.
        assertEquals("刘老师 90分 教师回复: 谢谢你的评价，继续加油！", row(lv, 0));
        tap(lv, 0);
        assertTrue(AppRun.waitToast("已评价！"));
        tap(lv, 1);
        ((RatingBar) ShadowDialog.getLatestDialog().findViewById(R.id.dlg_score_ratingbar)).setRating(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_positive_button).performClick();
        assertTrue(AppRun.waitToast("评价失败，请稍后再试"));
        assertNull(stored("evaluations", "studentId", "1003", "teacherId", "2002"));

        // an admin class whose students take no sport class
        new SpImp(RuntimeEnvironment.getApplication()).setClassId(999);
        open(TeacherEvaluationActivity.class);
        assertTrue(AppRun.waitToast("暂无数据！"));
    }

    // ---- J39 teacher showcase

    @Test
    public void showcaseListsTeachersAndOpensTheirDetails() {
        student(1001);
        Activity menu = menu();
        menu.findViewById(R.id.s_jsfc).performClick();
        Activity show = AppRun.next(menu);
        ListView lv = show.findViewById(R.id.teacher);
        // Waiting for row 1 makes sure both teachers are listed before row 0 is tapped.
        assertTrue(waitRow(lv, 1, "陈老师"));
        tap(lv, 0);
        Activity info = AppRun.next(show);
        assertTrue(AppRun.texts(info).containsAll(Arrays.asList("教师详情", "刘老师", "篮球、足球", "90", "校级优秀教师",
                "从事篮球教学十年，带队获省大学生篮球赛亚军。")));
        tap(lv, 1);
        info = AppRun.next(show);
        // The second teacher's missing details are shown as placeholder texts.
        assertTrue(AppRun.texts(info).containsAll(Arrays.asList("陈老师", "网球", "暂无", "没有奖项")));
    }

    // ---- J40 club

    @Test
    public void clubShowsMyClassOrPlaceholders() {
        student(1001);
        Activity menu = menu();
        menu.findViewById(R.id.ts_jlb).performClick();
        Activity club = AppRun.next(menu);
        assertTrue(AppRun.waitText(club, "篮球一班"));
        assertTrue(AppRun.texts(club).containsAll(Arrays.asList("俱乐部", "刘老师", "星期三/08:00", "东区体育馆", "3/", "40"))); // 3 students of 40 places

        // Blanking this user's sportsClassId before sign-in gives the club screen no class to
        // show.
        stored("users", "id", "1004").addProperty("sportsClassId", "");
        student(1004);
        Activity none = open(ClubActivity.class);
        assertTrue(AppRun.waitToast("暂无数据！"));
        assertTrue(AppRun.texts(none).containsAll(Arrays.asList("无", "没有教室", "没有实际人数/", "没有额定人数")));
    }

    // ---- J41 syllabi, J42 scoring criteria

    @Test
    public void syllabusOpensTheSportsPage() {
        student(1001);
        Activity menu = menu();
        menu.findViewById(R.id.ts_dg).performClick();
        Activity sr = AppRun.next(menu);
        sr.findViewById(R.id.syllabus_textview).performClick();
        Activity syl = AppRun.next(sr);
        syl.findViewById(R.id.lanqiu_view).performClick();
        Activity web = AppRun.next(syl);
        assertTrue(AppRun.texts(web).contains("篮球俱乐部教学大纲"));
        // The page is loaded into the WebView from the constant LQ.
        assertEquals(Constants.LQ, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void scoringCriteriaForStudentAndTeacher() {
        student(1001);
        Activity menu = menu();
        menu.findViewById(R.id.ts_dg).performClick();
        Activity sr = AppRun.next(menu);
        sr.findViewById(R.id.rules_textview).performClick();
        Activity rules = AppRun.next(sr);
        ListView lv = rules.findViewById(R.id.lv_syllabus);
        assertTrue(waitRow(lv, 0, "篮球一班 刘老师 星期三 08:00"));
        // The student sees only the row of their own sports class.
        assertEquals(1, lv.getAdapter().getCount());
        tap(lv, 0);
        Activity page = AppRun.next(rules);
        assertTrue(AppRun.texts(page).contains("评分标准"));
        // The URL is the constant with a number appended for the tapped row: 11 here, and 12 for
        // the teacher's second row below.
        assertEquals(Constants.SCORINGCRITERIAHTML + 11,
                shadowOf((WebView) page.findViewById(R.id.wb_scoringcriteria)).getLastLoadedUrl());

        // Switches to teacher 2001 with status 3 and a card number. The rules list is reopened
        // from the same screen, so it now lists that teacher's two classes.
        AppRun.signedIn(2001, "刘老师", "3");
        new SpImp(RuntimeEnvironment.getApplication()).setCardNo("T2001");
        sr.findViewById(R.id.rules_textview).performClick();
        rules = AppRun.next(sr);
        lv = rules.findViewById(R.id.lv_syllabus);
        assertTrue(waitRow(lv, 1, "足球一班 刘老师 星期五 10:00"));
        tap(lv, 1);
        page = AppRun.next(rules);
        assertEquals(Constants.SCORINGCRITERIAHTML + 12,
                shadowOf((WebView) page.findViewById(R.id.wb_scoringcriteria)).getLastLoadedUrl());
    }

    // ---- helpers

    /** Saves what LoginActivity saves for the seeded student. */
    private static void student(int id) {
        // Reads the seeded users row to get the name, student number, class and sports class, then
        // signs in with status 1 and keeps those values in SpImp.
        JsonObject u = stored("users", "id", String.valueOf(id));
        AppRun.signedIn(id, u.get("name").getAsString(), "1");
        SpImp sp = new SpImp(RuntimeEnvironment.getApplication());
        sp.setStudentNo(u.get("studentNo").getAsString());
        sp.setClassId(u.get("classId").getAsInt());
        sp.setSportsClassId(u.get("sportsClassId").getAsString());
    }

    /** 体育教学, where the user starts these jobs. */
    private static Activity menu() {
        // Opens the menu screen directly with an explicit intent through open().
        return open(PhysicalEducationItemActivity.class);
    }

    private static Activity open(Class<? extends Activity> cls) {
        // Builds an explicit intent for the class on the application context and opens it through
        // AppRun.
        return AppRun.open(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** 在线答题, then the formal (positive) or mock (negative) button of the choice dialog. */
    private static Activity startExam(Activity menu, int button) {
        // The choice dialog must show 请选择！ before its button is clicked; the next started activity
        // is the exam, which must exist.
        menu.findViewById(R.id.s_zxdt).performClick();
        assertTrue(waitDialog("请选择！"));
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        Activity exam = AppRun.next(menu);
        assertNotNull(exam);
        return exam;
    }

    private static void pick(Activity exam, int question, int option) {
        // Question views are the children of lly_test in order. Each has an lly_answer group whose
        // children are the options, so pick(exam, 0, 1) clicks option B of question 1.
        ViewGroup paper = exam.findViewById(R.id.lly_test);
        ((ViewGroup) paper.getChildAt(question).findViewById(R.id.lly_answer)).getChildAt(option).performClick();
    }

    private static boolean waitDialog(String text) {
        return AppRun.pump(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // Only a dialog that is still showing counts, so a dismissed older dialog with the
            // same message does not pass.
            TextView m = d == null || !d.isShowing() ? null : d.findViewById(R.id.dlg_msg_textview);
            return m != null && m.getText().toString().contains(text);
        }, 8000, 0);
    }

    private static void tap(ListView lv, int i) {
        // Builds a fresh row view from the adapter and sends an item click with both position and
        // id equal to i.
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
    }

    private static boolean waitRow(ListView lv, int i, String text) {
        // Checks for an adapter and enough rows before reading the row, so polling can start while
        // the list is still empty.
        return AppRun.pump(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > i && row(lv, i).contains(text), 8000, 0);
    }

    /** The shown texts of one list row, joined by spaces. */
    private static String row(ListView lv, int i) {
        // For example, a row of 刘老师 and 4分 gives 刘老师 4分; trim drops the space after the last text.
        StringBuilder b = new StringBuilder();
        words(lv.getAdapter().getView(i, null, lv), b);
        return b.toString().trim();
    }

    private static void words(View v, StringBuilder b) {
        // A view that is not VISIBLE is skipped with all its children, so hidden labels never
        // reach the joined text.
        if (v.getVisibility() != View.VISIBLE) return;
        // Empty TextViews add nothing, so no double spaces appear.
        if (v instanceof TextView && ((TextView) v).length() > 0) b.append(((TextView) v).getText()).append(' ');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) words(((ViewGroup) v).getChildAt(i), b);
    }

    /** The first row of the stand-in's table whose fields read as the given values, or null. */
    private static JsonObject stored(String table, String... kv) {
        // kv holds field and value pairs and must have an even length. A row is skipped as soon as
        // one field is missing or reads differently as a string, so the number 1001 matches
        // "1001". With no pairs given, the first row is returned.
        next:
        for (JsonElement e : CampusServer.table(table)) {
            JsonObject r = e.getAsJsonObject();
            for (int i = 0; i < kv.length; i += 2) if (!r.has(kv[i]) || !r.get(kv[i]).getAsString().equals(kv[i + 1])) continue next;
            return r;
        }
        // No row matched, or the table is empty.
        return null;
    }
}
