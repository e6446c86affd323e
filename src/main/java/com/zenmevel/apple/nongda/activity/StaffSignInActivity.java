/*
 * Shows one member's sign-in history within a delegation. onCreate binds the views first, then
 * fills the header with the member number and name taken from the Intent. It then posts the
 * delegation id and member number to the detail endpoint. A non-empty JSON array is parsed into
 * list and shown through StaffSignInAdapter, using the Intent keys that StaffSignActivity writes.
 */
package com.zenmevel.apple.nongda.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.adapter.StaffSignInAdapter;
import com.zenmevel.apple.nongda.custem.Loger;
import com.zenmevel.apple.nongda.info.Constants;
import com.zenmevel.apple.nongda.model.StaffSignInModel;
import com.zenmevel.apple.nongda.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class StaffSignInActivity extends AppCompatActivity {

    private LinearLayout back_linearlayout;
    private TextView title_textview, stuno_textview, stuname_textview;
    private Context mContext;
    private ListView listView;
    private int delegationId;
    private String stuNo, stuName;
    private List<StaffSignInModel> list;
    private StaffSignInAdapter staffSignInAdapter;
    private Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_sign_in);
        initStatusBar();
        mContext = this;
        gson = new Gson();
        // Must run before the two setText calls below; otherwise those TextView fields are still
        // null.
        initView();
        delegationId = getIntent().getIntExtra("DelegationId", 0);
        // getStringExtra returns null for a missing key, so both header fields and the memberno
        // parameter depend on the caller supplying these extras.
        stuNo = getIntent().getStringExtra("StuNo");
        stuName = getIntent().getStringExtra("StuName");
        stuno_textview.setText(stuNo);
        stuname_textview.setText(stuName);
        initData();
    }

    private void initView() {
        back_linearlayout = (LinearLayout) findViewById(R.id.back_linearlayout);
        title_textview = (TextView) findViewById(R.id.title_textview);
        listView = (ListView) findViewById(R.id.listview);
        stuno_textview = (TextView) findViewById(R.id.stuno_textview);
        stuname_textview = (TextView) findViewById(R.id.stuname_textview);
        title_textview.setText("签到详情");
        back_linearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 获取签到详情
     */
    private void initData() {
        RequestParams params = new RequestParams(Constants.STAFFSIGNINDETAILED);
        params.addParameter("delegationByDelegationId", delegationId);
        // The member number from the Intent is sent under the server's name memberno, together
        // with the delegation id.
        params.addParameter("memberno", stuNo);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Loger.e("result", result);
                // An exact "[]" response only raises a toast and leaves the ListView without an
                // adapter.
                if ("[]".equals(result)) {
                    ToastUtil.showToast("暂无数据！");
                } else {
                    list = new ArrayList<StaffSignInModel>();
                    // The TypeToken carries the generic element type, so Gson builds
                    // StaffSignInModel objects rather than generic maps.
                    list = gson.fromJson(result, new TypeToken<List<StaffSignInModel>>() {
                    }.getType());
                    staffSignInAdapter = new StaffSignInAdapter(mContext, list);
                    listView.setAdapter(staffSignInAdapter);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.showToast("数据获取失败请稍后重试！");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void initStatusBar() {
        // The translucent status bar flag needs API 19 or later; earlier versions return without
        // changes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
