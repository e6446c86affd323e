/*
 * Draws the student number saved in SpImp as a square QR code as wide as the screen, with the name
 * and number shown as text. generateBitmap asks ZXing's QRCodeWriter for a BitMatrix of the
 * requested size using the UTF-8 character set. It copies that matrix into an ARGB pixel array,
 * black where a module is set and white elsewhere, and builds an RGB_565 bitmap from it. Only the
 * back button reacts to input.
 */
package com.zenmevel.apple.nongda.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.gyf.barlibrary.ImmersionBar;
import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.custem.Loger;
import com.zenmevel.apple.nongda.sp.SpImp;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的二维码: the student's own QR code, holding the student number.
 */
public class MyQrCodeActivity extends AppCompatActivity {

    private LinearLayout back_linearlayout;
    private TextView title_textview, num_textview;
    private ImageView qrcode_imageview;
    private SpImp spImp;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_qrcode);
        ImmersionBar.with(this).init();
        spImp = new SpImp(this);
        back_linearlayout = findViewById(R.id.back_linearlayout);
        title_textview = findViewById(R.id.title_textview);
        num_textview = findViewById(R.id.num_textview);
        qrcode_imageview = findViewById(R.id.qrcode_imageview);
        title_textview.setText("我的二维码");
        num_textview.setText(spImp.getName() + "  学号：" + spImp.getStudentNo());
        // Used for both sides, so the code is a square the full screen width in pixels, e.g. 1080
        // x 1080 on a screen 1080 pixels wide.
        int width = getResources().getDisplayMetrics().widthPixels;
        // A null result leaves the ImageView with no image.
        qrcode_imageview.setImageBitmap(generateBitmap(spImp.getStudentNo(), width, width));
        back_linearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Black-on-white code of the given size, as QrCodeSignInActivity draws its code; null when encoding fails.
     */
    private Bitmap generateBitmap(String content, int width, int height) {
        Loger.e("content", content);
        Map<EncodeHintType, String> hints = new HashMap<EncodeHintType, String>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        try {
            BitMatrix encode = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // Row-major layout: the pixel at x=j, y=i goes to index i*width+j. With width 1080, x
            // 5 in row 2 is index 2165.
            int[] pixels = new int[width * height];
            for (int i = 0; i < height; i++) {
                for (int j = 0; j < width; j++) {
                    // BitMatrix.get takes (x, y), hence the column index j comes before the row
                    // index i.
                    pixels[i * width + j] = encode.get(j, i) ? 0xff000000 : 0xffffffff;
                }
            }
            // A stride equal to width packs the rows with no gap. RGB_565 has no alpha, which
            // loses nothing because both colours are opaque.
            return Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.RGB_565);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }
}
