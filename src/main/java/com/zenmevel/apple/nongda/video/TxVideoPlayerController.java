/*
 * Builds its controls from R.layout.video_controller and turns clicks and seek-bar drags into
 * calls on the attached VideoPlayer, while the player reports back through onPlayStateChanged and
 * onFullScreenChanged. Each state change decides which controls show and restarts a once-a-second
 * progress refresh only while playing. setVideoPlayer must be called before clicks have any
 * effect.
 */
package com.zenmevel.apple.nongda.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenmevel.apple.nongda.R;

import java.util.Locale;

/**
 * Controls over a VideoPlayer: cover image with the video's length and a start button, top bar
 * with back and title, and while playing a bottom bar with play/pause, time, seek bar and full
 * screen.
 */
public class TxVideoPlayerController extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Null until setVideoPlayer; until then progress shows as 0.
     */
    private VideoPlayer player;
    /**
     * Optional; without it the back button does nothing outside full screen.
     */
    private OnVideoBackListener onVideoBackListener;
    private ImageView image, start, playPause;
    private TextView back, title, status, length, position, duration, fullScreen;
    private View bottom;
    private SeekBar seek;

    /**
     * Refreshes time and seek bar and reposts itself every second; only onPlayStateChanged removes
     * it and posts it again, and only for the playing state.
     */
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            postDelayed(this, 1000);
        }
    };

    public TxVideoPlayerController(Context context) {
        super(context);
        // attachToRoot is true, so the layout's views become children of this FrameLayout and the
        // lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.video_controller, this, true);
        image = (ImageView) findViewById(R.id.video_image);
        back = (TextView) findViewById(R.id.video_back);
        title = (TextView) findViewById(R.id.video_title);
        start = (ImageView) findViewById(R.id.video_start);
        status = (TextView) findViewById(R.id.video_status);
        length = (TextView) findViewById(R.id.video_length);
        bottom = findViewById(R.id.video_bottom);
        playPause = (ImageView) findViewById(R.id.video_play_pause);
        position = (TextView) findViewById(R.id.video_position);
        seek = (SeekBar) findViewById(R.id.video_seek);
        duration = (TextView) findViewById(R.id.video_duration);
        fullScreen = (TextView) findViewById(R.id.video_full_screen);
        back.setOnClickListener(this);
        start.setOnClickListener(this);
        status.setOnClickListener(this);
        playPause.setOnClickListener(this);
        fullScreen.setOnClickListener(this);
        seek.setOnSeekBarChangeListener(this);
    }

    void setVideoPlayer(VideoPlayer player) {
        this.player = player;
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setOnVideoBackListener(OnVideoBackListener listener) {
        onVideoBackListener = listener;
    }

    /**
     * The video's length in milliseconds, shown on the cover.
     */
    public void setLenght(long length) {
        // Example: 125000 ms is shown as "02:05".
        this.length.setText(formatTime(length));
    }

    /**
     * The cover image, shown until the video plays and again when it ends.
     */
    public ImageView imageView() {
        return image;
    }

    void onPlayStateChanged(int state) {
        // Removed first so there is never more than one progress loop, however many states arrive.
        removeCallbacks(progress);
        // Paused counts as playing for the layout: the cover stays hidden and the bottom bar
        // visible.
        boolean playing = state == VideoPlayer.STATE_PLAYING || state == VideoPlayer.STATE_PAUSED;
        image.setVisibility(playing ? GONE : VISIBLE);
        // Shown on idle and completed, so a finished video can be started again from the cover.
        start.setVisibility(state == VideoPlayer.STATE_IDLE || state == VideoPlayer.STATE_COMPLETED ? VISIBLE : GONE);
        length.setVisibility(state == VideoPlayer.STATE_IDLE ? VISIBLE : GONE);
        bottom.setVisibility(playing ? VISIBLE : GONE);
        // Shown while preparing and on error; its click calls player.start, so on error it acts as
        // a retry.
        status.setVisibility(state == VideoPlayer.STATE_PREPARING || state == VideoPlayer.STATE_ERROR ? VISIBLE : GONE);
        // Set for every state but only seen while preparing and on error.
        status.setText(state == VideoPlayer.STATE_ERROR ? "播放失败，点击重试" : "加载中……");
        playPause.setImageResource(state == VideoPlayer.STATE_PLAYING ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        // Refreshed once on every state so a paused or finished position shows without the loop.
        updateProgress();
        // Only the playing state restarts the loop, one second from now.
        if (state == VideoPlayer.STATE_PLAYING) postDelayed(progress, 1000);
    }

    void onFullScreenChanged(boolean full) {
        fullScreen.setText(full ? "退出全屏" : "全屏");
    }

    private void updateProgress() {
        // With no player both read 0 and show as "00:00".
        int now = player == null ? 0 : player.getCurrentPosition();
        int total = player == null ? 0 : player.getDuration();
        position.setText(formatTime(now));
        duration.setText(formatTime(total));
        // Percent played, computed in long to avoid int overflow; e.g. 30000 of 120000 ms gives
        // 25, and a zero duration gives 0 instead of dividing by zero.
        seek.setProgress(total > 0 ? (int) (100L * now / total) : 0);
    }

    private static String formatTime(long millis) {
        // Fractions of a second are dropped, and hours appear only from one hour on: 3725000 ms
        // gives "01:02:05", 65000 ms gives "01:05".
        long seconds = millis / 1000;
        if (seconds >= 3600) {
            // Locale.US keeps plain ASCII digits whatever the device language.
            return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public void onClick(View v) {
        // Every click is ignored while no player is attached.
        if (player == null) return;
        if (v == back) {
            // In full screen back leaves full screen first; outside it the click goes to the
            // listener.
            if (player.isFullScreen()) {
                player.exitFullScreen();
            } else if (onVideoBackListener != null) {
                onVideoBackListener.onBackClick();
            }
        } else if (v == start || v == status) {
            // Start and the status text both call start, so the error text retries playback.
            player.start();
        } else if (v == playPause) {
            if (player.isPlaying()) player.pause();
            else player.start();
        } else if (v == fullScreen) {
            if (player.isFullScreen()) player.exitFullScreen();
            else player.enterFullScreen();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Turns the seek bar's 0–100 back into milliseconds in long, matching updateProgress; e.g.
        // 25 on a 120000 ms video seeks to 30000.
        player.seekTo((int) ((long) player.getDuration() * seekBar.getProgress() / 100));
        // Refreshes at once instead of waiting up to a second for the loop.
        updateProgress();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }
}
