/*
 * startCamera opens the camera, and startPreview runs once both the camera is open and the surface
 * exists, whichever comes second; stopCamera and surfaceDestroyed undo these steps. Each frame
 * reaching onPreviewFrame starts a worker thread only when no decode is in flight, and the worker
 * posts its result back through the main-looper handler, where the in-flight flag is cleared and
 * the listener is called. A repeating autofocus task on the same handler is started by each
 * preview start and removed by stopCamera.
 */
package com.zenmevel.apple.nongda.qrcodereaderview;

import android.content.Context;
import android.graphics.PointF;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

/**
 * Camera preview that decodes QR codes (zxing) from the preview frames, one frame at a time off the
 * main thread, and reports each read's text and points (in this view's coordinates) to its
 * listener on the main thread.
 */
public class QRCodeReaderView extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public interface OnQRCodeReadListener {
        void onQRCodeRead(String text, PointF[] points);
    }

    private OnQRCodeReadListener listener;
    private Camera camera;
    /**
     * Index passed to Camera.open; 0 until setBackCamera picks another.
     */
    private int cameraId = 0;
    /**
     * Degrees the preview is turned on screen, worked out in startPreview and read by toViewPoints
     * to map points.
     */
    private int displayOrientation;
    /**
     * Delay in ms between autofocus requests, 5 s by default; a new value applies from the next
     * post.
     */
    private long autofocusInterval = 5000L;
    /**
     * Checked before a frame is decoded and again before its result is delivered, so turning it
     * off also drops a result already in flight.
     */
    private boolean decodingEnabled = true;
    private boolean torchEnabled;
    /**
     * True between surfaceCreated and surfaceDestroyed; startCamera starts the preview only when
     * it is set, otherwise surfaceCreated does.
     */
    private boolean surfaceReady;
    /**
     * Set when a worker starts and cleared only in the runnable the worker posts back, so frames
     * that arrive meanwhile are skipped rather than queued.
     */
    private boolean decoding;
    /**
     * One reader shared by the workers and reset after each decode; the decoding flag keeps a
     * second worker from starting while one still uses it.
     */
    private final QRCodeReader reader = new QRCodeReader();
    /**
     * Holds only CHARACTER_SET, put in by the constructor, so decoded bytes are read as UTF-8.
     */
    private final Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
    /**
     * Bound to the main looper, so results and autofocus requests run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable autofocus = new Runnable() {
        @Override
        public void run() {
            // Ends the loop once stopCamera has released the camera and set it to null.
            if (camera == null) return;
            try {
                // A null callback: the focus outcome is not awaited, since the next attempt comes
                // after the interval anyway.
                camera.autoFocus(null);
            } catch (RuntimeException e) {
                // fixed-focus camera
            }
            // Reposts itself, so a single post from startPreview keeps the loop going until it is
            // removed.
            handler.postDelayed(this, autofocusInterval);
        }
    };

    public QRCodeReaderView(Context context) {
        this(context, null);
    }

    public QRCodeReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Surface callbacks drive surfaceReady and start or stop the preview.
        getHolder().addCallback(this);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
    }

    public void setOnQRCodeReadListener(OnQRCodeReadListener listener) {
        this.listener = listener;
    }

    public void setAutofocusInterval(long autofocusInterval) {
        this.autofocusInterval = autofocusInterval;
    }

    public void setQRDecodingEnabled(boolean decodingEnabled) {
        this.decodingEnabled = decodingEnabled;
    }

    /**
     * Uses the first back-facing camera from the next startCamera on.
     */
    public void setBackCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Stops at the first match; if no back camera exists, cameraId keeps its previous value.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i;
                return;
            }
        }
    }

    public void setTorchEnabled(boolean torchEnabled) {
        // The choice is stored even with no camera open, so startCamera can apply it once the
        // camera opens.
        this.torchEnabled = torchEnabled;
        if (camera == null) return;
        try {
            Camera.Parameters parameters = camera.getParameters();
            // Only switched where the camera lists torch mode; otherwise the flash is left alone.
            if (parameters.getSupportedFlashModes() != null && parameters.getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                parameters.setFlashMode(torchEnabled ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameters);
            }
        } catch (RuntimeException e) {
            // no flash on this camera
        }
    }

    public boolean isCameraOpen() {
        return camera != null;
    }

    /**
     * Opens the camera; the preview starts as soon as this view's surface exists.
     */
    public void startCamera() {
        // Already open: a second call does nothing, so the open camera and its preview stay as
        // they are.
        if (camera != null) return;
        try {
            camera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            // Camera.open throws when the camera cannot be opened; the view then has no camera and
            // isCameraOpen reports false.
            camera = null;
        }
        if (camera == null) return;
        // Applies a torch choice made before the camera was open.
        setTorchEnabled(torchEnabled);
        camera.setPreviewCallback(this);
        // With no surface yet, surfaceCreated starts the preview later.
        if (surfaceReady) startPreview();
    }

    public void stopCamera() {
        if (camera == null) return;
        // Pending autofocus is removed first so it cannot fire on a released camera.
        handler.removeCallbacks(autofocus);
        // No further frames reach onPreviewFrame; a decode already running still posts its result,
        // which the isCameraOpen check then drops.
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        // Null marks the view closed for isCameraOpen, startCamera and the autofocus runnable.
        camera = null;
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(getHolder());
        } catch (IOException e) {
            // With no display set, neither the preview nor the autofocus loop is started.
            return;
        }
        // Reset so a cameraId outside the camera count leaves the preview unturned.
        displayOrientation = 0;
        if (cameraId < Camera.getNumberOfCameras()) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            // Screen rotation is read at every preview start, so a turned screen is taken into
            // account the next time the preview starts.
            int rotation = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
            int degrees = rotation == Surface.ROTATION_90 ? 90 : rotation == Surface.ROTATION_180 ? 180 : rotation == Surface.ROTATION_270 ? 270 : 0;
            // Example: a back camera mounted at 90 with the screen at rotation 0 gives (90 - 0 +
            // 360) % 360 = 90; a front camera at 270 with the screen at 90 gives (360 - (270 + 90)
            // % 360) % 360 = 0.
            displayOrientation = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                    ? (360 - (info.orientation + degrees) % 360) % 360 : (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(displayOrientation);
        camera.startPreview();
        // Removes any earlier chain before posting, so repeated preview starts keep a single
        // autofocus loop.
        handler.removeCallbacks(autofocus);
        handler.postDelayed(autofocus, autofocusInterval);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        // Covers startCamera having been called before the surface existed.
        if (camera != null) startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        // The camera stays open; the preview restarts when surfaceCreated runs again.
        if (camera != null) camera.stopPreview();
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        // Frames are skipped, not queued, while a decode runs, while decoding is off or with no
        // listener.
        if (!decodingEnabled || decoding || listener == null || data == null) return;
        // Preview size is read here and passed to the worker as final values, so the worker never
        // calls the camera.
        Camera.Size size = camera.getParameters().getPreviewSize();
        final int width = size.width, height = size.height;
        decoding = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Result result = null;
                try {
                    // The whole frame, uncropped and unmirrored; the frame's first width × height
                    // bytes are taken as brightness, e.g. 1280 × 720 = 921600 bytes.
                    PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
                    result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
                } catch (ReaderException | IllegalArgumentException e) {
                    // no QR code in this frame
                } finally {
                    // In finally so each decode starts from a reset reader, whether a code was
                    // found or not.
                    reader.reset();
                }
                // Copied into a final local so the posted runnable can use it.
                final Result read = result;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared even when nothing was read, so the next frame can be decoded.
                        decoding = false;
                        // Rechecked on the main thread because the camera may have been stopped,
                        // decoding turned off or the listener cleared while the worker ran.
                        if (read != null && decodingEnabled && listener != null && isCameraOpen()) {
                            // width and height are the frame's size, not the view's.
                            listener.onQRCodeRead(read.getText(), toViewPoints(read.getResultPoints(), width, height));
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Frame coordinates turned as the preview is shown and scaled to this view.
     */
    private PointF[] toViewPoints(ResultPoint[] framePoints, int width, int height) {
        // Null points give an empty array, never null, so listeners can loop over the result
        // directly.
        if (framePoints == null) return new PointF[0];
        // At 90 or 270 the frame's width runs along the view's height, so the two sizes swap for
        // scaling.
        boolean turned = displayOrientation == 90 || displayOrientation == 270;
        // Example: a 1280 × 720 frame shown at 90 in a 720 × 1280 view gives scaleX = 720 / 720 =
        // 1 and scaleY = 1280 / 1280 = 1.
        float scaleX = getWidth() / (float) (turned ? height : width);
        float scaleY = getHeight() / (float) (turned ? width : height);
        PointF[] points = new PointF[framePoints.length];
        for (int i = 0; i < framePoints.length; i++) {
            float x = framePoints[i].getX(), y = framePoints[i].getY();
            if (displayOrientation == 90) {
                // At 90 a frame point (x, y) lands at (height - y, x); with the frame above, (100,
                // 50) becomes (670, 100).
                points[i] = new PointF((height - y) * scaleX, x * scaleY);
            } else if (displayOrientation == 180) {
                // At 180 both axes are flipped.
                points[i] = new PointF((width - x) * scaleX, (height - y) * scaleY);
            } else if (displayOrientation == 270) {
                // At 270 a frame point lands at (y, width - x); (100, 50) in a 1280 × 720 frame
                // becomes (50, 1180).
                points[i] = new PointF(y * scaleX, (width - x) * scaleY);
            } else {
                // 0 and any other value: the point is only scaled.
                points[i] = new PointF(x * scaleX, y * scaleY);
            }
        }
        return points;
    }
}
