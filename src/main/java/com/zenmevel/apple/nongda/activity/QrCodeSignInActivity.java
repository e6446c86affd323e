/*
 * Shows a full-width QR code for class sign-in and reports its key to the server. onCreate reads
 * classId from the intent, sizes the code to the display width and builds the first code from a
 * 10-character random string; the refresh button builds a new one. Each successful encoding calls
 * QRSign with status 1 to send the teacher id and current key. The back button sends status 2 and
 * closes the screen only after that request succeeds.
 */
package com.zenmevel.apple.nongda.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.base.BaseActivity;
import com.zenmevel.apple.nongda.custem.Loger;
import com.zenmevel.apple.nongda.dialog.LoadingDialog;
import com.zenmevel.apple.nongda.info.Constants;
import com.zenmevel.apple.nongda.sp.SpImp;
import com.zenmevel.apple.nongda.utils.StringUtils;
import com.zenmevel.apple.nongda.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 二维码签到界面
 */

public class QrCodeSignInActivity extends BaseActivity implements View.OnClickListener {

    /**二维码，返回*/
    private ImageView qrcode_imageview;
    private LinearLayout back_linearlayout;

    /**标题*/
    private TextView title_textview, decide_textview;

    /**
     * Screen width in pixels, used for both sides so the code is square.
     */
    private int width; //二维码宽度
    /**
     * Class id from the launching intent, or -1 when the extra is missing.
     */
    private int classId;
    /**
     * Key embedded in the current code and sent by QRSign; replaced on every refresh.
     */
    private String randomStr = "";
    private Context mContext;
    private LoadingDialog loadingDialog;
    private SpImp spImp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);

        mContext = this;
        loadingDialog = new LoadingDialog(mContext, this.getResources().getIdentifier(
                "MyDialogStyle", "style", this.getPackageName()));
        spImp = new SpImp(mContext);

        classId = getIntent().getIntExtra("classId", -1);
        // 获取二维码尺寸值
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();

        findViewById();

        initStatusBar();

        title_textview.setText("二维码签到");
        decide_textview.setText("刷新");
        decide_textview.setVisibility(View.VISIBLE);

        creatQRCode(StringUtils.getRandomString(10));

        decide_textview.setOnClickListener(this);
        back_linearlayout.setOnClickListener(this);
    }

    private void findViewById() {
        qrcode_imageview = (ImageView) findViewById(R.id.qrcode_imageview);
        back_linearlayout = (LinearLayout) findViewById(R.id.back_linearlayout);

        title_textview = (TextView) findViewById(R.id.title_textview);
        decide_textview = (TextView) findViewById(R.id.decide_textview);
    }

    /**
     * 点击事件监听
     * @param view 被点击的控件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_linearlayout: //退出
                // Leaving sends status 2, and the screen stays open if that request fails, because
                // finish is called only from the success callback.
                QRSign("2");
                break;
            case R.id.decide_textview: //刷新二维码
                ToastUtil.showToast("刷新二维码！");
                creatQRCode(StringUtils.getRandomString(10));
                break;
        }
    }

    private void creatQRCode(String str) {
        // randomStr must be set before generateBitmap, because the QRSign call made inside it
        // sends this field as the key. With user id 7 and classId 3 the encoded text is
        // 710013,<key>, since only the comma separates the parts.
        randomStr = str;
        Bitmap bitmap = generateBitmap(spImp.getUser_id() + "1001" + classId + "," + randomStr, width, width);
        qrcode_imageview.setImageBitmap(bitmap);
    }

    /**
     * 生成二维码Bitmap
     *
     * @param content 待编码内容
     * @param width   位图宽度（单位：px）
     * @param height  位图高度（单位：px）
     * @return 二维码位图，编码失败时为null
     */
    private Bitmap generateBitmap(String content, int width, int height) {
        Loger.e("content", content);
        QRCodeWriter qrCodeWriter = new QRCodeWriter();
        // UTF-8 is passed as the character-set hint for encoding the content.
        Map<EncodeHintType, String> hints = new HashMap<EncodeHintType, String>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        try {
            BitMatrix encode = qrCodeWriter.encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            // Pixels are filled row by row, with row i, column j going to index i * width + j; for
            // width 1080, column 5 of row 2 lands at index 2165. Set modules become 0x00000000,
            // which shows as black in RGB_565 because alpha is dropped, and the rest become white.
            for (int i = 0; i < height; i++) {
                for (int j = 0; j < width; j++) {
                    if (encode.get(j, i)) {
                        pixels[i * width + j] = 0x00000000;
                    } else {
                        pixels[i * width + j] = 0xffffffff;
                    }
                }
            }
            // Reporting happens only after a successful encode; on WriterException no request is
            // sent and null is returned.
            QRSign("1");
            return Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.RGB_565);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void QRSign(String status) {
        loadingDialog.showLoadingDialog("加载中……");

        RequestParams params = new RequestParams(Constants.UPDATATHEKEY_URL);
        params.addParameter("teacherid", spImp.getUser_id() + "");
        params.addParameter("theKey", randomStr);
        params.addParameter("status", status);
        // Any reply, whatever its body, shows the ready toast; status 2 then also closes the
        // screen.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Loger.e("result", result);
                ToastUtil.showToast("学生可以开始扫码签到了！");
                if ("2".equals(status)) {
                    finish();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Loger.e("ex", ex.toString());
                ToastUtil.showToast("网络不给力，请重新尝试！");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    private void initStatusBar() {

        /**
         * 4.4及以上状态栏变透明
         */

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
