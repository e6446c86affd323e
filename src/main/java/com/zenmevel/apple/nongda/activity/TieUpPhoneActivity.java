/*
 * Binds a phone number to a student whose login reply arrives as JSON in the "data" extra.
 * onCreate parses that reply into a LoginModel and shows the student's name and number. Tapping
 * the confirm text checks the typed number locally, and only a number that passes reaches
 * tieUpPhone, which posts id, studentNo and phone to TIEUPPHONE_URL. A reply whose melodyClass is
 * "yes" copies four model fields into SpImp and opens MainTabActivity; any other reply shows its
 * massg text. The loading dialog opened before the post is closed in onFinished.
 */
package com.zenmevel.apple.nongda.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.base.BaseActivity;
import com.zenmevel.apple.nongda.custem.Loger;
import com.zenmevel.apple.nongda.info.Constants;
import com.zenmevel.apple.nongda.model.LoginModel;
import com.zenmevel.apple.nongda.sp.SpImp;
import com.zenmevel.apple.nongda.utils.StringUtils;
import com.zenmevel.apple.nongda.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 绑定手机号: a student's first login. The extra "data" is the login reply; once the phone is verified the
 * student's data is saved as LoginActivity saves it and the home screen opens.
 */
public class TieUpPhoneActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout back_linearlayout;
    private TextView title_textview, name_textview, ok_textview;
    private EditText phone_edittext;
    private Context mContext;
    private SpImp spImp;
    /**
     * Set once in onCreate from the "data" extra and read again by tieUpPhone, so every click
     * handler relies on it being parsed before the views take listeners.
     */
    private LoginModel model;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tieup_phone);
        mContext = this;
        ImmersionBar.with(this).init();
        spImp = new SpImp(mContext);
        // gson is created in BaseActivity.onCreate, so super.onCreate above must run before this
        // line or gson is still null.
        model = gson.fromJson(getIntent().getStringExtra("data"), new TypeToken<LoginModel>() {
        }.getType());

        back_linearlayout = findViewById(R.id.back_linearlayout);
        title_textview = findViewById(R.id.title_textview);
        name_textview = findViewById(R.id.name_textview);
        phone_edittext = findViewById(R.id.phone_edittext);
        ok_textview = findViewById(R.id.ok_textview);
        title_textview.setText("绑定手机号");
        name_textview.setText(model.getName() + "  " + model.getStudentNo());
        // Listeners are attached only after model is set, so a tap can never reach tieUpPhone with
        // model still null.
        back_linearlayout.setOnClickListener(this);
        ok_textview.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_linearlayout:
                finish();
                break;
            case R.id.ok_textview:
                // Trimmed first so surrounding spaces neither pass the empty check nor fail the
                // format check; emptiness is tested before format so a blank field gets the more
                // specific message.
                String phone = phone_edittext.getText().toString().trim();
                if (StringUtils.isEmpty(phone)) {
                    ToastUtil.showToast("手机号不可为空！");
                } else if (!StringUtils.isPhoneNumberValid(phone)) {
                    ToastUtil.showToast("手机号格式错误，请重新输入！");
                } else {
                    tieUpPhone(phone);
                }
                break;
        }
    }

    private void tieUpPhone(String phone) {
        // Shown before the request and dismissed only in onFinished, so the user cannot start a
        // second request while one is pending.
        loadingDialog.showLoadingDialog("验证中……");
        RequestParams params = new RequestParams(Constants.TIEUPPHONE_URL);
        params.addParameter("id", model.getId());
        params.addParameter("studentNo", model.getStudentNo());
        params.addParameter("phone", phone);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Loger.e("result", result);
                try {
                    JSONObject object = new JSONObject(result);
                    // A reply without melodyClass makes getString throw JSONException, which lands
                    // in the catch below, so only a stack trace is printed and no toast appears;
                    // onFinished still closes the dialog.
                    if ("yes".equals(object.getString("melodyClass"))) {
                        // Only studentNo, classId, sportsClassId and status go into SpImp; the
                        // name is passed to the next screen as an extra instead.
                        spImp.setStudentNo(model.getStudentNo());
                        spImp.setClassId(model.getClassId());
                        spImp.setSportsClassId(model.getSportsClassId());
                        spImp.setStatus(model.getStatus());
                        Intent intent = new Intent(mContext, MainTabActivity.class);
                        intent.putExtra("name", model.getName());
                        intent.putExtra("status", model.getStatus());
                        startActivity(intent);
                        // Finishing here keeps this screen off the back stack, so Back on the home
                        // screen does not return to the binding form.
                        finish();
                    } else {
                        // optString falls back to "验证失败！" when the reply has no massg field.
                        ToastUtil.showToast(object.optString("massg", "验证失败！"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Loger.e("ex", ex.toString());
                // Error only toasts; closing the dialog is left to onFinished, which xUtils calls
                // after onError as well.
                ToastUtil.showToast("网络不给力，请重新尝试！");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished follows success, error and cancel alike, which makes it the one place
                // the dialog is closed; the isShowing check skips dismissing a dialog that is
                // already gone.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }
}
