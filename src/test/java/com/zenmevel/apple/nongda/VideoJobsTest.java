/*
 * Tests, under Robolectric, the sports video screens: browsing with paging, playing and liking a
 * video, and rankings by sport. It also covers a teacher's own videos, uploads with their checks,
 * and competition videos. videoAll() signs in and opens VideoAllActivity from the home tile as a
 * controller, so tests can pause and resume it the way returning from another screen does. The
 * tests change CampusServer's videos table directly with addVideos() or clear(), then assert on
 * both list counts and stored rows. All waiting goes through until(), which polls AppRun.pump.
 * Rows and dialog buttons are found by their text with row(), find() and tap(), not by position.
 */
package com.zenmevel.apple.nongda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.zenmevel.apple.nongda.activity.MainTabActivity;
import com.zenmevel.apple.nongda.activity.VideoActivity;
import com.zenmevel.apple.nongda.activity.VideoUploadActivity;
import com.zenmevel.apple.nongda.activity.newactivity.SportsCompetitionActivity;
import com.zenmevel.apple.nongda.dialog.ListDialog;
import com.zenmevel.apple.nongda.sp.SpImp;
import com.zenmevel.apple.nongda.video.VideoPlayer;
import com.zenmevel.apple.nongda.video.activity.VideoAllActivity;

import campusserver.CampusServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** J51–J55: sports videos (browse, play, like, rankings, my videos, upload, competition videos). */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {

    @Before
    public void setUp() {
        // Runs before every test, since each test reads or changes CampusServer tables such as
        // videos and likes.
        AppRun.server();
    }

    /** J51: a student browses (refresh, load more to the last page), plays a video and likes it. */
    @Test
    public void browsePlayAndLike() {
        // Starts with the 2 seeded videos. After 10 more are added, a refresh shows the first 10,
        // one load-more brings the other 2 for 12, and a further one only toasts the last page.
        ActivityController<VideoAllActivity> home = videoAll(1001, "张三", "1");
        VideoAllActivity all = home.get();
        ListView lv = all.findViewById(R.id.lv_video);
        until(() -> count(lv) == 2);
        addVideos(10);
        SmartRefreshLayout srl = all.findViewById(R.id.srl_home);
        srl.autoRefresh();
        until(() -> count(lv) == 10 && srl.getState() == RefreshState.None);
        srl.autoLoadMore();
        until(() -> count(lv) == 12 && srl.getState() == RefreshState.None);
        srl.autoLoadMore();
        toast("已经是最后一页");
        assertEquals(12, count(lv));

        tap(lv, "篮球运球教学");
        VideoActivity video = (VideoActivity) AppRun.next(all);
        // Opening the video raises the stored playnum of the first row to 13, while the screen
        // still shows the 12 plays read before.
        until(() -> CampusServer.table("videos").get(0).getAsJsonObject().get("playnum").getAsInt() == 13);
        assertEquals("篮球运球教学", AppRun.text(video, R.id.video_name));
        assertEquals("12 播放  · 1 点赞", AppRun.text(video, R.id.video_num));
        assertPlays(video, "http://www.api-host.example/campus/video/1.mp4");

        video.findViewById(R.id.iv_good).performClick();
        // A like raises the count on screen and praisenum to 2, and adds a second likes row.
        until(() -> AppRun.text(video, R.id.video_num).endsWith(" 2 点赞"));
        assertEquals(2, CampusServer.table("videos").get(0).getAsJsonObject().get("praisenum").getAsInt());
        assertEquals(2, CampusServer.table("likes").size());

        // back on the list: page 1 again, and more brings page 2; then with no videos left, none
        home.pause().resume();
        until(() -> count(lv) == 10);
        srl.autoLoadMore();
        until(() -> count(lv) == 12 && srl.getState() == RefreshState.None);
        CampusServer.table("videos").asList().clear();
        srl.autoRefresh();
        until(() -> count(lv) == 0);
    }

    /** J52: rankings of a sport, best first, the viewer's own marked, medals for the top three only; play one. */
    @Test
    public void rankingsBySport() {
        VideoAllActivity all = videoAll(1003, "王五", "1").get();
        addVideos(10);
        all.findViewById(R.id.ranking_radiobutton).performClick();
        tap(projects(all), "篮球");
        // Tapping a project starts the ranking activity asynchronously, so the test waits until
        // one has been started before taking it.
        until(() -> shadowOf(all).peekNextStartedActivity() != null);
        Activity ranking = AppRun.next(all);
        ListView lv = ranking.findViewById(R.id.lv_ranking);
        // Waits for both the 12 adapter rows and laid-out child views, since the rows are
        // inspected as children below.
        until(() -> count(lv) == 12 && lv.getChildCount() > 0);
        assertEquals("排行榜", AppRun.text(ranking, R.id.title_textview));
        View first = lv.getChildAt(0), second = lv.getChildAt(1);
        // The best row, with 1 like, is not the viewer's, so its iv_metop mark is hidden; the
        // second row is 王五's own and is marked.
        assertTrue(has(first, "篮球运球教学") && has(first, "1 点赞") && !first.findViewById(R.id.iv_metop).isShown());
        assertTrue(has(second, "我的三步上篮") && second.findViewById(R.id.iv_metop).isShown());
        // Scrolls 90 px at a time, at most 40 times, while position 3 or earlier is still the
        // first visible row. After each step, a visible row must show a medal image exactly when
        // its position in the list is 0, 1 or 2.
        for (int k = 0; k < 40 && lv.getFirstVisiblePosition() <= 3; k++) {
            lv.scrollListBy(90);
            AppRun.pump(() -> true, 100, 20);
            for (int i = 0; i < lv.getChildCount(); i++) {
                ImageView medal = lv.getChildAt(i).findViewById(R.id.iv_rank);
                boolean top3 = lv.getFirstVisiblePosition() + i < 3;
                assertEquals(top3, medal.isShown() && medal.getDrawable() != null);
            }
        }
        // Fails if the 40 steps ran out before the list scrolled past the first four rows.
        assertTrue(lv.getFirstVisiblePosition() > 3);
        tap(lv, "我的三步上篮");
        VideoActivity video = (VideoActivity) AppRun.next(ranking);
        assertEquals("我的三步上篮", AppRun.text(video, R.id.video_name));
        assertEquals("篮球 · 2021003 · 王五", AppRun.text(video, R.id.video_identity));
    }

    /** J53: a teacher plays and deletes his own video; it is gone from the list and the store. */
    @Test
    public void myVideosPlayAndDelete() {
        VideoAllActivity all = videoAll(2001, "刘老师", "3").get();
        all.findViewById(R.id.my_radiobutton).performClick();
        // The my_radiobutton tab creates srl_my, and lv_video then holds this teacher's one seeded
        // video.
        until(() -> all.findViewById(R.id.srl_my) != null && count(all.findViewById(R.id.lv_video)) == 1);
        ListView lv = all.findViewById(R.id.lv_video);
        tap(lv, "篮球运球教学");
        // Tapping one of his own rows opens a dialog with 播放 and 删除, not the player.
        dialogClick("播放");
        VideoActivity video = (VideoActivity) AppRun.next(all);
        assertEquals("篮球运球教学", AppRun.text(video, R.id.video_name));
        // The like button is hidden when playing one's own video.
        assertFalse(video.findViewById(R.id.iv_good).isShown());

        tap(lv, "篮球运球教学");
        dialogClick("删除");
        toast("删除成功");
        // After deletion, one of the 2 seeded videos is left in the table, and no likes rows
        // remain.
        toast("暂无数据！");
        assertEquals(0, count(lv));
        assertEquals(1, CampusServer.table("videos").size());
        assertEquals(0, CampusServer.table("likes").size());
    }

    /** J53: back from one of his videos, a teacher's list starts again at page 1 and loads page 2 next. */
    @Test
    public void myVideosPageOnAfterReturning() {
        // The 10 copies come from the teacher's seed video, so 11 are his: page 1 shows 10, and
        // load-more adds the eleventh.
        addVideos(10);
        ActivityController<VideoAllActivity> home = videoAll(2001, "刘老师", "3");
        home.get().findViewById(R.id.my_radiobutton).performClick();
        until(() -> home.get().findViewById(R.id.srl_my) != null && count(home.get().findViewById(R.id.lv_video)) == 10);
        ListView lv = home.get().findViewById(R.id.lv_video);
        SmartRefreshLayout srl = home.get().findViewById(R.id.srl_my);
        srl.autoLoadMore();
        until(() -> count(lv) == 11 && srl.getState() == RefreshState.None);
        // Returning to the screen resets the list to page 1, and the next load-more still fetches
        // page 2, not page 3.
        home.pause().resume();
        until(() -> count(lv) == 10);
        srl.autoLoadMore();
        until(() -> count(lv) == 11 && srl.getState() == RefreshState.None);
    }

    /** J54: a teacher uploads a video picked from storage for a sports class; it is stored and then listed. */
    @Test
    public void uploadVideo() throws Exception {
        ActivityController<VideoAllActivity> home = videoAll(2001, "刘老师", "3");
        // Permissions are granted before the upload screen opens, because it picks from storage
        // and can record.
        grant();
        home.get().findViewById(R.id.upload_textview).performClick();
        VideoUploadActivity up = (VideoUploadActivity) AppRun.next(home.get());
        // Pausing the list while uploading lets resume() later reload it, so the new video shows
        // up.
        home.pause();
        assertEquals("视频上传", AppRun.text(up, R.id.title_textview));
        ((TextView) up.findViewById(R.id.et_name)).setText("传球训练");
        pick(up, clip(5000));
        pickClass(up, "足球一班");
        ((TextView) up.findViewById(R.id.et_remarks)).setText("两人传球");
        up.findViewById(R.id.decide_textview).performClick();
        assertTrue(has(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是否上传该视频?"));
        dialogClick("确定");
        until(up::isFinishing);

        // Rows 0 and 1 are the seeds, so row 2 is the new upload. 足球一班 is stored as sportClassId
        // 12, and the duration 5000 is read from the clip's header.
        JsonObject v = CampusServer.table("videos").get(2).getAsJsonObject();
        assertEquals("传球训练", v.get("videoName").getAsString());
        assertEquals("两人传球", v.get("introduction").getAsString());
        assertEquals(2001, v.get("userId").getAsInt());
        assertEquals(1, v.get("identity").getAsInt());
        assertEquals(12, v.get("sportClassId").getAsInt());
        assertEquals("5000", v.get("videoDuration").getAsString());
        home.resume();
        until(() -> row(home.get().findViewById(R.id.lv_video), "传球训练") >= 0);
    }

    /** J54 checks in order: name, video (none from a recorder left unused, over 60 MB from it refused), sports class, introduction; 取消 uploads nothing. */
    @Test
    public void uploadChecks() throws Exception {
        AppRun.signedIn(2001, "刘老师", "3");
        grant();
        VideoUploadActivity up = AppRun.open(VideoUploadActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoUploadActivity.class).putExtra("identity", "1"));
        View submit = up.findViewById(R.id.decide_textview);
        submit.performClick();
        toast("请输入视频名称！");
        ((TextView) up.findViewById(R.id.et_name)).setText("传球训练");
        submit.performClick();
        toast("请选择要上传的视频！");
        // The recorder result comes back unused and still leaves no video.
        record(up); // left without recording
        // showedToast would already be true from the first identical toast, so the log is reset
        // before the same message is checked again.
        ShadowToast.reset();
        submit.performClick();
        toast("请选择要上传的视频！");

        File big = new File(Environment.getExternalStorageDirectory(), "nongda/upload/video.mp4");
        try (RandomAccessFile f = new RandomAccessFile(big, "rw")) {
            // 61 << 20 bytes is 61 MiB, just over the 60 MB limit in the toast. The file is placed
            // at the path the recorder is given, as the next assertion confirms.
            f.setLength(61L << 20);
        }
        assertEquals(big.getPath(), record(up));
        toast("大小超出限制，最大60MB");
        assertFalse(up.findViewById(R.id.tv_ts).isShown());
        submit.performClick();
        // The oversized recording is dropped, so the name-filled form still asks for a video.
        assertTrue(AppRun.waitToast("请选择要上传的视频！"));

        pick(up, clip(3000));
        submit.performClick();
        toast("请选择体育班！");
        pickClass(up, "篮球一班");
        submit.performClick();
        toast("请输入视频简介！");
        ((TextView) up.findViewById(R.id.et_remarks)).setText("两人传球");
        submit.performClick();
        dialogClick("取消");
        // Waits out the whole bound while returning false, so that an upload wrongly started by 取消
        // would have time to land before the two checks.
        AppRun.pump(() -> false, 300, 0);
        assertFalse(up.isFinishing());
        assertEquals(2, CampusServer.table("videos").size());
    }

    /** J55: competition videos of a project from 运动竞赛; the picked one plays from its URL. */
    @Test
    public void competitionVideos() {
        AppRun.signedIn(1001, "张三", "1");
        Activity sports = AppRun.open(SportsCompetitionActivity.class, new Intent());
        sports.findViewById(R.id.ts_jssp).performClick();
        Activity project = AppRun.next(sports);
        assertEquals("竞赛视频", AppRun.text(project, R.id.title_textview));
        tap(projects(project), "足球");
        until(() -> shadowOf(project).peekNextStartedActivity() != null);
        Activity list = AppRun.next(project);
        ListView lv = list.findViewById(R.id.lv_competitionvideo);
        until(() -> count(lv) == 1);
        tap(lv, "校园足球联赛集锦");
        Activity video = AppRun.next(list);
        assertEquals("Video2Activity", video.getClass().getSimpleName());
        assertEquals("校园足球联赛集锦", AppRun.text(video, R.id.video_title));
        assertEquals("01:30", AppRun.text(video, R.id.video_length));
        assertPlays(video, "http://www.api-host.example/campus/video/cv2.mp4");
    }

    /** Refusals: a like given twice is refused by the server; a sport without videos has no ranking. */
    @Test
    public void likeTwiceAndEmptyRanking() {
        // User 1003 has already liked the first seeded video, as the single likes row shows, so
        // this like is refused and the counts stay the same.
        VideoAllActivity all = videoAll(1003, "王五", "1").get();
        ListView lv = all.findViewById(R.id.lv_video);
        until(() -> count(lv) == 2);
        tap(lv, "篮球运球教学");
        VideoActivity video = (VideoActivity) AppRun.next(all);
        video.findViewById(R.id.iv_good).performClick();
        toast("您已经点过赞了");
        assertEquals("12 播放  · 1 点赞", AppRun.text(video, R.id.video_num));
        assertEquals(1, CampusServer.table("likes").size());

        all.findViewById(R.id.ranking_radiobutton).performClick();
        // The tennis project has no videos, so the ranking screen toasts and hides its list.
        tap(projects(all), "网球");
        until(() -> shadowOf(all).peekNextStartedActivity() != null);
        Activity ranking = AppRun.next(all);
        toast("暂无排行！");
        assertFalse(ranking.findViewById(R.id.lv_ranking).isShown());
    }

    // ---------------------------------------------------------------- helpers

    /** Signed in (plus the sports class LoginActivity keeps for a student), from the home tile 体育视频. */
    private static ActivityController<VideoAllActivity> videoAll(int id, String name, String status) {
        AppRun.signedIn(id, name, status);
        // A student (status 1) also gets sports class 11 in SpImp; teachers keep no sports class.
        if ("1".equals(status)) new SpImp(RuntimeEnvironment.getApplication()).setSportsClassId("11");
        Activity main = AppRun.open(MainTabActivity.class, new Intent().putExtra("name", name).putExtra("status", status));
        main.findViewById(R.id.video_view).performClick();
        // Popped intents with no component are skipped until the explicit one for the video screen
        // turns up.
        Intent intent = shadowOf(main).getNextStartedActivity();
        while (intent.getComponent() == null) intent = shadowOf(main).getNextStartedActivity();
        // setup() takes the activity through create, start and resume, and the controller is
        // returned so tests can pause and resume it.
        return Robolectric.buildActivity(VideoAllActivity.class, intent).setup();
    }

    /** n more videos of the basketball class (copies of the teacher's seed video, no plays or likes), newest first. */
    private static void addVideos(int n) {
        for (int i = 0; i < n; i++) {
            // Each copy is a deep copy of row 0, so changing its id, name and counts leaves the
            // seed row as it is. For n = 10, the ids run from 3 to 12 and the names from 练习3 to
            // 练习12.
            JsonObject v = CampusServer.table("videos").get(0).getAsJsonObject().deepCopy();
            v.addProperty("videoId", 3 + i);
            v.addProperty("videoName", "练习" + (3 + i));
            v.addProperty("playnum", 0);
            v.addProperty("praisenum", 0);
            CampusServer.table("videos").add(v);
        }
    }

    private static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
    }

    /** A small mp4 in storage whose movie header gives the length in ms. */
    private static File clip(int ms) throws Exception {
        // Puts mvhd at offset 4, then timescale 1000 at offset 20 and the duration at offset 24,
        // where a version-0 mvhd box in the ISO base media format keeps them. So clip(5000) lasts
        // 5000/1000 = 5 seconds.
        ByteBuffer b = ByteBuffer.allocate(64);
        b.position(4);
        b.put("mvhd".getBytes());
        b.putInt(20, 1000).putInt(24, ms);
        File f = new File(Environment.getExternalStorageDirectory(), "Movies/clip" + ms + ".mp4");
        // Creates the Movies folder under external storage if it is missing, so the write can
        // succeed.
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), b.array());
        return f;
    }

    /** 选择视频 → 从相册上传, and the picker gives back the file. */
    private static void pick(VideoUploadActivity up, File file) {
        up.findViewById(R.id.ll_eqvideo).performClick();
        dialogClick("从相册上传");
        Intent get = shadowOf(up).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
        assertEquals("video/*", get.getType());
        shadowOf(up).receiveResult(get, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertTrue(up.findViewById(R.id.tv_ts).isShown());
    }

    /** 选择视频 → 拍摄: the recorder runs and its result comes back; the path it was given. */
    private static String record(VideoUploadActivity up) {
        up.findViewById(R.id.ll_eqvideo).performClick();
        dialogClick("拍摄");
        Intent rec = shadowOf(up).getNextStartedActivity();
        // The recorder is built from the very intent that was sent, and its result code and intent
        // go back untouched, as when the user leaves without recording.
        Activity recorder = Robolectric.buildActivity(com.dalong.recordlib.RecordVideoActivity.class, rec).setup().get();
        shadowOf(up).receiveResult(rec, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
        return rec.getStringExtra("video_path");
    }

    /** 体育班 → the teacher's classes from the server → pick one. */
    private static void pickClass(VideoUploadActivity up, String name) {
        up.findViewById(R.id.ll_eqsport).performClick();
        until(() -> ShadowDialog.getLatestDialog() instanceof ListDialog);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dlg_content_listview), name);
        // The chosen class name heads the tv_sportname text.
        assertTrue(AppRun.text(up, R.id.tv_sportname).startsWith(name));
    }

    private static void assertPlays(Activity a, String url) {
        // Registers a 60000 ms clip with no preparation delay for this URL, so the shadow media
        // player can prepare it and isPlaying can become true.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        a.findViewById(R.id.video_start).performClick();
        VideoPlayer player = a.findViewById(R.id.video_player);
        until(player::isPlaying);
        assertTrue(a.findViewById(R.id.video_bottom).isShown());
    }

    /** The grid of sport projects once the server's three have come. */
    private static AdapterView<?> projects(Activity a) {
        // Waits until the grid holds the three projects from the server, then returns it for
        // tap().
        until(() -> count(a.findViewById(R.id.gv_project)) == 3);
        return a.findViewById(R.id.gv_project);
    }

    private static void until(BooleanSupplier done) {
        // Fails the test if the condition is still false when AppRun.pump gives up.
        assertTrue(AppRun.pump(done, 10000, 50));
    }

    private static void toast(String text) {
        // True once any toast with exactly this text has been shown since the last ShadowToast
        // reset.
        until(() -> ShadowToast.showedToast(text));
    }

    private static int count(AdapterView<?> lv) {
        // A missing view or an unset adapter counts as 0 rows, so until() can poll before the list
        // exists.
        return lv == null || lv.getAdapter() == null ? 0 : lv.getAdapter().getCount();
    }

    /** The row (or grid cell) of the adapter that shows text, clicked as a finger does. */
    private static void tap(AdapterView<?> list, String text) {
        int i = row(list, text);
        if (i < 0) fail("no row " + text);
        View row = list.getAdapter().getView(i, null, list);
        // performItemClick returns false when no item click listener is set; the row view's own
        // click handler is used then.
        if (!list.performItemClick(row, i, i)) row.performClick();
    }

    private static int row(AdapterView<?> list, String text) {
        // Returns the first position whose row view holds the text anywhere, or -1 when there is
        // none or no adapter.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (has(list.getAdapter().getView(i, null, list), text)) return i;
        }
        return -1;
    }

    private static void dialogClick(String text) {
        // Searches the latest dialog's whole view tree for the text, then gives the click a short
        // pump to take effect.
        View v = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        if (v == null) fail("no " + text);
        v.performClick();
        AppRun.pump(() -> true, 100, 0);
    }

    private static boolean has(View root, String text) {
        return find(root, text) != null;
    }

    private static View find(View v, String text) {
        // Substring match, depth first, with no visibility check, so hidden views can match too.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View hit = find(((ViewGroup) v).getChildAt(i), text);
            if (hit != null) return hit;
        }
        return null;
    }
}
