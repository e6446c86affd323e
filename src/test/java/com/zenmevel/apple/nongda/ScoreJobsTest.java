/*
 * Exercises score entry and the teacher and student result screens under Robolectric, with native
 * graphics and a fixed phone-sized screen. Each test checks toasts, list rows and the values
 * stored in the CampusServer scores table. Tests sign in through teacher or student, open a screen
 * directly or reach it by taps, and follow started activities with AppRun.next. list waits for a
 * filled adapter before any row is read. row scrolls until the wanted field is a visible child,
 * which the whole-class tests need because their rows are reused views. score reads a stored value
 * back by student number and field name.
 */
package com.zenmevel.apple.nongda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenmevel.apple.nongda.activity.ClassScoreActivity;
import com.zenmevel.apple.nongda.activity.EditAllClassScoreActivity;
import com.zenmevel.apple.nongda.activity.EditClassScoreActivity;
import com.zenmevel.apple.nongda.activity.MainTabActivity;
import com.zenmevel.apple.nongda.activity.QueryResultsActivity;
import com.zenmevel.apple.nongda.activity.ResultsActivity;
import com.zenmevel.apple.nongda.activity.SportsClassesActivity;
import com.zenmevel.apple.nongda.activity.SportsSubjectActivity;
import com.zenmevel.apple.nongda.sp.SpImp;

import campusserver.CampusServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs J27–J35: entering course scores, and the teachers' and students' score, test and grade screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ScoreJobsTest {

    /**
     * Passed as sportclassId to every score screen opened directly; the seeded scores these tests
     * expect belong to this class's roster.
     */
    private static final String CLASS_NO = "PE2021B01"; // 篮球一班: 张三, 李四, 王五

    @Before
    public void setUp() {
        AppRun.server();
    }

    /** J27: SportsClasses → SportsSubject → ClassScore → EditClassScore; the score is stored, shown and locked. */
    @Test
    public void enterOneStudentScore() {
        teacher();
        Activity classes = AppRun.open(SportsClassesActivity.class, intent(SportsClassesActivity.class));
        // In the depth-first order that texts collects, positions 5 and 6 of the first class row
        // are the enrolled count with its slash and the capacity.
        assertEquals(Arrays.asList("3/", "40"), rowTexts(list(classes, R.id.listview), 0).subList(5, 7)); // 3 students of 40 places
        click(list(classes, R.id.listview), 0);
        Activity subject = AppRun.next(classes);
        subject.findViewById(R.id.technique_view).performClick();
        // The positive button of the item dialog leads to the per-student list; the negative
        // button leads to whole-class entry, as used in enterWholeClassScores.
        dialogButton(R.id.dlg_positive_button);
        Activity scores = AppRun.next(subject);
        ListView lv = list(scores, R.id.listview);
        click(lv, 0); // 张三 has 16
        assertEquals("已有成绩！", ShadowToast.getTextOfLatestToast());
        click(lv, 1); // 李四 has none
        Activity edit = AppRun.next(scores);
        assertTrue(AppRun.texts(edit).contains("李四"));
        EditText score = edit.findViewById(R.id.score_edittext);
        score.setText("25");
        // A typed 25 is clamped to the item's cap of 20 at once, with a toast naming the cap.
        assertEquals("20", score.getText().toString());
        assertEquals("最高20分", ShadowToast.getTextOfLatestToast());
        score.setText("18");
        edit.findViewById(R.id.save_textview).performClick();
        assertTrue(AppRun.waitToast("成绩录入成功！"));
        assertTrue(edit.isFinishing());
        // Technique scores are stored under technologyEvaluate; 18 must be read back for the
        // second student.
        assertEquals(18, score("2021002", "technologyEvaluate"), 0);

        // The edit screen's result is handed to the list by hand. The poll then waits for the
        // reloaded row, which shows the score with one decimal and the unit.
        shadowOf(scores).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertTrue(AppRun.pump(() -> rowTexts(lv, 1).contains("18.0分"), 8000, 100));
        click(lv, 1);
        assertEquals("已有成绩！", ShadowToast.getTextOfLatestToast());
    }

    /** J27 checks: the per-item lock in ClassScore, minimum 1, caps per item, a lone ".", an empty save, refusal. */
    @Test
    public void oneScoreChecksPerItem() {
        teacher();
        Activity scores = AppRun.open(ClassScoreActivity.class, intent(ClassScoreActivity.class)
                .putExtra("sportclassId", CLASS_NO).putExtra("title", "50米跑"));
        ListView lv = list(scores, R.id.listview);
        click(lv, 0); // 张三 ran 50 m
        assertEquals("已有成绩！", ShadowToast.getTextOfLatestToast());
        click(lv, 1);
        Activity edit = AppRun.next(scores);
        assertTrue(AppRun.texts(edit).contains("(单位-秒)"));
        EditText score = edit.findViewById(R.id.score_edittext);
        // A measured item is not capped, so 120 stays as typed.
        score.setText("120"); // no cap for measured items
        assertEquals("120", score.getText().toString());

        // Each entry holds the item title, the typed value and the value the field must be clamped
        // to; the toast names that cap.
        String[][] caps = {{"技术评价", "21", "20"}, {"课堂表现评价", "16", "15"}, {"冰上/理论课评价", "11", "10"}};
        for (String[] c : caps) {
            score = editor(c[0], "2021002").findViewById(R.id.score_edittext);
            score.setText(c[1]);
            // The item title is the assertion message, so a failure names the item that broke.
            assertEquals(c[0], c[2], score.getText().toString());
            assertEquals("最高" + c[2] + "分", ShadowToast.getTextOfLatestToast());
        }
        edit = editor("课堂表现评价", "2021002");
        score = edit.findViewById(R.id.score_edittext);
        // Zero is not clamped up but cleared, with a toast naming the minimum.
        score.setText("0");
        assertEquals("", score.getText().toString());
        assertEquals("最低1分", ShadowToast.getTextOfLatestToast());
        // A lone "." is also cleared, so the save that follows sees an empty field and refuses it.
        score.setText(".");
        assertEquals("", score.getText().toString());
        edit.findViewById(R.id.save_textview).performClick();
        assertEquals("请输入该学生的成绩！", ShadowToast.getTextOfLatestToast());
        score.setText("13"); // sent as qlearningAttitude
        edit.findViewById(R.id.save_textview).performClick();
        assertTrue(AppRun.waitToast("成绩录入成功！"));
        // The classroom-performance item lands in the processEvaluate column.
        assertEquals(13, score("2021002", "processEvaluate"), 0);

        // A student number the server does not know makes the save fail; the screen must stay
        // open.
        edit = editor("技术评价", "2021099"); // a student the server does not know
        ((EditText) edit.findViewById(R.id.score_edittext)).setText("10");
        edit.findViewById(R.id.save_textview).performClick();
        assertTrue(AppRun.waitToast("成绩录入失败，请稍后尝试！！"));
        assertTrue(!edit.isFinishing());
    }

    /** J27 达标评价: the class's rules are listed to pick from; a class without rules says so and takes a typed score. */
    @Test
    public void beUpScoreFromRules() {
        teacher();
        Activity edit = editor("达标评价", "2021002");
        ListView rules = list(edit, R.id.listview);
        // Row 1 of the class's rule list carries a rule text; clicking it must fill the field with
        // that rule's score, 8.
        assertTrue(rowTexts(rules, 1).contains("三步上篮10次命中6次以上"));
        click(rules, 1);
        assertEquals("8", ((EditText) edit.findViewById(R.id.score_edittext)).getText().toString());
        edit.findViewById(R.id.save_textview).performClick();
        assertTrue(AppRun.waitToast("成绩录入成功！"));
        assertEquals(8, score("2021002", "reachingEvaluate"), 0);

        // A class number with no rules: the screen toasts once loaded and must leave the field
        // focusable for a typed score.
        edit = AppRun.open(EditClassScoreActivity.class, intent(EditClassScoreActivity.class).putExtra("title", "达标评价")
                .putExtra("sex", "2").putExtra("sportclassId", "PE2021T01").putExtra("studentNo", "2021004").putExtra("name", "赵六"));
        assertTrue(AppRun.waitToast("暂无评分标准！请直接输入分数！"));
        EditText score = edit.findViewById(R.id.score_edittext);
        assertTrue(score.requestFocus());
        score.setText("7");
        edit.findViewById(R.id.save_textview).performClick();
        assertTrue(AppRun.waitToast("成绩录入成功！"));
        assertEquals(7, score("2021004", "reachingEvaluate"), 0);
    }

    /** J28: SportsSubject "统一录入成绩" → EditAllClassScore; in a class longer than the screen each row keeps its own student's score. */
    @Test
    public void enterWholeClassScores() {
        teacher();
        // Adding two students gives five rows, more than fit on the configured screen, so
        // scrolling reuses row views.
        joinClass("202110", "孙七");
        joinClass("20211", "周八"); // a number inside 孙七's
        Activity subject = AppRun.open(SportsSubjectActivity.class, intent(SportsSubjectActivity.class).putExtra("sportclassId", CLASS_NO));
        subject.findViewById(R.id.technique_view).performClick();
        // The negative button opens whole-class entry for the same item.
        dialogButton(R.id.dlg_negative_button);
        Activity all = AppRun.next(subject);
        ListView lv = list(all, R.id.listview);
        assertTrue(AppRun.pump(() -> lv.getChildCount() > 0, 8000, 100));
        assertEquals("16.0分", row(lv, 0).getText().toString()); // 张三's score is locked
        assertTrue(!row(lv, 0).isEnabled());
        EditText li = row(lv, 1);
        li.setText("25");
        assertEquals("20", li.getText().toString());
        assertEquals("最高20分", ShadowToast.getTextOfLatestToast());
        li.setText("18");
        // Index 0 is the locked score already shown for the first student and index 1 the value
        // already typed for the second; the loop types only indexes 2 to 4.
        String[] typed = {"16.0分", "18", "12", "13", "14"};
        for (int p = 2; p < typed.length; p++) {
            EditText et = row(lv, p); // scrolled into view: the rows are reused
            assertEquals("", et.getText().toString());
            et.setText(typed[p]);
        }
        // After scrolling away and back, the reused row must still show the second student's own
        // 18.
        assertEquals("18", row(lv, 1).getText().toString()); // scrolled back
        all.findViewById(R.id.save_textview).performClick();
        assertTrue(AppRun.waitToast("成绩录入成功！"));
        assertTrue(all.isFinishing());
        String[] nos = {"2021001", "2021002", "2021003", "202110", "20211"};
        // Removing the unit from "16.0分" gives 16.0 for the first student; the other entries parse
        // as typed, and each assertion is labelled by student number.
        for (int p = 0; p < nos.length; p++) assertEquals(nos[p], Double.parseDouble(typed[p].replace("分", "")), score(nos[p], "technologyEvaluate"), 0);

        // Reopening the per-student list shows that the saved values display, with one decimal,
        // for rows 1 and 4.
        subject.findViewById(R.id.technique_view).performClick();
        dialogButton(R.id.dlg_positive_button);
        ListView shown = list(AppRun.next(subject), R.id.listview);
        assertTrue(rowTexts(shown, 1).contains("18.0分"));
        assertTrue(rowTexts(shown, 4).contains("14.0分"));
    }

    /** J28 rows: caps per item, 达标 minimum 1, nothing typed, and 课堂表现 sent as learning attitude. */
    @Test
    public void wholeClassRowChecks() {
        teacher();
        // Each entry holds the item, the typed value, the expected field text and the toast. For
        // example, 501 for the long jump is clamped to 500, while 0 for the standard item is
        // cleared with the minimum message.
        String[][] caps = {{"立定跳远", "501", "500", "最高500"}, {"课堂表现评价", "16", "15", "最高15分"},
                {"冰上/理论课评价", "11", "10", "最高10分"}, {"50米跑", "100", "99", "最高99"}, {"达标评价", "0", "", "最低1分"}};
        for (String[] c : caps) {
            Activity all = AppRun.open(EditAllClassScoreActivity.class, intent(EditAllClassScoreActivity.class)
                    .putExtra("sportclassId", CLASS_NO).putExtra("title", c[0]));
            ListView lv = list(all, R.id.listview);
            // Only the classroom-performance pass first saves with nothing typed, to check the
            // empty message, and later saves for real.
            if (c[0].equals("课堂表现评价")) {
                all.findViewById(R.id.save_textview).performClick();
                assertEquals("请输入学生成绩！", ShadowToast.getTextOfLatestToast());
            }
            EditText li = row(lv, 1); // 李四 has no scores
            li.setText(c[1]);
            assertEquals(c[0], c[2], li.getText().toString());
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
            if (c[0].equals("课堂表现评价")) {
                all.findViewById(R.id.save_textview).performClick();
                assertTrue(AppRun.waitToast("成绩录入成功！"));
                // The classroom-performance row is stored as processEvaluate, clamped to 15.
                assertEquals(15, score("2021002", "processEvaluate"), 0);
            }
        }
    }

    /** J29: QueryResults 体育成绩 → class picker → StudentList shows each student's grades. */
    @Test
    public void classSportsGrades() {
        teacher();
        // pick waits for the menu's class list, taps the first class and returns the student
        // screen that opens.
        Activity students = pick(AppRun.open(QueryResultsActivity.class, intent(QueryResultsActivity.class)), R.id.btn_ty);
        ListView lv = list(students, R.id.lv_result);
        List<String> zhang = rowTexts(lv, 0);
        assertTrue(zhang.contains("姓名: 张三"));
        assertTrue(zhang.contains("16.0分")); // 技术评价
        assertTrue(rowTexts(lv, 2).contains("20分")); // 王五's 立定跳远
    }

    /** The QueryResults menu of a teacher who has no class: "暂时没有班级！" on each button. */
    @Test
    public void queryMenuWithoutClasses() {
        AppRun.signedIn(2002, "陈老师", "3");
        JsonArray classes = CampusServer.table("sportClasses"); // 陈老师's only class, 网球一班, goes
        // Removes entries from the end backward so that each removal does not shift the indexes
        // still to be visited.
        for (int i = classes.size() - 1; i >= 0; i--) if (classes.get(i).getAsJsonObject().get("teacherId").getAsInt() == 2002) classes.remove(i);
        Activity menu = AppRun.open(QueryResultsActivity.class, intent(QueryResultsActivity.class));
        assertTrue(AppRun.waitToast("暂无数据！"));
        for (int id : new int[] {R.id.btn_ty, R.id.btn_tycs, R.id.btn_dt}) {
            // Clearing toasts before each click means the latest toast can only come from that
            // click.
            ShadowToast.reset();
            menu.findViewById(id).performClick();
            assertEquals("暂时没有班级！", ShadowToast.getTextOfLatestToast());
        }
        // None of the three buttons may start an activity when there are no classes.
        assertEquals(null, shadowOf(menu).getNextStartedActivity());
    }

    /** J30: QueryResults 体育测试 → class picker → SportsTests shows each student's result. */
    @Test
    public void classPhysicalTests() {
        teacher();
        ListView lv = list(pick(AppRun.open(QueryResultsActivity.class, intent(QueryResultsActivity.class)), R.id.btn_tycs),
                R.id.sporttestlistview);
        assertTrue(rowTexts(lv, 0).contains("86分 良好"));
        assertTrue(rowTexts(lv, 1).contains("暂无成绩"));
        assertTrue(rowTexts(lv, 2).contains("90分 优秀"));
    }

    /** J31: QueryResults 在线答题 → class picker → OnlineAnswer shows each student's exam score. */
    @Test
    public void classOnlineExamScores() {
        teacher();
        ListView lv = list(pick(AppRun.open(QueryResultsActivity.class, intent(QueryResultsActivity.class)), R.id.btn_dt),
                R.id.listview);
        assertTrue(rowTexts(lv, 0).contains("未答题"));
        assertTrue(rowTexts(lv, 2).contains("王五"));
        assertTrue(rowTexts(lv, 2).contains("80"));
    }

    /** J32: Home 体质测试 (teacher) → class → item → student; the measured value shows in RecordDialog. */
    @Test
    public void studentFitnessMeasurement() {
        teacher();
        // Copies project 7 as a template for a bonus project with its own sportkindId 9. Each
        // fitness record copied from record 0 is given type 8 with 12 or type 9 with 3, so the two
        // projects carry different values for the first student.
        JsonObject bonus = CampusServer.table("fitnessProjects").get(7).getAsJsonObject().deepCopy();
        bonus.addProperty("sportkindId", 9);
        bonus.addProperty("sportkindName", "引体向上加分");
        CampusServer.table("fitnessProjects").add(bonus);
        for (int type : new int[]{8, 9}) {
            JsonObject f = CampusServer.table("fitness").get(0).getAsJsonObject().deepCopy();
            f.addProperty("type", type);
            f.addProperty("achievement", type == 8 ? "12" : "3");
            CampusServer.table("fitness").add(f);
        }
        Activity main = AppRun.open(MainTabActivity.class, intent(MainTabActivity.class).putExtra("status", "3"));
        // The home tile appears only once the tab content is built, so the test polls for it
        // before clicking.
        assertTrue(AppRun.pump(() -> main.findViewById(R.id.constitution_view) != null, 8000, 100));
        main.findViewById(R.id.constitution_view).performClick();
        Activity classes = AppRun.next(main);
        assertEquals(Arrays.asList("3/", "40"), rowTexts(list(classes, R.id.sportslistview), 0).subList(5, 7));
        click(list(classes, R.id.sportslistview), 0);
        Activity projects = AppRun.next(classes);
        ListView items = list(projects, R.id.projectListView);
        assertTrue(rowTexts(items, 3).contains("立定跳远(cm)"));
        click(items, 3);
        Activity students = AppRun.next(projects);
        click(list(students, R.id.studentListView), 0); // 张三
        // The value is read from the texts in the latest dialog, polled because the record arrives
        // after the dialog opens.
        assertTrue(AppRun.pump(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("成绩：235cm"), 8000, 100));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("姓名：张三"));

        // the pull-up bonus is a project of its own: 张三's 3 points, not his 12 pull-ups
        click(items, 9);
        students = AppRun.next(projects);
        click(list(students, R.id.studentListView), 0);
        assertTrue(AppRun.pump(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("成绩：3分"), 8000, 100));
    }

    /** J33: Results 体育测试 → my physical-test results. */
    @Test
    public void myPhysicalTests() {
        student(1001, "张三", "2021001");
        Activity menu = AppRun.open(ResultsActivity.class, intent(ResultsActivity.class));
        menu.findViewById(R.id.btn_tycs).performClick();
        Activity tests = AppRun.next(menu);
        ListView lv = list(tests, R.id.listview);
        // Checks the student's sex shown on the screen together with the jump row's name, value
        // and grade.
        assertTrue(AppRun.texts(tests).contains("男"));
        List<String> jump = rowTexts(lv, 1);
        assertTrue(jump.contains("立定跳远(cm)"));
        assertTrue(jump.contains("235"));
        assertTrue(jump.contains("良好"));
    }

    /** J33 with no results yet: "暂无成绩！". */
    @Test
    public void myPhysicalTestsNone() {
        student(1002, "李四", "2021002");
        Activity menu = AppRun.open(ResultsActivity.class, intent(ResultsActivity.class));
        menu.findViewById(R.id.btn_tycs).performClick();
        Activity tests = AppRun.next(menu);
        // A student with no test results gets the empty toast while the header still shows her
        // sex.
        assertTrue(AppRun.waitToast("暂无成绩！"));
        assertTrue(AppRun.texts(tests).contains("女"));
    }

    /** J34: Results 体育成绩 → my grade breakdown. */
    @Test
    public void myGradeBreakdown() {
        student(1001, "张三", "2021001");
        Activity menu = AppRun.open(ResultsActivity.class, intent(ResultsActivity.class));
        menu.findViewById(R.id.btn_ty).performClick();
        Activity grades = AppRun.next(menu);
        // Polls until the breakdown shows the 50 m time with its points, then checks the technique
        // score and the student number.
        assertTrue(AppRun.pump(() -> AppRun.texts(grades).contains("7.4秒 | 16分"), 8000, 100));
        assertTrue(AppRun.texts(grades).contains("16.0分")); // 技术评价
        assertTrue(AppRun.texts(grades).contains("2021001"));
    }

    /** J35: Results 在线答题 → my online-exam score. */
    @Test
    public void myOnlineExamScore() {
        student(1003, "王五", "2021003");
        Activity menu = AppRun.open(ResultsActivity.class, intent(ResultsActivity.class));
        menu.findViewById(R.id.btn_dt).performClick();
        Activity exam = AppRun.next(menu);
        assertTrue(AppRun.pump(() -> AppRun.texts(exam).contains("80分"), 8000, 100));
        assertTrue(AppRun.texts(exam).contains("2021003"));
    }


    // ---- helpers

    private static void teacher() {
        AppRun.signedIn(2001, "刘老师", "3");
        new SpImp(RuntimeEnvironment.getApplication()).setCardNo("T2001");
    }

    private static void student(int id, String name, String no) {
        // Role "1" plus the student number and sports-class id that the student result screens
        // read from preferences.
        AppRun.signedIn(id, name, "1");
        SpImp sp = new SpImp(RuntimeEnvironment.getApplication());
        sp.setStudentNo(no);
        sp.setSportsClassId("11");
    }

    /** Adds a student to 篮球一班 in the stand-in's store. */
    private static void joinClass(String no, String name) {
        // Copies user 1 as a template and overrides only id, number and name, so every other field
        // of the new student matches that template.
        JsonObject u = CampusServer.table("users").get(1).getAsJsonObject().deepCopy();
        u.addProperty("id", Integer.parseInt(no));
        u.addProperty("studentNo", no);
        u.addProperty("name", name);
        CampusServer.table("users").add(u);
    }

    /**
     * An explicit intent on the application context, as AppRun.open receives it.
     */
    private static Intent intent(Class<? extends Activity> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    /** The EditClassScore screen as ClassScore opens it for a student of 篮球一班. */
    private static Activity editor(String title, String studentNo) {
        // The extras are the ones ClassScore passes: item title, sex, class, student number and
        // name.
        return AppRun.open(EditClassScoreActivity.class, intent(EditClassScoreActivity.class).putExtra("title", title)
                .putExtra("sex", "2").putExtra("sportclassId", CLASS_NO).putExtra("studentNo", studentNo).putExtra("name", "李四"));
    }

    /** Waits for the class list on a QueryResults menu, taps the button and the first class. */
    private static Activity pick(Activity menu, int button) {
        // Clicks again on every poll until an activity is queued, since a click before the classes
        // load starts nothing. peek leaves that activity for AppRun.next to take.
        assertTrue(AppRun.pump(() -> {
            menu.findViewById(button).performClick();
            return shadowOf(menu).peekNextStartedActivity() != null;
        }, 8000, 100));
        Activity picker = AppRun.next(menu);
        click(list(picker, R.id.classlistview), 0);
        return AppRun.next(picker);
    }

    private static ListView list(Activity a, int id) {
        ListView lv = a.findViewById(id);
        // Waits up to 8000 ms for an adapter with at least one row and fails the test otherwise,
        // so an empty list is an error here.
        assertTrue(AppRun.pump(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0, 8000, 100));
        return lv;
    }

    private static void click(ListView lv, int position) {
        // The listener receives a null view with the position also used as the id, which is enough
        // for handlers that read only the position.
        lv.performItemClick(null, position, position);
    }

    private static void dialogButton(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /** The score field of the shown row at position, scrolling the list as a finger would until it shows. */
    private static EditText row(ListView lv, int position) {
        while (lv.getLastVisiblePosition() < position || lv.getFirstVisiblePosition() > position) {
            // Scrolls one row height per step toward the target and gives the looper a turn so the
            // list lays out new children. It needs at least one child to measure.
            lv.scrollListBy((lv.getFirstVisiblePosition() > position ? -1 : 1) * lv.getChildAt(0).getHeight());
            AppRun.pump(() -> true, 100, 100);
        }
        // Child indexes are counted from the first visible position; with rows 2 to 5 visible,
        // position 4 is child 2.
        return lv.getChildAt(position - lv.getFirstVisiblePosition()).findViewById(R.id.record_edittext);
    }

    /** The texts a row of the list shows. */
    private static List<String> rowTexts(ListView lv, int position) {
        // Builds a fresh row view through the adapter with no view to reuse, so it reads the bound
        // data of any position, visible or not.
        return texts(lv.getAdapter().getView(position, null, lv));
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // Includes every TextView subclass, EditText among them, in depth-first order.
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    private static double score(String studentNo, String key) {
        for (JsonElement e : CampusServer.table("scores")) {
            JsonObject r = e.getAsJsonObject();
            // The first row with a matching number decides. A missing field or a missing row gives
            // 0, so an expected 0 cannot tell a stored zero from no score.
            if (studentNo.equals(r.get("studentNo").getAsString())) return r.has(key) ? r.get(key).getAsDouble() : 0;
        }
        return 0;
    }
}
