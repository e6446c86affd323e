/*
 * Reads QR codes with the back camera and returns a result to the caller through setResult. The
 * camera permission decides the path: if it is already granted, onCreate builds the reader at
 * once; otherwise requestCameraPermission asks, and onRequestPermissionsResult builds the reader
 * on a grant. qrCodeReaderView stays null until initQRCodeReaderView runs, so each lifecycle
 * method checks it before starting or stopping the camera. A matching code vibrates, stops the
 * camera, sets the result and finishes; any other code shows a toast and scanning goes on.
 */
package com.zenmevel.apple.nongda.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.qrcodereaderview.PointsOverlayView;
import com.zenmevel.apple.nongda.qrcodereaderview.QRCodeReaderView;
import com.zenmevel.apple.nongda.utils.ToastUtil;

/**
 * Scans a QR code and accepts it only when the part before the first comma equals the
 * "judge" extra. The part after it is returned as "data", together with the signType, type and
 * position extras passed through unchanged.
 */
public class DecoderActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback, QRCodeReaderView.OnQRCodeReadListener {

    /**
     * Request code shared by both permission requests and checked again in
     * onRequestPermissionsResult.
     */
    private static final int MY_PERMISSION_REQUEST_CAMERA = 0;

    private ViewGroup mainLayout;
    private QRCodeReaderView qrCodeReaderView;
    private PointsOverlayView pointsOverlayView;
    private CheckBox flashlightCheckBox, enableDecodingCheckBox;
    private ImageView back_imageview;
    private String judge = "";
    private String signType = "";
    private int position;
    private int type;
    private Vibrator vibrator;//手机震动

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_decoder);
        mainLayout = (ViewGroup) findViewById(R.id.main_layout);
        Intent intent = getIntent();
        // Read once here; onQRCodeRead compares every scan against judge.
        judge = intent.getStringExtra("judge");
        signType = intent.getStringExtra("signType");
        // -1 marks a missing extra and is sent back as is.
        position = intent.getIntExtra("position", -1);
        type = intent.getIntExtra("type", -1);

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        int permissionStatus = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (permissionStatus == PackageManager.PERMISSION_GRANTED) {
            initQRCodeReaderView();
        } else {
            requestCameraPermission();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Null while the permission is still pending or was refused, so there is no camera to
        // start.
        if (qrCodeReaderView != null) {
            qrCodeReaderView.startCamera();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (qrCodeReaderView != null) {
            qrCodeReaderView.stopCamera();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (qrCodeReaderView != null) {
            qrCodeReaderView.stopCamera();
        }
        vibrator = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != MY_PERMISSION_REQUEST_CAMERA) {
            return;
        }

        // A grant counts only when exactly one result comes back and it is PERMISSION_GRANTED; an
        // interrupted request can deliver an empty array and falls into the refusal branch.
        if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initQRCodeReaderView();
        } else {
            // On refusal the reader is never built, so later onResume and onPause calls do
            // nothing.
            Snackbar.make(mainLayout, "相机访问授权被拒绝！.", Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onQRCodeRead(String text, PointF[] points) {
        // Corner points are drawn over the preview before the text is checked, for valid and
        // invalid codes alike.
        pointsOverlayView.setPoints(points);
        // Splits on the ASCII comma QrCodeSignInActivity puts between prefix and key. A code
        // without one has no key and is refused.
        String[] result = text.split(",");
        // Example: with judge "S", the text "S,abc" gives data "abc"; "S," splits to just ["S"]
        // because split drops trailing empty strings, and "S,a,b" returns only "a".
        if (result.length > 1 && judge.equals(result[0])) {//二维码正确
            vibrator.vibrate(600);
            qrCodeReaderView.stopCamera();
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("data", result[1]);
            bundle.putString("signType", signType);
            bundle.putInt("type", type);
            bundle.putInt("position", position);
            intent.putExtras(bundle);
            // The caller receives result code 0, the same value as RESULT_CANCELED, with the
            // bundle attached, so it has to look at the extras rather than the code.
            setResult(0, intent);
            finish();

        } else { //二维码错误
            ToastUtil.showToast("无效二维码，请重试！");
            // The restart is posted through a Handler on the current thread, so it runs after this
            // callback returns rather than inside it.
            if (!qrCodeReaderView.isCameraOpen()) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        qrCodeReaderView.startCamera();
                    }
                });
            }
        }
    }

    private void requestCameraPermission() {

        // If the user refused before, the request waits for the OK action on an indefinite
        // Snackbar; otherwise it is made at once.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            Snackbar.make(mainLayout, "Camera access is required to display the camera preview.", Snackbar.LENGTH_INDEFINITE).setAction("OK", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityCompat.requestPermissions(DecoderActivity.this, new String[]{
                            Manifest.permission.CAMERA
                    }, MY_PERMISSION_REQUEST_CAMERA);
                }
            }).show();

        } else {
            Snackbar.make(mainLayout, "Permission is not available. Requesting camera permission.", Snackbar.LENGTH_SHORT).show();
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.CAMERA
            }, MY_PERMISSION_REQUEST_CAMERA);
        }
    }

    private void initQRCodeReaderView() {
        // With attachToRoot true, inflate returns mainLayout itself, so the lookups below search
        // the whole activity layout.
        View content = getLayoutInflater().inflate(R.layout.content_decoder, mainLayout, true);

        qrCodeReaderView = (QRCodeReaderView) content.findViewById(R.id.qrdecoderview);
        flashlightCheckBox = (CheckBox) content.findViewById(R.id.flashlight_checkbox);
        enableDecodingCheckBox = (CheckBox) content.findViewById(R.id.enable_decoding_checkbox);
        pointsOverlayView = (PointsOverlayView) content.findViewById(R.id.points_overlay_view);
        back_imageview=(ImageView)content.findViewById(R.id.back_imageview);
        // Autofocus runs again every 2000 ms.
        qrCodeReaderView.setAutofocusInterval(2000L);
        qrCodeReaderView.setOnQRCodeReadListener(this);
        qrCodeReaderView.setBackCamera();
        // Each check box switches the torch or decoding on and off directly on the reader.
        flashlightCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                qrCodeReaderView.setTorchEnabled(b);
            }
        });
        enableDecodingCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                qrCodeReaderView.setQRDecodingEnabled(b);
            }
        });
        // Starts the preview now instead of waiting for the next onResume, because the reader may
        // not have existed when onResume ran.
        qrCodeReaderView.startCamera();
        back_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
