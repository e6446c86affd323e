/*
 * Shows one video passed in as JSON through the launching intent. onCreate parses that JSON into a
 * VideoModel once, and initView builds the player, its controller, the text rows and the like
 * button from that model. Opening the page sends a play-count request to the server. Tapping like
 * sends a praise request, and its reply updates the icon and the count. The player is released
 * through the shared VideoPlayerManager when the page stops, and that same manager gets the first
 * chance to handle the back key.
 */
package com.zenmevel.apple.nongda.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.custem.GoodView;
import com.zenmevel.apple.nongda.custem.Loger;
import com.zenmevel.apple.nongda.info.Constants;
import com.zenmevel.apple.nongda.model.VideoModel;
import com.zenmevel.apple.nongda.sp.SpImp;
import com.zenmevel.apple.nongda.utils.ToastUtil;
import com.zenmevel.apple.nongda.video.OnVideoBackListener;
import com.zenmevel.apple.nongda.video.TxVideoPlayerController;
import com.zenmevel.apple.nongda.video.VideoPlayer;
import com.zenmevel.apple.nongda.video.VideoPlayerManager;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 视频播放页面
 */

public class VideoActivity extends AppCompatActivity {

    private Context mContext;
    private VideoPlayer mVideoPlayer;
    private ImageView iv_good;

    private TextView video_name, video_identity, video_num, video_introduction;

    private String videodata;
    private VideoModel videoModel;
    private Gson gson;
    private SpImp spImp;
    private String videoPath, videoImage;
    private GoodView mGoodView;
    /**
     * This is the viewer's role, taken from the intent, and it decides whether the like button is
     * shown; videoModel.getIdentity() is a separate value that describes the uploader.
     */
    private String identity;//1代表老师  2代表学生
    /**
     * Holds the count shown after a successful like; it is recomputed from the loaded model each
     * time, not added to.
     */
    private int praisenum;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        mContext = this;
        gson = new Gson();
        spImp = new SpImp(mContext);
        mGoodView = new GoodView(mContext);
        // Both extras are required: a missing videodata makes Gson return null and the next line
        // throws, and a missing identity throws when initView calls equals on it.
        videodata = getIntent().getStringExtra("videodata");
        identity = getIntent().getStringExtra("identity");
        Loger.e("===" + videodata);
        videoModel = gson.fromJson(videodata, new TypeToken<VideoModel>() {
        }.getType());
        // Relative paths from the model are joined to the server base with one slash, so a path of
        // "v/1.mp4" becomes base + "/v/1.mp4"; the download field is used as the cover image.
        videoPath = Constants.server + "/" + videoModel.getVideoPath();
        videoImage = Constants.server + "/" + videoModel.getVideoDownLoad();
        initView();
    }

    /**
     * The play-count request goes out before any view lookup and is not awaited, so the play count
     * shown below is the one already in the loaded model.
     */
    private void initView() {
        //添加播放数量
        addPlaynum(videoModel.getVideoId());

        mVideoPlayer = (VideoPlayer) findViewById(R.id.video_player);
        video_name = (TextView) findViewById(R.id.video_name);
        video_identity = (TextView) findViewById(R.id.video_identity);
        video_num = (TextView) findViewById(R.id.video_num);
        video_introduction = (TextView) findViewById(R.id.video_introduction);
        iv_good = (ImageView) findViewById(R.id.iv_good);

        mVideoPlayer.setPlayerType(111);
        mVideoPlayer.setUp(videoPath, null);

        TxVideoPlayerController controller = new TxVideoPlayerController(this);
        controller.setTitle(videoModel.getVideoName());
        controller.setOnVideoBackListener(new OnVideoBackListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
        // The duration string must parse as a whole number, otherwise Long.parseLong throws and
        // the page fails while opening.
        controller.setLenght(Long.parseLong(videoModel.getVideoDuration()));
        Glide.with(this)
                .load(videoImage)
                .crossFade()
                .into(controller.imageView());
        mVideoPlayer.setController(controller);

        video_name.setText(videoModel.getVideoName());

        // The burst animation plays at once, before the server answers; the icon and the count
        // change only in the success branch of praise.
        iv_good.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGoodView.setImage(getResources().getDrawable(R.mipmap.good_checked));
                mGoodView.show(iv_good);
                praise(videoModel.getVideoId());
            }
        });

        // The uploader's role picks the subtitle: for a teacher, sport and teacher name;
        // otherwise, sport, student number and student name.
        if (videoModel.getIdentity() == 1) {
            //老师
            video_identity.setText(videoModel.getSportsName() + " · " + videoModel.getTeacherName() + "老师");
        } else {
            //学生
            video_identity.setText(videoModel.getSportsName() + " · " + videoModel.getStuNo() + " · " + videoModel.getStuName());
        }

        video_num.setText(videoModel.getPlaynum() + " 播放  · " + videoModel.getPraisenum() + " 点赞");
        video_introduction.setText(videoModel.getIntroduction());

        // The viewer's role decides the button: hidden for "1", shown with its liked state for
        // "2", and for any other value left as the layout sets it.
        if (identity.equals("1")) {
            //老师不能点赞
            iv_good.setVisibility(View.GONE);
        } else if (identity.equals("2")) {
            iv_good.setVisibility(View.VISIBLE);
            if (videoModel.getPraisestatus() == 1) {
                //已经点赞
                iv_good.setImageResource(R.mipmap.good_checked);
            } else {
                //没有点赞
                iv_good.setImageResource(R.mipmap.good);
            }
        }

    }

    /**
     * 点赞
     */
    private void praise(int videoId) {
        RequestParams params = new RequestParams(Constants.PRAISE);
        params.addParameter("videoId", videoId);
        params.addParameter("studentId", spImp.getUser_id());
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Loger.e("result", result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A reply counts as success only when its result field is the string "1". Any
                    // other value shows the server's msg. A reply missing these fields ends in the
                    // JSONException catch and leaves the screen unchanged.
                    if ("1".equals(jsonObject.getString("result"))) {
                        //成功
                        iv_good.setImageResource(R.mipmap.good_checked);
                        // Always the loaded count plus one: for example, 7 loaded gives 8 however
                        // many times a like succeeds, because videoModel itself is never updated.
                        praisenum = videoModel.getPraisenum() + 1;
                        video_num.setText(videoModel.getPlaynum() + " 播放  · " + praisenum + " 点赞");
                    } else {
                        //失败
                        ToastUtil.showToast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Loger.e("ex", ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * 添加播放数量
     *
     * @param videoId
     */
    private void addPlaynum(int videoId) {
        RequestParams params = new RequestParams(Constants.ADDPLAYNUM);
        params.addParameter("videoId", videoId);
        // The reply is only logged and the screen is not changed.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Loger.e("result", result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Loger.e("ex", ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases the player held by the singleton manager whenever the page leaves the
        // foreground.
        VideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    public void onBackPressed() {
        // If the manager reports that it handled the back key, the activity stays open.
        if (VideoPlayerManager.instance().onBackPressd()) return;
        super.onBackPressed();
    }
}
