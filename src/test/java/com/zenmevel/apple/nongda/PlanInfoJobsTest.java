/*
 * Drives the work-plan, information-page and feedback screens under Robolectric against the
 * in-process CampusServer. Each test checks what the screens show or toast and what rows the
 * server tables hold afterwards. A test signs a user in through teacher or student, opens a screen
 * with AppRun, taps views and follows each started activity with AppRun.next or page. Date-time
 * pickers are filled through pick, using target times built by day. Expected stored strings come
 * from plus and the shared fmt pattern, which is why setUp aligns the emulated clock before any
 * test runs.
 */
package com.zenmevel.apple.nongda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.JsonObject;
import com.zenmevel.apple.nongda.activity.AddWorkplanActivity;
import com.zenmevel.apple.nongda.activity.FeedBackActivity;
import com.zenmevel.apple.nongda.activity.MainTabActivity;
import com.zenmevel.apple.nongda.activity.WorkPlanActivity;
import com.zenmevel.apple.nongda.activity.newactivity.InformationServicesActivity;
import com.zenmevel.apple.nongda.sp.SpImp;

import campusserver.CampusServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** J49–J50 work plans, J65 information pages, J66 course selection, J67 feedback. */
@RunWith(RobolectricTestRunner.class)
public class PlanInfoJobsTest {
    /**
     * Prefix of every expected page and action URL; the assertions compare the whole loaded URL
     * string, so any other base fails every web-page check.
     */
    private static final String SERVER = "http://www.api-host.example/campus/";
    /**
     * Minute-precision pattern used for the expected beginDate and endDate strings and for the
     * begin field text. JUnit creates a fresh test instance per test, so the formatter is never
     * shared across tests.
     */
    private final SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    @Before
    public void setUp() {
        // Runs before the clock is set, so every test starts with the server up and the clock
        // aligned.
        AppRun.server();
        // the app reads System.currentTimeMillis (Robolectric's clock) beside new Date(): set it to the wall clock
        SystemClock.setCurrentTimeMillis(new Date().getTime());
    }

    /**
     * The wait targets the empty-list toast, which comes only after the list reloads. By that
     * point the delete-success toast must already have been shown, and both the table and the
     * adapter must be empty.
     */
    @Test
    public void workPlansListedAndDeletedAfterConfirming() {
        teacher(2001);
        Activity info = AppRun.open(InformationServicesActivity.class, null);
        Activity plans = page(info, R.id.t_gzgh);
        assertTrue(AppRun.waitText(plans, "期末考试安排"));
        ListView list = plans.findViewById(R.id.workplanlistview);
        // The listener is called directly with the first child view and position 0 rather than by
        // a simulated touch, so the first row must already be laid out, which the text wait above
        // ensures.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("是否删除该条计划?", ((TextView) ask.findViewById(R.id.dlg_message_textview)).getText().toString());
        ask.findViewById(R.id.dlg_yes_button).performClick();
        assertTrue(AppRun.pump(() -> ShadowToast.showedToast("暂无工作计划"), 8000, 0));
        assertTrue(ShadowToast.showedToast("删除成功"));
        assertEquals(0, CampusServer.table("workplans").size());
        assertEquals(0, list.getCount());
    }

    /**
     * Fills every field of the add screen through its pickers and submits. It checks each stored
     * column, then hands the add screen's result back to the list and waits for the new title to
     * appear.
     */
    @Test
    public void planAddedThroughPickersAndListed() {
        teacher(2001);
        Activity plans = AppRun.open(WorkPlanActivity.class, null);
        assertTrue(AppRun.waitText(plans, "期末考试安排"));
        plans.findViewById(R.id.decide_textview).performClick(); // 新增
        Activity add = AppRun.next(plans);
        type(add, R.id.addtitle, "体测安排");
        add.findViewById(R.id.addbeginDate).performClick();
        pick(day(3, 10));
        add.findViewById(R.id.addendDate).performClick();
        pick(day(3, 12));
        type(add, R.id.addworkContent, "组织一年级体测。");
        type(add, R.id.addsummary, "顺利完成。");
        add.findViewById(R.id.addstatus1).performClick();
        add.findViewById(R.id.decide_textview).performClick(); // 提交
        assertTrue(AppRun.waitToast("添加计划成功"));
        assertTrue(add.isFinishing());
        // Index 1 is the new plan; index 0 is the plan the list already showed before adding.
        JsonObject row = CampusServer.table("workplans").get(1).getAsJsonObject();
        assertEquals(2001, row.get("teacherId").getAsInt());
        assertEquals("体测安排", row.get("title").getAsString());
        assertEquals(AppRun.text(add, R.id.addcreateDate), row.get("createDate").getAsString());
        // The expected stored begin is the picked time plus one minute: picking 10:00 three days
        // out must be stored as 10:01 of that day in fmt.
        assertEquals(fmt.format(plus(day(3, 10), 1)), row.get("beginDate").getAsString());
        assertEquals(fmt.format(plus(day(3, 12), 1)), row.get("endDate").getAsString());
        assertEquals("组织一年级体测。", row.get("workContent").getAsString());
        assertEquals("顺利完成。", row.get("summary").getAsString());
        assertEquals("1", row.get("state").getAsString());
        // Robolectric does not pass a result between these separately created activities by
        // itself, so the result code and intent are delivered to the list by hand.
        shadowOf(plans).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        assertTrue(AppRun.waitText(plans, "体测安排"));
    }

    /**
     * Submits repeatedly to meet each check in the order the screen reports them: title, begin,
     * end, content, summary. An unknown teacher id then makes the server refuse the plan, which
     * must leave the screen open and the table at its one existing row.
     */
    @Test
    public void planChecksPickerRulesAndRefusal() {
        teacher(9999); // no such teacher: the server refuses the plan
        Activity add = AppRun.open(AddWorkplanActivity.class, null);
        View submit = add.findViewById(R.id.decide_textview);
        submit.performClick();
        assertTrue(AppRun.waitToast("请输入标题"));
        type(add, R.id.addtitle, "体测安排");
        submit.performClick();
        assertTrue(AppRun.waitToast("请输入开始时间"));
        add.findViewById(R.id.addendDate).performClick();
        assertTrue(AppRun.waitToast("请先选择开始时间！"));
        // a begin within two hours becomes now + 2 h
        add.findViewById(R.id.addbeginDate).performClick();
        // Picking the current minute falls inside two hours, so the field must show now plus 120
        // minutes; plus(null, ...) takes that base from SystemClock instead of a Calendar.
        pick(day(0, -1));
        assertEquals(fmt.format(plus(null, 120)), AppRun.text(add, R.id.addbeginDate));
        submit.performClick();
        assertTrue(AppRun.waitToast("请输入结束时间"));
        add.findViewById(R.id.addbeginDate).performClick();
        pick(day(3, 10));
        // an end before the begin is refused
        add.findViewById(R.id.addendDate).performClick();
        // The end is picked at 10:00 two days out against a begin of 10:00 three days out, so it
        // is refused and the end field stays empty.
        pick(day(2, 10));
        assertTrue(AppRun.waitToast("开始时间要大于结束时间！"));
        assertEquals("", AppRun.text(add, R.id.addendDate));
        add.findViewById(R.id.addendDate).performClick();
        pick(day(3, 12));
        // a later begin clears the end it now follows
        add.findViewById(R.id.addbeginDate).performClick();
        // The begin moves to 10:00 four days out, past the end already picked at 12:00 three days
        // out, so that end must be cleared.
        pick(day(4, 10));
        assertEquals("", AppRun.text(add, R.id.addendDate));
        add.findViewById(R.id.addendDate).performClick();
        pick(day(4, 12));
        submit.performClick();
        assertTrue(AppRun.waitToast("请输入计划"));
        type(add, R.id.addworkContent, "组织一年级体测。");
        submit.performClick();
        assertTrue(AppRun.waitToast("请输入总结"));
        type(add, R.id.addsummary, "顺利完成。");
        submit.performClick();
        assertTrue(AppRun.waitToast("添加失败请重试"));
        assertFalse(add.isFinishing());
        assertEquals(1, CampusServer.table("workplans").size());
    }

    /**
     * For each tile, checks the opened screen's title and the URL its WebView last loaded, first
     * on the information screen and then on the main tabs.
     */
    @Test
    public void informationPagesOpenOnTheirUrls() {
        student();
        Activity info = AppRun.open(InformationServicesActivity.class, null);
        assertWebPage(page(info, R.id.ts_xl), "校历", SERVER + "cui/xiaoli.jsp");
        assertWebPage(page(info, R.id.ts_gd), "体育课程成绩管理规定", SERVER + "cui/chengjiguanli.jsp");
        assertWebPage(page(info, R.id.s_bszn), "体育部办事指南", SERVER + "cui/banshizhinan.jsp");
        Activity home = AppRun.open(MainTabActivity.class, null);
        assertWebPage(page(home, R.id.politics_view), "课程思政", SERVER + "cui/kechengsizheng.jsp");
        assertWebPage(page(home, R.id.safe_view), "运动安全", SERVER + "cui/anquanjiaoyu.jsp");
    }

    @Test
    public void courseSelectionOpensThePortal() {
        student();
        Activity info = AppRun.open(InformationServicesActivity.class, null);
        // This entry leaves SERVER, so the expected URL is a full address rather than a path under
        // the base.
        assertWebPage(page(info, R.id.s_xk), "体育选课", "http://www.course-portal.example");
    }

    @Test
    public void feedbackPageAndFormStored() {
        student();
        Activity info = AppRun.open(InformationServicesActivity.class, null);
        Activity web = page(info, R.id.ts_yjfk);
        // Carries the id 1001 set by student(), and the doubled ampersand is part of the exact
        // expected string.
        assertEquals(SERVER + "feedback_stugetFeed.action?studentId=1001&&number=1", url(web));
        Activity main = AppRun.open(MainTabActivity.class, null);
        // page waits until the tile is shown, so the me tab is selected before looking for the
        // feedback tile.
        main.findViewById(R.id.me_radiobutton).performClick();
        Activity form = page(main, R.id.feedback_view);
        assertEquals("学生反馈", AppRun.text(form, R.id.title_textview));
        type(form, R.id.text_fankui, "希望多开羽毛球课。");
        form.findViewById(R.id.btn_tijiao).performClick();
        assertTrue(AppRun.waitToast("提交成功！"));
        assertTrue(form.isFinishing());
        JsonObject row = CampusServer.table("feedback").get(0).getAsJsonObject();
        assertEquals(1001, row.get("studentId").getAsInt());
        assertEquals("希望多开羽毛球课。", row.get("messageString").getAsString());
    }

    @Test
    public void feedbackRefusesEmptyTextAndServerRefusal() {
        // A signed-in id the server does not know lets the refusal path be reached once the
        // empty-text check passes.
        AppRun.signedIn(9999, "无名", "1"); // no such student: the server refuses
        Activity form = AppRun.open(FeedBackActivity.class, null);
        form.findViewById(R.id.btn_tijiao).performClick();
        assertTrue(AppRun.waitToast("反馈内容不能为空！"));
        type(form, R.id.text_fankui, "希望多开羽毛球课。");
        form.findViewById(R.id.btn_tijiao).performClick();
        assertTrue(AppRun.waitToast("反馈失败！"));
        assertFalse(form.isFinishing());
        assertEquals(0, CampusServer.table("feedback").size());
    }

    /**
     * Signs in with role "3" and stores a card number; the id is a parameter so one test can use
     * an id the server refuses.
     */
    private static void teacher(int id) {
        AppRun.signedIn(id, "刘老师", "3");
        new SpImp(RuntimeEnvironment.getApplication()).setCardNo("T2001");
    }

    /**
     * Role "1" with id 1001, which the feedback URL and the stored feedback row are expected to
     * carry.
     */
    private static void student() {
        AppRun.signedIn(1001, "张三", "1");
        new SpImp(RuntimeEnvironment.getApplication()).setStudentNo("2021001");
    }

    /** Taps the shown row or tile with that id once it shows and returns the screen it opens. */
    private static Activity page(Activity from, int id) {
        // Polls for up to 8000 ms until the view exists and is shown, failing the test otherwise,
        // so a view that is missing or not yet shown is never clicked.
        assertTrue(AppRun.pump(() -> from.findViewById(id) != null && from.findViewById(id).isShown(), 8000, 0));
        from.findViewById(id).performClick();
        return AppRun.next(from);
    }

    private static void assertWebPage(Activity page, String title, String url) {
        assertEquals(title, AppRun.text(page, R.id.title_textview));
        assertEquals(url, url(page));
    }

    private static String url(Activity page) {
        // Takes the first WebView found depth-first under the screen's decor view and reads the
        // last URL its shadow recorded.
        return shadowOf(find(page.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
    }

    /** Sets the latest shown date-time picker to c and taps its 完成. */
    private static void pick(Calendar c) {
        // Assumes the most recent dialog is the picker opened by the click just before; both
        // pickers are looked up inside its decor view.
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Calendar months and DatePicker months are both zero-based, so the month passes through
        // unchanged.
        find(root, DatePicker.class).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        TimePicker time = find(root, TimePicker.class);
        time.setHour(c.get(Calendar.HOUR_OF_DAY));
        time.setMinute(c.get(Calendar.MINUTE));
        root.findViewById(R.id.tv_finish).performClick();
    }

    /** Now plus days, at hour:00 (hour -1: this minute). */
    private static Calendar day(int days, int hour) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        if (hour >= 0) {
            c.set(Calendar.HOUR_OF_DAY, hour);
            c.set(Calendar.MINUTE, 0);
        }
        return c;
    }

    /** c (null: the clock set in setUp) plus minutes. */
    private static Date plus(Calendar c, int minutes) {
        // A null Calendar means the base is SystemClock.uptimeMillis(), the clock setUp aligned,
        // rather than a picked time.
        long t = c == null ? SystemClock.uptimeMillis() : c.getTimeInMillis();
        // The long literal keeps the product in long arithmetic; 120 minutes gives 7,200,000 ms.
        return new Date(t + minutes * 60_000L);
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /**
     * Pre-order depth-first search that returns the first view of the type, including v itself, or
     * null when none exists.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
