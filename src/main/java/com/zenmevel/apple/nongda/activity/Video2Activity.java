/*
 * Plays a single video full screen from intent extras. onCreate points the VideoPlayer at the
 * "url" extra, builds a TxVideoPlayerController with the title, duration and a cover image loaded
 * by Glide, and only then attaches the controller. The player is released in onStop, and Back goes
 * to VideoPlayerManager first, closing the activity only when the manager declines it.
 */
package com.zenmevel.apple.nongda.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;
import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.video.OnVideoBackListener;
import com.zenmevel.apple.nongda.video.TxVideoPlayerController;
import com.zenmevel.apple.nongda.video.VideoPlayer;
import com.zenmevel.apple.nongda.video.VideoPlayerManager;

/**
 * Plays one competition video. The extras "url" and "img" are full addresses, "duration" an integer string.
 */
public class Video2Activity extends AppCompatActivity {

    private VideoPlayer mVideoPlayer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video2);
        ImmersionBar.with(this).init();
        // The VideoPlayer is found from the layout, so activity_video2 must contain a VideoPlayer
        // with id video_player.
        mVideoPlayer = findViewById(R.id.video_player);
        mVideoPlayer.setPlayerType(111);
        mVideoPlayer.setUp(getIntent().getStringExtra("url"), null);

        TxVideoPlayerController controller = new TxVideoPlayerController(this);
        controller.setTitle(getIntent().getStringExtra("title"));
        // The controller's own back button finishes the activity directly, without going through
        // onBackPressed.
        controller.setOnVideoBackListener(new OnVideoBackListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
        // Long.parseLong requires the "duration" extra to be present and numeric; "95" becomes
        // 95L, while null or "1:35" throws NumberFormatException and onCreate fails.
        controller.setLenght(Long.parseLong(getIntent().getStringExtra("duration")));
        Glide.with(this)
                .load(getIntent().getStringExtra("img"))
                .crossFade()
                .into(controller.imageView());
        // The controller is attached last, once its title, length, back listener and cover load
        // are all set.
        mVideoPlayer.setController(controller);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releasing in onStop rather than onDestroy frees the player as soon as the screen is no
        // longer visible, including when another app comes to the front.
        VideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    public void onBackPressed() {
        // A true return means the manager consumed Back, so the activity stays open; only false
        // falls through to the normal close.
        if (VideoPlayerManager.instance().onBackPressd()) return;
        super.onBackPressed();
    }
}
