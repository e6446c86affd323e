/*
 * Lists attendance records for one delegation and leads from a row to that member's sign-in
 * details. The delegation id comes from the launching Intent and is the only input to the single
 * POST sent from onCreate. The JSON array response is parsed into signList, which feeds
 * StaffSignAdapter and is also read by the row click to pick the member number and name. That
 * click forwards the delegation id, number and name to StaffSignInActivity, whose onCreate reads
 * the same three extra keys.
 */
package com.zenmevel.apple.nongda.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.adapter.StaffSignAdapter;
import com.zenmevel.apple.nongda.dialog.LoadingDialog;
import com.zenmevel.apple.nongda.info.Constants;
import com.zenmevel.apple.nongda.model.StaffSignModel;
import com.zenmevel.apple.nongda.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class StaffSignActivity extends AppCompatActivity {

    private LinearLayout back_linearlayout;
    private TextView title_textview;
    private Context mContext;
    private LoadingDialog loadingDialog;
    private ListView listView;
    private List<StaffSignModel> signList;
    private StaffSignAdapter staffSignAdapter;
    /**
     * Falls back to 0 when the launching Intent lacks the extra, and that 0 is then sent to the
     * server unchanged.
     */
    private int delegationId;
    private Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_sign);
        initStatusBar();
        mContext = this;
        gson = new Gson();
        delegationId = getIntent().getIntExtra("delegationByDelegationId", 0);
        loadingDialog = new LoadingDialog(mContext, getResources().getIdentifier("MyDialogStyle", "style", getPackageName()));
        initStatusBar();
        initView();
        SignInShow();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, StaffSignInActivity.class);
                // These key names must match the ones StaffSignInActivity reads: "DelegationId",
                // "StuNo" and "StuName".
                intent.putExtra("DelegationId", delegationId);
                // Reads signList by row position, so it relies on the adapter having been built
                // from that same list.
                intent.putExtra("StuNo", signList.get(position).getStuno());
                intent.putExtra("StuName", signList.get(position).getStuname());
                startActivity(intent);
            }
        });
    }

    private void initView() {
        back_linearlayout = (LinearLayout) findViewById(R.id.back_linearlayout);
        title_textview = (TextView) findViewById(R.id.title_textview);
        title_textview.setText("考勤列表");
        back_linearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = (ListView) findViewById(R.id.listview);
    }

    /**
     * 获取签到列表
     */
    private void SignInShow() {
        loadingDialog.showLoadingDialog("加载中……");
        RequestParams params = new RequestParams(Constants.STAFFSIGNINSHOW);
        params.addParameter("delegationByDelegationId", delegationId);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                // Unlike the other lists, this response is not checked for "[]". An empty array
                // yields an empty list and an empty ListView.
                signList = new ArrayList<StaffSignModel>();
                signList = gson.fromJson(result, new TypeToken<List<StaffSignModel>>() {
                }.getType());
                staffSignAdapter = new StaffSignAdapter(mContext, signList);
                listView.setAdapter(staffSignAdapter);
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
                // Closes the loading dialog after success, error or cancellation alike.
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }
        });
    }

    private void initStatusBar() {
        // FLAG_TRANSLUCENT_STATUS exists only from API 19 (KitKat), so older devices keep the
        // default status bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
