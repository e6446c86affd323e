/*
 * Drives the app's screens under Robolectric against CampusServer and checks what they show, what
 * they store in SpImp and what they change in the server's tables. setUp starts the server, grants
 * location permissions and marks the agreement as accepted. Tests then type into EditTexts, tap
 * views and let time pass with AppRun.pump until a condition holds or a timeout ends. Screens
 * started by a tap are followed with AppRun.next, and student() and teacher() put a session in
 * place without going through the login screen.
 */
package com.zenmevel.apple.nongda;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenmevel.apple.nongda.activity.EditStudentPwdActivity;
import com.zenmevel.apple.nongda.activity.EditTeacherPwdActivity;
import com.zenmevel.apple.nongda.activity.FeedBackActivity;
import com.zenmevel.apple.nongda.activity.ForgetPasswordActivity;
import com.zenmevel.apple.nongda.activity.LeadActivity;
import com.zenmevel.apple.nongda.activity.LoginActivity;
import com.zenmevel.apple.nongda.activity.MainTabActivity;
import com.zenmevel.apple.nongda.activity.MyQrCodeActivity;
import com.zenmevel.apple.nongda.activity.PersonalActivity;
import com.zenmevel.apple.nongda.activity.SetUpActivity;
import com.zenmevel.apple.nongda.activity.StudentSignInActivity;
import com.zenmevel.apple.nongda.activity.TeacherAttendanceActivity;
import com.zenmevel.apple.nongda.activity.TieUpPhoneActivity;
import com.zenmevel.apple.nongda.activity.WebActivity;
import com.zenmevel.apple.nongda.fragment.MeFragment;
import com.zenmevel.apple.nongda.info.Constants;
import com.zenmevel.apple.nongda.sp.SpImp;

import campusserver.CampusServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

/** Start, sign-in and account (J1–J7, J12) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private SpImp sp;

    @Before
    public void setUp() {
        AppRun.server();
        // Granted up front so location is available to the screens that use it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION);
        sp = new SpImp(RuntimeEnvironment.getApplication());
        // Agreement 1 keeps LoginActivity from showing its agreement dialog; the j2 tests set it
        // back to 0 to see it.
        sp.setAgreement(1);
    }

    @Test
    public void j1PosterIsSkippedAndNoPosterGoesStraightToLogin() throws Exception {
        // With a poster in the server settings, launching lands on LeadActivity, which stores the
        // poster address.
        Activity lead = after(AppRun.launch());
        assertEquals(LeadActivity.class, lead.getClass());
        assertEquals("http://www.api-host.example/campus/img/poster.png", sp.getPoster());
        TextView skip = lead.findViewById(R.id.jumpto_textview);
        // The skip label counts down as one digit followed by 秒/跳过; the test waits for that text
        // to appear.
        assertTrue(AppRun.pump(() -> skip.getText().toString().matches("\\d秒/跳过"), 3000, 0));
        // Skipping closes the poster screen at once and opens login.
        skip.performClick();
        assertTrue(lead.isFinishing());
        assertEquals(LoginActivity.class, AppRun.next(lead).getClass());

        // An empty poster in the server's settings row makes the next launch skip the poster
        // screen.
        CampusServer.table("settings").get(0).getAsJsonObject().addProperty("poster", "");
        assertEquals(LoginActivity.class, after(AppRun.launch()).getClass());
    }

    @Test
    public void j2AgreementLinkOpensPageAndAcceptIsStored() {
        // Agreement 0 makes the login screen open its dialog.
        sp.setAgreement(0);
        LoginActivity login = AppRun.open(LoginActivity.class, new Intent());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The link opens the agreement page in WebActivity and leaves the dialog open behind it.
        dialog.findViewById(R.id.dlg_agreement_textview).performClick();
        Activity web = AppRun.next(login);
        assertEquals(WebActivity.class, web.getClass());
        assertEquals(Constants.AGREEMNET, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        assertTrue(dialog.isShowing());

        // Accepting closes the dialog and stores 1.
        dialog.findViewById(R.id.dlg_yes_button).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, sp.getAgreement());
        AppRun.open(LoginActivity.class, new Intent());
        // No new dialog appears on the next login screen, so the latest one is still the accepted
        // one.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void j2RefusingTheAgreementExits() {
        sp.setAgreement(0);
        AppRun.open(LoginActivity.class, new Intent());
        // A one-element array lets the anonymous SecurityManager record the exit status.
        int[] exit = {-1};
        System.setSecurityManager(new SecurityManager() {
            // An empty checkPermission allows installing and removing this manager and every other
            // check, so only exit is intercepted.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // Throwing stops the exit so the JVM and the test keep running; the exception is
                // how the test learns exit was called.
                exit[0] = status;
                throw new SecurityException("exit");
            }
        });
        try {
            ShadowDialog.getLatestDialog().findViewById(R.id.dlg_no_button).performClick();
            fail("no exit");
        } catch (SecurityException e) {
            // Refusing must exit with status 0.
            assertEquals(0, exit[0]);
        } finally {
            // Removed in finally so later tests run without it.
            System.setSecurityManager(null);
        }
        // Refusing stores nothing, so the dialog would show again.
        assertEquals(0, sp.getAgreement());
    }

    @Test
    public void j3StudentAndTeacherSignInToHome() {
        // A student login stores the fields of the server's login answer in SpImp and passes the
        // name to the home screen.
        Activity home = after(typeLogin("2021001", "123456", false));
        assertEquals(MainTabActivity.class, home.getClass());
        assertEquals("张三", home.getIntent().getStringExtra("name"));
        assertEquals(1001, sp.getUser_id());
        assertEquals("张三", sp.getName());
        assertEquals("1", sp.getStatus());
        assertEquals("2021001", sp.getStudentNo());
        assertEquals(301, sp.getClassId());
        assertEquals("11", sp.getSportsClassId());

        // Teacher account T2001 is stored with status "3" and with its account as the card number.
        home = after(typeLogin("T2001", "123456", false));
        assertEquals(MainTabActivity.class, home.getClass());
        assertEquals("刘老师", home.getIntent().getStringExtra("name"));
        assertEquals(2001, sp.getUser_id());
        assertEquals("刘老师", sp.getName());
        assertEquals("3", sp.getStatus());
        assertEquals("T2001", sp.getCardNo());
    }

    @Test
    public void j3EmptyFieldsWrongPasswordAndAdminAreRefused() {
        // Each empty field is caught with its own toast.
        typeLogin("", "123456", false);
        assertTrue(AppRun.waitToast("请输入账号！"));
        typeLogin("2021001", "", false);
        assertTrue(AppRun.waitToast("请输入密码！"));
        // A wrong password clears both fields and keeps the login screen open.
        LoginActivity login = typeLogin("2021001", "654321", false);
        assertTrue(AppRun.waitToast("用户名或密码错误，请重新输入！"));
        assertEquals("", AppRun.text(login, R.id.phone_edittext));
        assertEquals("", AppRun.text(login, R.id.pwd_edittext));
        assertFalse(login.isFinishing());

        // Remember-me is on for the admin so the test can show that the password is still not
        // stored.
        login = typeLogin("admin", "admin123", true);
        assertTrue(AppRun.waitToast("管理员请在网页端登录！"));
        assertNull(AppRun.next(login));
        // the login screen stays, and the admin is not signed in again at the next start
        assertFalse(login.isFinishing());
        assertEquals("", sp.getPassword());
    }

    @Test
    public void j3RememberedAccountSignsInAtNextStart() {
        // Without remember-me no password is kept, and a new login screen stays put after time
        // passes.
        after(typeLogin("2021001", "123456", false));
        assertEquals("", sp.getPassword());
        LoginActivity login = AppRun.open(LoginActivity.class, new Intent());
        // A condition that never holds just lets 300 pass, giving any automatic login time to run.
        AppRun.pump(() -> false, 300, 0);
        assertNull(AppRun.next(login));

        // With remember-me the account and password are both stored.
        after(typeLogin("2021001", "123456", true));
        assertEquals("2021001", sp.getUser_name());
        assertEquals("123456", sp.getPassword());
        login = AppRun.open(LoginActivity.class, new Intent());
        // The next login screen restores the checkbox and signs in by itself, closing to home.
        assertTrue(((CheckBox) login.findViewById(R.id.rmb_checkbox)).isChecked());
        assertEquals(MainTabActivity.class, after(login).getClass());
    }

    @Test
    public void j4FirstSignInBindsPhoneThenHome() {
        // User 2021002 starts with an empty phone on the server and its sign-in leads to the
        // binding screen, which shows the name and number separated by two spaces.
        Activity tie = after(typeLogin("2021002", "123456", false));
        assertEquals(TieUpPhoneActivity.class, tie.getClass());
        assertTrue(AppRun.texts(tie).contains("李四  2021002"));
        type(tie, R.id.phone_edittext, "13800000002");
        tie.findViewById(R.id.ok_textview).performClick();
        assertEquals(MainTabActivity.class, after(tie).getClass());
        assertEquals(1002, sp.getUser_id());
        assertEquals("1", sp.getStatus());
        assertEquals("2021002", sp.getStudentNo());
        assertEquals("11", sp.getSportsClassId());
        // Binding writes the phone to the server row and sets loginSta to normal.
        assertEquals("13800000002", user(1002).get("phone").getAsString());
        assertEquals("normal", user(1002).get("loginSta").getAsString());
    }

    @Test
    public void j4PhoneChecks() {
        Activity tie = after(typeLogin("2021002", "123456", false));
        // Tapping OK with no number, then with one starting 12, both keep the screen open and
        // leave the server row untouched.
        tie.findViewById(R.id.ok_textview).performClick();
        assertTrue(AppRun.waitToast("手机号不可为空！"));
        type(tie, R.id.phone_edittext, "12800000002");
        tie.findViewById(R.id.ok_textview).performClick();
        assertTrue(AppRun.waitToast("手机号格式错误，请重新输入！"));
        assertFalse(tie.isFinishing());
        assertEquals("", user(1002).get("phone").getAsString());
    }

    @Test
    public void j5ForgottenPasswordResetOnBothTabs() {
        Activity forget = forget();
        // Values follow the order of STUDENT: student number, ID card number, phone, new password.
        fill(forget, STUDENT, "2021001", "420101200001011235", "13800000001", "654321");
        forget.findViewById(R.id.commit_textview).performClick();
        assertTrue(AppRun.waitToast("密码修改成功！"));
        assertTrue(forget.isFinishing());
        assertEquals("654321", user(1001).get("password").getAsString());
        assertEquals(MainTabActivity.class, after(typeLogin("2021001", "654321", false)).getClass());

        forget = forget();
        forget.findViewById(R.id.teacher_textview).performClick();
        // The teacher tab's fields show only after its label is tapped.
        assertEquals(View.VISIBLE, forget.findViewById(R.id.teacher_view).getVisibility());
        fill(forget, TEACHER, "T2001", "13900000001", "777777");
        // Clears earlier toasts so waitToast cannot match the student tab's identical success
        // message.
        ShadowToast.reset();
        forget.findViewById(R.id.commit_textview).performClick();
        assertTrue(AppRun.waitToast("密码修改成功！"));
        assertTrue(forget.isFinishing());
        assertEquals(MainTabActivity.class, after(typeLogin("T2001", "777777", false)).getClass());
        // the new passwords and the ID card number travel in request bodies, never in an address
        for (String r : CampusServer.requests()) {
            // The offending request text is the assertion message.
            assertFalse(r, r.contains("654321") || r.contains("777777") || r.contains("420101200001011235"));
        }
    }

    @Test
    public void j5InputChecksAndServerRefusals() {
        Activity forget = forget();
        // Each row fills one more field than the one before and ends with the expected toast;
        // 420101200001011234 is refused as malformed while 420101200001011235 passes, and the last
        // row is well formed but refused by the server.
        String[][] student = {
                {"", "", "", "", "学生编号不可为空！"},
                {"2021001", "", "", "", "身份证号不可为空！"},
                {"2021001", "420101200001011234", "", "", "身份证号格式错误，请重新输入！"},
                {"2021001", "420101200001011235", "", "", "手机号不可为空！"},
                {"2021001", "420101200001011235", "1380000000", "", "手机号格式错误，请重新输入！"},
                {"2021001", "420101200001011235", "13800000001", "", "新密码不可为空！"},
                {"2021001", "420101200001011235", "13800000009", "654321", "学号、身份证号或手机号不匹配！"}};
        for (String[] c : student) {
            // fill types only as many values as STUDENT has fields, so the toast column is never
            // typed.
            fill(forget, STUDENT, c);
            forget.findViewById(R.id.commit_textview).performClick();
            assertTrue(c[4], AppRun.waitToast(c[4]));
        }
        forget.findViewById(R.id.teacher_textview).performClick();
        String[][] teacher = {
                {"", "", "", "教师工号不可为空！"},
                {"T2001", "", "", "手机号不可为空！"},
                {"T2001", "1390000000", "", "手机号格式错误，请重新输入！"},
                {"T2001", "13900000001", "", "新密码不可为空！"},
                {"T2001", "13900000002", "777777", "工号或手机号错误！"}};
        for (String[] c : teacher) {
            fill(forget, TEACHER, c);
            forget.findViewById(R.id.commit_textview).performClick();
            assertTrue(c[3], AppRun.waitToast(c[3]));
        }
        // No row succeeds, so the screen stays open and both passwords are still 123456.
        assertFalse(forget.isFinishing());
        assertEquals("123456", user(1001).get("password").getAsString());
        assertEquals("123456", user(2001).get("password").getAsString());
    }

    @Test
    public void j6ChangePasswordFromMeTab() {
        // The session is put in place directly, not by logging in.
        student();
        Activity home = AppRun.open(MainTabActivity.class, new Intent());
        meTab(home).findViewById(R.id.pwd_view).performClick();
        Activity edit = AppRun.next(home);
        assertEquals(EditStudentPwdActivity.class, edit.getClass());
        // Old, new and repeated password, in that order.
        fill(edit, new int[]{R.id.old_password, R.id.new_password, R.id.repeat_password}, "123456", "654321", "654321");
        edit.findViewById(R.id.btn_xiugaiPWd).performClick();
        assertTrue(AppRun.waitToast("修改成功！请妥善管理好您的信息"));
        assertTrue(edit.isFinishing());
        assertEquals(MainTabActivity.class, after(typeLogin("2021001", "654321", false)).getClass());

        teacher();
        home = AppRun.open(MainTabActivity.class, new Intent());
        meTab(home).findViewById(R.id.pwd_view).performClick();
        edit = AppRun.next(home);
        assertEquals(EditTeacherPwdActivity.class, edit.getClass());
        // The teacher form takes T2001, the phone 13900000001 and the new password, in field
        // order.
        fill(edit, new int[]{R.id.gonghao, R.id.dianhua, R.id.password}, "T2001", "13900000001", "777777");
        edit.findViewById(R.id.btn_xiugaiPWd).performClick();
        assertTrue(AppRun.waitToast("修改成功！"));
        assertTrue(edit.isFinishing());
        assertEquals(MainTabActivity.class, after(typeLogin("T2001", "777777", false)).getClass());
    }

    @Test
    public void j6ChecksAndRefusals() {
        student();
        Activity edit = AppRun.open(EditStudentPwdActivity.class, new Intent());
        int[] ids = {R.id.old_password, R.id.new_password, R.id.repeat_password};
        // Cases run in validation order; the last has a wrong old password and is refused by the
        // server.
        String[][] cases = {
                {"", "", "", "请填写原密码！"},
                {"123456", "", "", "请填写新密码！"},
                {"123456", "654321", "", "请填写重复密码！"},
                {"123456", "654321", "654320", "新密码和重复密码不同"},
                {"000000", "654321", "654321", "修改失败！"}};
        for (String[] c : cases) {
            fill(edit, ids, c);
            edit.findViewById(R.id.btn_xiugaiPWd).performClick();
            assertTrue(c[3], AppRun.waitToast(c[3]));
        }
        // Moving focus onto the repeat field again shows the mismatch message in its label without
        // tapping the button.
        type(edit, R.id.repeat_password, "654320");
        edit.findViewById(R.id.new_password).requestFocus();
        edit.findViewById(R.id.repeat_password).requestFocus();
        assertEquals("新密码和重复密码不同", AppRun.text(edit, R.id.buPiPei));
        assertFalse(edit.isFinishing());

        teacher();
        edit = AppRun.open(EditTeacherPwdActivity.class, new Intent());
        ids = new int[]{R.id.gonghao, R.id.dianhua, R.id.password};
        cases = new String[][]{
                {"", "", "", "请填写工号！"},
                {"T2001", "", "", "请填写电话！"},
                {"T2001", "13900000001", "", "请填写新密码！"},
                {"T2001", "13900000002", "777777", "工号或电话号错误！！"}};
        for (String[] c : cases) {
            fill(edit, ids, c);
            edit.findViewById(R.id.btn_xiugaiPWd).performClick();
            assertTrue(c[3], AppRun.waitToast(c[3]));
        }
        assertFalse(edit.isFinishing());
        // Neither form changed a password.
        assertEquals("123456", user(1001).get("password").getAsString());
        assertEquals("123456", user(2001).get("password").getAsString());
    }

    @Test
    public void j7LogOutFromMeTab() {
        Activity home = after(typeLogin("2021001", "123456", true));
        // Logging out asks for confirmation first.
        meTab(home).findViewById(R.id.logout_view).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否确认退出账号！", ((TextView) dialog.findViewById(R.id.dlg_msg_textview)).getText().toString());
        dialog.findViewById(R.id.dlg_positive_button).performClick();
        Activity login = after(home);
        assertEquals(LoginActivity.class, login.getClass());
        // The remembered password is cleared, so the new login screen does not sign in by itself.
        assertEquals("", sp.getPassword());
        AppRun.pump(() -> false, 300, 0);
        assertFalse(login.isFinishing());
        assertNull(AppRun.next(login));
    }

    @Test
    public void j7PersonalScreenLogsOutLocally() {
        student();
        Activity setup = AppRun.open(SetUpActivity.class, new Intent());
        setup.findViewById(R.id.personal_view).performClick();
        Activity personal = AppRun.next(setup);
        assertEquals(PersonalActivity.class, personal.getClass());
        // This logout is local: the stored user id becomes -1 and the screen closes.
        personal.findViewById(R.id.logout_textview).performClick();
        assertTrue(AppRun.waitToast("账号已退出！"));
        assertTrue(personal.isFinishing());
        assertEquals(-1, sp.getUser_id());

        // With no user id, the same row sends the user to login instead of the personal screen.
        setup.findViewById(R.id.personal_view).performClick();
        assertTrue(AppRun.waitToast("请先登录账号！"));
        assertEquals(LoginActivity.class, AppRun.next(setup).getClass());
    }

    @Test
    public void j12MeTabShowsUserAndOpensRows() {
        student();
        Activity home = AppRun.open(MainTabActivity.class, new Intent());
        View me = meTab(home);
        // The student Me tab labels the number as 学号 and hides the attendance row.
        assertEquals("张三", text(me, R.id.name_textview));
        assertEquals("学号：", text(me, R.id.type_textview));
        assertEquals("2021001", text(me, R.id.num_textview));
        assertEquals(View.GONE, me.findViewById(R.id.attendance_view).getVisibility());
        rows(home, me, new int[]{R.id.signin_view, R.id.qrcode_view, R.id.pwd_view, R.id.feedback_view},
                StudentSignInActivity.class, MyQrCodeActivity.class, EditStudentPwdActivity.class, FeedBackActivity.class);

        teacher();
        home = AppRun.open(MainTabActivity.class, new Intent());
        me = meTab(home);
        assertEquals("刘老师", text(me, R.id.name_textview));
        assertEquals("工号：", text(me, R.id.type_textview));
        assertEquals("T2001", text(me, R.id.num_textview));
        // A teacher sees 工号 and no sign-in or QR code rows.
        assertEquals(View.GONE, me.findViewById(R.id.signin_view).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.qrcode_view).getVisibility());
        rows(home, me, new int[]{R.id.attendance_view, R.id.pwd_view, R.id.feedback_view},
                TeacherAttendanceActivity.class, EditTeacherPwdActivity.class, FeedBackActivity.class);
    }

    // ---------------------------------------------------------------- helpers

    private static final int[] STUDENT = {R.id.studentno_edittext, R.id.cardid_edittext, R.id.phone_stu_edittext, R.id.newpwd_stu_edittext};
    /**
     * Field orders of the two forgot-password tabs; fill takes values in these orders.
     */
    private static final int[] TEACHER = {R.id.teacherNo_edittext, R.id.phone_teacher_edittext, R.id.newpwd_teacher_edittext};

    /** Opens the login screen, types the account and password, sets remember-me and taps 登录. */
    private LoginActivity typeLogin(String account, String password, boolean remember) {
        // Returns without waiting; callers follow with after or waitToast.
        LoginActivity login = AppRun.open(LoginActivity.class, new Intent());
        type(login, R.id.phone_edittext, account);
        type(login, R.id.pwd_edittext, password);
        ((CheckBox) login.findViewById(R.id.rmb_checkbox)).setChecked(remember);
        login.findViewById(R.id.login_textview).performClick();
        return login;
    }

    /** Pumps (moving the fake clock) until the screen closes itself, then opens the screen it started. */
    private static Activity after(Activity a) {
        // Waits up to 8000 in steps of 100; the message names the screen that stayed open.
        assertTrue(a.getClass().getSimpleName() + " did not close", AppRun.pump(a::isFinishing, 8000, 100));
        return AppRun.next(a);
    }

    private static Activity forget() {
        LoginActivity login = AppRun.open(LoginActivity.class, new Intent());
        // The forgot-password link on the login screen opens it.
        login.findViewById(R.id.forget_textview).performClick();
        Activity forget = AppRun.next(login);
        assertEquals(ForgetPasswordActivity.class, forget.getClass());
        return forget;
    }

    /** Taps 我的 and gives the Me tab's view once it shows. */
    private static View meTab(Activity home) {
        home.findViewById(R.id.me_radiobutton).performClick();
        Fragment[] f = new Fragment[1];
        // Polls until the tab frame holds a MeFragment whose view exists; the one-element array
        // carries the fragment out of the lambda.
        assertTrue(AppRun.pump(() -> (f[0] = ((FragmentActivity) home).getSupportFragmentManager()
                .findFragmentById(R.id.tab_framelayout)) instanceof MeFragment && f[0].getView() != null, 3000, 0));
        // Checking the title catches a wrong tab here.
        assertEquals("我的", text(f[0].getView(), R.id.title_textview));
        return f[0].getView();
    }

    /** Taps each row and checks the screen it starts. */
    private static void rows(Activity home, View me, int[] ids, Class<?>... screens) {
        for (int i = 0; i < ids.length; i++) {
            me.findViewById(ids[i]).performClick();
            // Each tap's intent is taken off the started-activity queue, so every row is checked
            // against its own start; the class is compared by name.
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }

    private void student() {
        // Sets the same fields a student login stores.
        AppRun.signedIn(1001, "张三", "1");
        sp.setStudentNo("2021001");
        sp.setClassId(301);
        sp.setSportsClassId("11");
    }

    private void teacher() {
        // A teacher session has status "3" and its card number.
        AppRun.signedIn(2001, "刘老师", "3");
        sp.setCardNo("T2001");
    }

    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    private static void fill(Activity a, int[] ids, String... values) {
        // Extra values are ignored, which lets test tables keep the expected toast in their last
        // column.
        for (int i = 0; i < ids.length; i++) type(a, ids[i], values[i]);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static JsonObject user(int id) {
        // Linear scan of the users table; null when no row has the id.
        for (JsonElement e : CampusServer.table("users")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }
}
