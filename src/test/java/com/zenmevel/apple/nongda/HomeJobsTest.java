/*
 * Robolectric tests drive the tab screen after sign-in, with a student (id 1001, status "1") and a
 * teacher (id 2001, status "3"). Home tiles and their menu rows must open the screens of the
 * signed-in role, and a tapped home notice must open its detail page. The message tab must show
 * only the user's messages, set the push alias, and clear the unread badge. The tests change what
 * the screens see by writing to the app's stored preferences and by editing CampusServer tables in
 * place. Every launch is checked through started(), which consumes the launched intent and
 * requires the manifest to declare the target.
 */
package com.zenmevel.apple.nongda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.zenmevel.apple.nongda.activity.BraceletActivity;
import com.zenmevel.apple.nongda.activity.ClassListActivity;
import com.zenmevel.apple.nongda.activity.ClubActivity;
import com.zenmevel.apple.nongda.activity.MainTabActivity;
import com.zenmevel.apple.nongda.activity.MeetingsActivity;
import com.zenmevel.apple.nongda.activity.QueryResultsActivity;
import com.zenmevel.apple.nongda.activity.ResultsActivity;
import com.zenmevel.apple.nongda.activity.ShowTeacherActivity;
import com.zenmevel.apple.nongda.activity.SportActivity;
import com.zenmevel.apple.nongda.activity.SportsClassesActivity;
import com.zenmevel.apple.nongda.activity.SportsTestActivity;
import com.zenmevel.apple.nongda.activity.StaffListActivity;
import com.zenmevel.apple.nongda.activity.TeacherEvaluationActivity;
import com.zenmevel.apple.nongda.activity.TeacherSportsActivity;
import com.zenmevel.apple.nongda.activity.TeacherclubActivity;
import com.zenmevel.apple.nongda.activity.WebActivity;
import com.zenmevel.apple.nongda.activity.WorkPlanActivity;
import com.zenmevel.apple.nongda.activity.newactivity.ClassExtracurricularActivity;
import com.zenmevel.apple.nongda.activity.newactivity.CompetitionProjectActivity;
import com.zenmevel.apple.nongda.activity.newactivity.CourseSelectionActivity;
import com.zenmevel.apple.nongda.activity.newactivity.CourseThoughtPoliticsActivity;
import com.zenmevel.apple.nongda.activity.newactivity.ExtracurricularActivity;
import com.zenmevel.apple.nongda.activity.newactivity.H5Activity;
import com.zenmevel.apple.nongda.activity.newactivity.InformationServicesActivity;
import com.zenmevel.apple.nongda.activity.newactivity.ManagementRegulationsActivity;
import com.zenmevel.apple.nongda.activity.newactivity.PhysicalEducationItemActivity;
import com.zenmevel.apple.nongda.activity.newactivity.SchoolCalendarActivity;
import com.zenmevel.apple.nongda.activity.newactivity.SignInfoActivity;
import com.zenmevel.apple.nongda.activity.newactivity.SportsCompetitionActivity;
import com.zenmevel.apple.nongda.activity.newactivity.SportsHandlingGuideActivity;
import com.zenmevel.apple.nongda.activity.newactivity.SportsSafetyActivity;
import com.zenmevel.apple.nongda.activity.newactivity.SyllabusAndRulesActivity;
import com.zenmevel.apple.nongda.activity.newactivity.TheoryCourseActivity;
import com.zenmevel.apple.nongda.info.Constants;
import com.zenmevel.apple.nongda.sp.SpImp;
import com.zenmevel.apple.nongda.video.activity.VideoAllActivity;

import campusserver.CampusServer;
import cn.jpush.android.api.JPushInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J9 home hub and menus, J10 campus notices, J11 the message tab, push alias and badge. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    @Before
    public void setUp() {
        // Runs before every test, so the CampusServer tables these tests read and empty start from
        // the state AppRun sets up.
        AppRun.server();
        // The alias is a static field, so it is cleared here. The alias assertion then only passes
        // if this test's MainTabActivity sets the alias itself.
        JPushInterface.alias = null;
    }

    /** The tab screen as LoginActivity leaves the user there, home tab shown. */
    private static MainTabActivity main(int id, String name, String status) {
        // Status "1" signs in a student and "3" a teacher; the tiles and menus pick their screens
        // by this role.
        AppRun.signedIn(id, name, status);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class);
        MainTabActivity m = AppRun.open(MainTabActivity.class, i.putExtra("name", name).putExtra("status", status));
        // Runs the work queued on the main looper during onCreate, so the tab views are laid out
        // and filled before a test touches them.
        shadowOf(Looper.getMainLooper()).idle();
        return m;
    }

    /** The screen a started last; the manifest must declare it. */
    private static Class<?> started(Activity a) throws ClassNotFoundException {
        // Each call takes the oldest launched intent off the shadow's queue. A click that starts a
        // screen must therefore be followed by exactly one started() call, or later assertions
        // read a stale intent.
        Intent i = shadowOf(a).getNextStartedActivity();
        // resolveActivity gives null for a class missing from the manifest, so an undeclared
        // screen fails here rather than only on a real device.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(i, 0));
        // Loads the class from the intent's component name so it can be compared with the expected
        // Class objects in the tables.
        return Class.forName(i.getComponent().getClassName());
    }

    @Test
    public void homeTilesAndMenusOpenTheScreensOfTheRole() throws Exception {
        // tile, the student's screen, the teacher's
        Object[][] tiles = {
                {R.id.education_view, PhysicalEducationItemActivity.class, PhysicalEducationItemActivity.class},
                {R.id.trophy_view, SportsCompetitionActivity.class, SportsCompetitionActivity.class},
                {R.id.sports_view, ExtracurricularActivity.class, ExtracurricularActivity.class},
                {R.id.constitution_view, SportsTestActivity.class, TeacherSportsActivity.class},
                {R.id.video_view, VideoAllActivity.class, VideoAllActivity.class},
                {R.id.politics_view, CourseThoughtPoliticsActivity.class, CourseThoughtPoliticsActivity.class},
                {R.id.information_view, InformationServicesActivity.class, InformationServicesActivity.class},
                {R.id.safe_view, SportsSafetyActivity.class, SportsSafetyActivity.class}};
        // menu tile, row, the student's screen, the teacher's (null: the row is hidden for that role)
        Object[][] rows = {
                {R.id.education_view, R.id.s_kqcx, SignInfoActivity.class, null},
                {R.id.education_view, R.id.s_jsfc, ShowTeacherActivity.class, null},
                {R.id.education_view, R.id.s_jspj, TeacherEvaluationActivity.class, null},
                {R.id.education_view, R.id.t_kcqd, null, ClassListActivity.class},
                {R.id.education_view, R.id.t_tykks, null, SportsClassesActivity.class},
                {R.id.education_view, R.id.ts_dg, SyllabusAndRulesActivity.class, SyllabusAndRulesActivity.class},
                {R.id.education_view, R.id.ts_jlb, ClubActivity.class, TeacherclubActivity.class},
                {R.id.education_view, R.id.ts_llk, TheoryCourseActivity.class, TheoryCourseActivity.class},
                {R.id.education_view, R.id.ts_cjcx, ResultsActivity.class, QueryResultsActivity.class},
                {R.id.trophy_view, R.id.ts_dbd, StaffListActivity.class, StaffListActivity.class},
                {R.id.trophy_view, R.id.ts_jssp, CompetitionProjectActivity.class, CompetitionProjectActivity.class},
                {R.id.sports_view, R.id.t_ydl, null, ClassExtracurricularActivity.class},
                {R.id.sports_view, R.id.s_ydsh, BraceletActivity.class, null},
                {R.id.sports_view, R.id.s_hwkq, SportActivity.class, null},
                {R.id.sports_view, R.id.ts_phb, H5Activity.class, H5Activity.class},
                {R.id.information_view, R.id.t_gzgh, null, WorkPlanActivity.class},
                {R.id.information_view, R.id.t_hy, null, MeetingsActivity.class},
                {R.id.information_view, R.id.s_bszn, SportsHandlingGuideActivity.class, null},
                {R.id.information_view, R.id.s_xk, CourseSelectionActivity.class, null},
                {R.id.information_view, R.id.ts_xl, SchoolCalendarActivity.class, SchoolCalendarActivity.class},
                {R.id.information_view, R.id.ts_gd, ManagementRegulationsActivity.class, ManagementRegulationsActivity.class},
                {R.id.information_view, R.id.ts_yjfk, WebActivity.class, WebActivity.class}};
        // Role 0 is the student and role 1 the teacher. The expected screen sits at column 1 +
        // role in tiles and 2 + role in rows.
        for (int role = 0; role < 2; role++) {
            MainTabActivity home = role == 0 ? main(1001, "张三", "1") : main(2001, "刘老师", "3");
            for (Object[] t : tiles) {
                home.findViewById((int) t[0]).performClick();
                // Every tile must start a screen for both roles. For the constitution tile the
                // student gets SportsTestActivity and the teacher gets TeacherSportsActivity.
                assertEquals(t[1 + role], started(home));
            }
            // Rows are grouped by tile, so the loop opens a menu only when the tile column
            // changes. Android resource ids are never 0, so the first row always opens its menu.
            Activity menu = null;
            int tile = 0;
            for (Object[] r : rows) {
                if ((int) r[0] != tile) {
                    tile = (int) r[0];
                    home.findViewById(tile).performClick();
                    // The menu screen that the tile click just started; it is reused for every
                    // following row of the same tile.
                    menu = AppRun.next(home);
                }
                View row = menu.findViewById((int) r[1]);
                // Failure label built from the row's resource entry name. For example, "s_kqcx
                // role 1" names the attendance row seen as a teacher.
                String what = menu.getResources().getResourceEntryName((int) r[1]) + " role " + role;
                // A null expectation means the row must not be VISIBLE for that role. For example,
                // t_kcqd has null in the student column, so for role 0 its visibility must differ
                // from VISIBLE.
                assertEquals(what, r[2 + role] != null, row.getVisibility() == View.VISIBLE);
                // Only visible rows are clicked; clicking a hidden row would start nothing and
                // leave started() with no intent to read.
                if (r[2 + role] != null) {
                    row.performClick();
                    assertEquals(what, r[2 + role], started(menu));
                }
            }
        }
    }

    @Test
    public void homeListsNoticesAndOpensTheTappedOne() {
        MainTabActivity home = main(1001, "张三", "1");
        // The notices arrive from the server after the screen opens, so the test waits for the
        // text rather than reading the list at once.
        assertTrue(AppRun.waitText(home, "体育馆开放时间调整"));
        assertTrue(AppRun.texts(home).contains("关于体质健康测试的通知"));
        ListView lv = home.findViewById(R.id.lv_homemsg);
        // Taps list position 1, the second notice. The check below expects it to load the detail
        // URL for id "2".
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        Activity page = AppRun.next(home);
        assertTrue(page instanceof H5Activity);
        assertEquals("通知详情", ((TextView) page.findViewById(R.id.title_textview)).getText().toString());
        WebView web = page.findViewById(R.id.wb_h5);
        // The detail page's URL is the HOMENOTICEINFOHTML constant with the notice's id appended.
        assertEquals(Constants.HOMENOTICEINFOHTML + "2", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void messageTabListsMessagesAliasIsUserAndBadgeClears() {
        // Stored before the tab screen opens, because the badge reads the unread count from
        // preferences when the screen starts.
        new SpImp(RuntimeEnvironment.getApplication()).setNum(2); // two pushes came in
        MainTabActivity main = main(2001, "刘老师", "3");
        // The teacher's user id 2001 must become the push alias, as a string.
        assertEquals("2001", JPushInterface.alias);
        TextView badge = main.findViewById(R.id.num_textview);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());
        // Opening the message tab must both hide the badge and reset the stored count to 0. Both
        // checks follow.
        main.findViewById(R.id.msg_radiobutton).performClick();
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals(0, new SpImp(RuntimeEnvironment.getApplication()).getNum());
        assertTrue(AppRun.waitText(main, "会议通知：学期教学工作会议"));
        assertTrue(AppRun.texts(main).contains("期末考试通知"));
        // Messages are listed with their date as well as their title.
        assertTrue(AppRun.texts(main).contains("2025-06-15"));
    }

    @Test
    public void messageTabShowsOnlyTheUsersMessagesOrSaysThereAreNone() {
        MainTabActivity main = main(1001, "张三", "1");
        // Nothing was stored as unread in this test, so the badge stays hidden.
        assertEquals(View.GONE, main.findViewById(R.id.num_textview).getVisibility());
        main.findViewById(R.id.msg_radiobutton).performClick();
        assertTrue(AppRun.waitText(main, "期末考试通知"));
        // The meeting message shown to the teacher in the previous test must not appear for the
        // student, so the list holds only this user's messages.
        assertFalse(AppRun.texts(main).contains("会议通知：学期教学工作会议"));

        // table() hands back the server's live array, so removing its rows empties what the next
        // messages request returns.
        JsonArray messages = CampusServer.table("messages");
        while (messages.size() > 0) messages.remove(0);
        // Switching to the home tab and back makes the message tab load again. The idle between
        // lets the first switch finish before the second click.
        main.findViewById(R.id.homepage_radiobutton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.msg_radiobutton).performClick();
        // With no messages the screen reports this in a toast instead of showing an empty list.
        assertTrue(AppRun.waitToast("暂无消息！"));
        // The rows loaded before the table was emptied must be gone, not merely covered by the
        // toast.
        assertFalse(AppRun.texts(main).contains("期末考试通知"));
    }
}
