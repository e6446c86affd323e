/*
 * Screen that lets a logged-in user send a free-text feedback message to the server. onCreate
 * makes the status bar translucent, looks up the views, sets the title and then wires the
 * listeners. The submit listener trims the input into the shared fankuitext field and, if it is
 * not empty, calls postFeedBack. postFeedBack posts that text with the stored user id and closes
 * the screen only when the JSON reply reports success.
 */
package com.zenmevel.apple.nongda.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.base.BaseActivity;
import com.zenmevel.apple.nongda.info.Constants;
import com.zenmevel.apple.nongda.sp.SpImp;
import com.zenmevel.apple.nongda.utils.StringUtils;
import com.zenmevel.apple.nongda.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 *
 * 反馈
 */

public class FeedBackActivity extends BaseActivity {

    private Button btn_tijiao;
    private EditText text_fankui;
    private Context context;
    private SpImp spImp;
    /**
     * Holds the trimmed text captured by the submit click; postFeedBack reads it from here, so it
     * must be set before that call.
     */
    private String fankuitext = "";
    private TextView title_textview;
    private ImageView back_imageview;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initStatusBar();
        context = this;
        spImp = new SpImp(context);
        btn_tijiao = (Button) findViewById(R.id.btn_tijiao);
        text_fankui = (EditText) findViewById(R.id.text_fankui);
        title_textview = (TextView) findViewById(R.id.title_textview);
        back_imageview = (ImageView) findViewById(R.id.back_imageview);

        title_textview.setText("学生反馈");

        onClick();
    }

    private void onClick() {
        back_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means input of only spaces or newlines counts as empty and is
                // rejected without a request.
                fankuitext = text_fankui.getText().toString().trim();
                if (StringUtils.isEmpty(fankuitext)){
                    ToastUtil.showToast("反馈内容不能为空！");
                } else {
                    postFeedBack();
                }
            }
        });
    }

    /**
     * 提交反馈
     */
    private void postFeedBack() {

        RequestParams params = new RequestParams(Constants.FEEDBACK_URL);
        // The id is read from SpImp at send time, so it is whichever user id is stored when the
        // button is pressed.
        params.addParameter("id", spImp.getUser_id());
        params.addParameter("messageString", fankuitext);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    String yesorno = object.getString("melodyClass");
                    // Only the exact string yes under melodyClass counts as success and finishes
                    // the activity; any other value keeps the screen open so the text can be sent
                    // again.
                    if ("yes".equals(yesorno)){
                        ToastUtil.showToast("提交成功！");
                        finish();
                    } else {
                        ToastUtil.showToast("反馈失败！");
                    }

                } catch (JSONException e) {
                    // A reply that is not JSON or lacks melodyClass ends here: nothing is shown to
                    // the user and the screen stays open.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.showToast("失败了！");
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
     * 状态栏相关
     */
    private void initStatusBar() {
        // FLAG_TRANSLUCENT_STATUS exists only from KitKat (API 19), so older devices return early
        // and keep the default status bar.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) return;

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
