/*
 * Plays one video URL inside a view, on an Android MediaPlayer whose frames are drawn onto a
 * TextureView. start() builds the player, prepares it asynchronously and begins playback in
 * onPrepared. The TextureView callbacks hand their Surface to whichever player exists at that
 * moment, so either may be ready first. Every state change goes through setState, which also tells
 * the attached controller, and loading registers the player with VideoPlayerManager, which
 * releases the player it held before; full screen moves only the inner container into the
 * activity's content view.
 */
package com.zenmevel.apple.nongda.video;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.Map;

/**
 * Video view on Android's MediaPlayer: the picture on a TextureView with the controller above it.
 * Nothing is loaded until start(); full screen moves the player over the whole window.
 */
public class VideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnVideoSizeChangedListener {

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_COMPLETED = 5;

    /**
     * Holds the TextureView at index 0 and the controller above it; this container, not the
     * VideoPlayer itself, is what full screen moves.
     */
    private FrameLayout container;
    private TextureView textureView;
    private Surface surface;
    private MediaPlayer mediaPlayer;
    private TxVideoPlayerController controller;
    private String url;
    private Map<String, String> headers;
    /**
     * Starts IDLE; only PLAYING, PAUSED and COMPLETED mean a prepared mediaPlayer exists for
     * duration, position and seek calls.
     */
    private int state = STATE_IDLE;
    private boolean fullScreen;
    /**
     * Zero until the MediaPlayer reports a size, and fitVideo does nothing while either is zero.
     */
    private int videoWidth, videoHeight;

    public VideoPlayer(Context context) {
        this(context, null);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new FrameLayout(context);
        container.setBackgroundColor(Color.BLACK);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Only Android's MediaPlayer is built in, so every type plays on it.
     */
    public void setPlayerType(int playerType) {
    }

    /**
     * Only read by the next start() that loads; a player already loaded keeps its source until it
     * is released or fails.
     */
    public void setUp(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
    }

    public void setController(TxVideoPlayerController controller) {
        // The previous controller's view is removed so two controllers never stack in the
        // container.
        if (this.controller != null) {
            container.removeView(this.controller);
        }
        this.controller = controller;
        controller.setVideoPlayer(this);
        // The new controller is told the current state at once, so it shows the right state even
        // when attached mid-playback.
        controller.onPlayStateChanged(state);
        // Added after the TextureView, which start() inserts at index 0, so the controls always
        // draw over the picture.
        container.addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    /**
     * PREPARING is left out because duration and position are not valid on a MediaPlayer until it
     * is prepared; the getters below answer 0 then.
     */
    private boolean hasMedia() {
        return state == STATE_PLAYING || state == STATE_PAUSED || state == STATE_COMPLETED;
    }

    public int getDuration() {
        return hasMedia() ? mediaPlayer.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return hasMedia() ? mediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * Goes on when paused or finished; otherwise (first time, after an error) loads the video and
     * plays it once prepared.
     */
    public void start() {
        // Resuming reuses the prepared player without registering again; after completion
        // MediaPlayer.start plays from the beginning.
        if (state == STATE_PAUSED || state == STATE_COMPLETED) {
            mediaPlayer.start();
            setState(STATE_PLAYING);
            return;
        }
        // PREPARING and PLAYING end here, so a second tap never builds a second player.
        if (state != STATE_IDLE && state != STATE_ERROR) return;
        // Registering comes first so the manager can release a different player that is still
        // playing.
        VideoPlayerManager.instance().setCurrentVideoPlayer(this);
        // Drops this view's own old player, such as the one left behind by an earlier error.
        releaseMediaPlayer();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        // The first load only creates the TextureView; its Surface arrives later in
        // onSurfaceTextureAvailable, which attaches it to this player.
        if (textureView == null) {
            textureView = new TextureView(getContext());
            textureView.setSurfaceTextureListener(this);
            container.addView(textureView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else if (surface != null) {
            // With the view already in place and its Surface alive, no callback will come, so the
            // Surface is attached here; a destroyed Surface waits for the next callback instead.
            mediaPlayer.setSurface(surface);
        }
        try {
            mediaPlayer.setDataSource(getContext(), Uri.parse(url), headers);
            mediaPlayer.prepareAsync();
            // State stays PREPARING until onPrepared or onError moves it on.
            setState(STATE_PREPARING);
        } catch (Exception e) {
            // Any failure in setting the source or starting preparation leaves state ERROR, from
            // which start() may try again.
            setState(STATE_ERROR);
        }
    }

    public void pause() {
        if (state == STATE_PLAYING) {
            mediaPlayer.pause();
            setState(STATE_PAUSED);
        }
    }

    public void seekTo(int position) {
        if (hasMedia()) {
            mediaPlayer.seekTo(position);
        }
    }

    public void enterFullScreen() {
        Activity activity = activity();
        // The content view is reached through the Activity; with none found, or already in full
        // screen, nothing changes.
        if (fullScreen || activity == null) return;
        removeView(container);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(container,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Hides the status bar while the container covers the activity's content area.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        fullScreen = true;
        if (controller != null) controller.onFullScreenChanged(true);
    }

    public void exitFullScreen() {
        // fullScreen is set only after enterFullScreen found an Activity from this view's context,
        // so activity() below finds it again.
        if (!fullScreen) return;
        ((ViewGroup) container.getParent()).removeView(container);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        activity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        fullScreen = false;
        if (controller != null) controller.onFullScreenChanged(false);
    }

    /**
     * Stops and frees the MediaPlayer and the picture; the controller shows the cover again.
     */
    public void release() {
        // Leaving full screen first puts the container back under this view before its TextureView
        // is taken out.
        exitFullScreen();
        releaseMediaPlayer();
        if (textureView != null) {
            container.removeView(textureView);
            textureView = null;
        }
        if (surface != null) {
            // Covers the case where removing the view did not already clear the Surface through
            // onSurfaceTextureDestroyed.
            surface.release();
            surface = null;
        }
        setState(STATE_IDLE);
    }

    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void setState(int state) {
        this.state = state;
        if (controller != null) controller.onPlayStateChanged(state);
    }

    private Activity activity() {
        Context context = getContext();
        // Unwraps wrapper contexts, such as a ContextThemeWrapper, until an Activity is reached;
        // null if the chain ends without one.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /**
     * Scales the picture to fit the view with its own aspect ratio.
     */
    private void fitVideo() {
        if (textureView == null || videoWidth == 0 || videoHeight == 0 || textureView.getWidth() == 0) return;
        float width = textureView.getWidth(), height = textureView.getHeight();
        // TextureView stretches the frame to fill the view, so the matrix scales it back: a
        // 1080x1920 view and a 1280x720 video give scale min(0.84375, 2.667) = 0.84375, an x
        // factor of 1.0 and a y factor of 720*0.84375/1920 ≈ 0.316, a 1080x607.5 picture centred
        // on the view.
        float scale = Math.min(width / videoWidth, height / videoHeight);
        Matrix matrix = new Matrix();
        matrix.setScale(videoWidth * scale / width, videoHeight * scale / height, width / 2, height / 2);
        textureView.setTransform(matrix);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        setState(STATE_PLAYING);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The player is kept, so start() can play again without loading.
        setState(STATE_COMPLETED);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        setState(STATE_ERROR);
        // Returning true marks the error handled, so MediaPlayer does not also call onCompletion.
        return true;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        videoWidth = width;
        videoHeight = height;
        fitVideo();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // The player may not exist yet; start() attaches this Surface when it runs.
        surface = new Surface(surfaceTexture);
        if (mediaPlayer != null) mediaPlayer.setSurface(surface);
        fitVideo();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        fitVideo();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // The player is detached before the Surface is released so it stops drawing into it.
        if (mediaPlayer != null) mediaPlayer.setSurface(null);
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // True lets the TextureView release its SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
