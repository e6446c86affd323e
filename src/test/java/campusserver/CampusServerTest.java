/*
 * Checks CampusServer's answers by posting form bodies over HttpURLConnection and comparing the
 * exact JSON text, plus the rows of one table. Each test starts the server, resets it and then
 * runs a sequence of calls whose later answers depend on the earlier ones.
 */
package campusserver;

import org.junit.Before;
import org.junit.Test;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;

/**
 * Rules of the stand-in server that the jobs' tests rely on, asked the way the app asks: through the
 * JVM's proxy setting, by the app's own address.
 */
public class CampusServerTest {

    @Before
    public void setUp() {
        CampusServer.start();
        // The tests need each other's changes not to carry over: one changes user 1001's password,
        // the other counts attendance rows.
        CampusServer.reset();
    }

    /**
     * kv alternates names and values and must have even length; only values are URL-encoded, so
     * ("id", "1001", "topas", "123456") becomes id=1001&topas=123456.
     */
    private static String post(String action, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2)
            body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL("http://www.api-host.example/campus/" + action).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // A status other than 200 fails here before the body is read.
        assertEquals(200, c.getResponseCode());
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void wrongPasswordFailsAndChangedPasswordWorksNextLogin() throws Exception {
        String login = "iosAppLogin_iosLogin.action";
        assertEquals("{\"loginSta\":\"fail\"}", post(login, "name", "2021001", "password", "wrong"));
        // Changing from 123456 to 654321 makes the old password fail and the new one return the
        // full user record.
        assertEquals("{\"melodyClass\":\"yes\"}", post("iosAppStudentInfo_ChangeThePassword.action", "id", "1001", "topas", "123456", "pwdByStu", "654321"));
        assertEquals("{\"loginSta\":\"fail\"}", post(login, "name", "2021001", "password", "123456"));
        assertEquals("{\"loginSta\":\"normal\",\"id\":1001,\"name\":\"张三\",\"status\":\"1\",\"studentNo\":\"2021001\",\"classId\":301,\"sportsClassId\":\"11\"}",
                post(login, "name", "2021001", "password", "654321"));
    }

    @Test
    public void signInNeedsAnOpenChannelAndIsRecordedOnce() throws Exception {
        String[] sign = {"itemId", "1001", "studentNo", "2021001", "classid", "11", "teacherId", "2001", "classDate", "星期三",
                "theKey", "theKey", "signType", "Zero", "state", "1"};
        // Signing in is refused until a teacher check-in for class 11 opens the channel.
        assertEquals("{\"melodyClass\":\"channelNotOpen\"}", post("iosAppStudentInfo_studentsSignIn.action", sign));
        post("iosAppTeacherInfo_OrientationCheckIn.action", "teacherid", "2001", "longitude", "114.36", "latitude", "30.47", "classId", "11");
        assertEquals("{\"melodyClass\":\"yes\"}", post("iosAppStudentInfo_studentsSignIn.action", sign));
        assertEquals("{\"melodyClass\":\"exist\"}", post("iosAppStudentInfo_studentsSignIn.action", sign));
        // The repeat answered exist and added no row; five is the expected total.
        assertEquals(5, CampusServer.table("attendance").size());
    }
}
