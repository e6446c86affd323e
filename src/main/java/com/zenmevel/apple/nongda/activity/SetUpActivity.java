/*
 * Settings screen that sends the user on to the alarm, display or personal pages, each behind a
 * check. Alarm and display open only when the shared MyApplication.bondstate flag is true;
 * otherwise a toast is shown. The personal page opens only when the stored user id is not -1;
 * otherwise the login screen is started for a result with request code 0. onCreate must look up
 * the views before init and setListener use them.
 */
package com.zenmevel.apple.nongda.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.zenmevel.apple.nongda.MyApplication;
import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.sp.SpImp;
import com.zenmevel.apple.nongda.utils.ToastUtil;

public class SetUpActivity extends AppCompatActivity implements View.OnClickListener{

    private Context mContext;
    private LinearLayout back_linearlayout;
    private TextView title_textview;
    private LinearLayout display_view;
    private LinearLayout personal_view;
    private LinearLayout alarm_view;
    /**
     * Preferences wrapper that is read again on each personal-page click, so a login completed
     * elsewhere is seen without recreating this screen.
     */
    private SpImp spImp;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup);
        mContext = this;
        ImmersionBar.with(this).init();
        spImp = new SpImp(mContext);
        // Must run before init and setListener, which dereference the views it assigns.
        findViewById();
        init();
        setListener();
    }

    private void findViewById() {
        back_linearlayout = (LinearLayout) findViewById(R.id.back_linearlayout);
        title_textview =(TextView)findViewById(R.id.title_textview);
        display_view =(LinearLayout)findViewById(R.id.display_view);
        personal_view =(LinearLayout)findViewById(R.id.personal_view);
        alarm_view =(LinearLayout)findViewById(R.id.alarm_view);
    }
    private void init() {
        title_textview.setText("设置");
        title_textview.setVisibility(View.VISIBLE);
    }
    private void setListener() {
        back_linearlayout.setOnClickListener(this);
        display_view.setOnClickListener(this);
        personal_view.setOnClickListener(this);
        alarm_view.setOnClickListener(this);
    }

    /**
     * One listener serves all four rows and the view id selects the branch; an id not listed falls
     * through and nothing happens.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alarm_view:
                if (MyApplication.bondstate){
                    startActivity(new Intent(mContext, SmartAlarmActivity.class));
                }else {
                    ToastUtil.showToast("请先绑定手环！");
                }
                break;
            case R.id.personal_view:
                // -1 is the value treated as no logged-in user; any other stored id counts as
                // logged in.
                if (spImp.getUser_id()!=-1){
                    startActivity(new Intent(mContext, PersonalActivity.class));
                }else {
                    ToastUtil.showToast("请先登录账号！");
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    // The same code 0 is sent both as an extra and as the request code given to
                    // startActivityForResult.
                    intent.putExtra("requestCode",0);
                    startActivityForResult(intent, 0);
                }
                break;
            case R.id.display_view:
                if (MyApplication.bondstate){
                    startActivity(new Intent(mContext, DisplayActivity.class));
                }else {
                    ToastUtil.showToast("请先绑定手环！");
                }
                break;
            case R.id.back_linearlayout:
                finish();
                break;
        }
    }
}
