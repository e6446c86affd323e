/*
 * Shows the delegation members for the signed-in user and lets the user open one member or the
 * honors page. onCreate binds views and listeners, then picks one POST by what SpImp holds: a
 * stored student number sends the member query, otherwise a stored card number sends the captain
 * query. Both callbacks parse the JSON array with Gson into the list field, which backs the
 * StaffAdapter and is read by the item-click handler. onPostResume makes the same choice again, so
 * the list is fetched each time the screen comes back to the front.
 */
package com.zenmevel.apple.nongda.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.activity.newactivity.DelegationHonorActivity;
import com.zenmevel.apple.nongda.adapter.StaffAdapter;
import com.zenmevel.apple.nongda.custem.Loger;
import com.zenmevel.apple.nongda.dialog.LoadingDialog;
import com.zenmevel.apple.nongda.info.Constants;
import com.zenmevel.apple.nongda.model.StaffModel;
import com.zenmevel.apple.nongda.sp.SpImp;
import com.zenmevel.apple.nongda.utils.StringUtils;
import com.zenmevel.apple.nongda.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class StaffListActivity extends AppCompatActivity implements View.OnClickListener {

    private Context mContext;
    private LinearLayout back_linearlayout;
    private Gson gson;
    private TextView title_textview, decide_textview;
    private ListView listview;
    private LoadingDialog loadingDialog;
    /**
     * Holds the last parsed response. Row clicks index into it by position, so it must be the same
     * list the adapter was built from. It stays null until a non-empty response arrives.
     */
    private List<StaffModel> list;
    private SpImp spImp;
    private StaffAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_list);
        ImmersionBar.with(this).init();
        mContext = this;
        spImp = new SpImp(mContext);
        gson = new Gson();
        // Looks up the dialog style by its name through getIdentifier, which yields 0 if no style
        // has that name.
        loadingDialog = new LoadingDialog(mContext, getResources().getIdentifier("MyDialogStyle", "style", getPackageName()));
        findViewById();
        setListener();
        // The student number wins when both values are stored. When neither is set, no request is
        // sent and the list stays empty.
        if (!StringUtils.isEmpty(spImp.getStudentNo())) {
            StudentShow();
        } else if (!StringUtils.isEmpty(spImp.getCardNo())) {
            TeacherShow();
        }
    }

    private void findViewById() {
        back_linearlayout = (LinearLayout) findViewById(R.id.back_linearlayout);
        title_textview = (TextView) findViewById(R.id.title_textview);
        decide_textview = (TextView) findViewById(R.id.decide_textview);
        listview = (ListView) findViewById(R.id.listview);
        title_textview.setText("代表队");
        decide_textview.setText("荣誉成绩");
        decide_textview.setVisibility(View.VISIBLE);
    }

    private void setListener() {
        back_linearlayout.setOnClickListener(this);
        decide_textview.setOnClickListener(this);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, StaffActivity.class);
                // The chosen row is passed as a Gson JSON string under the "data" key, so
                // StaffActivity receives text rather than a StaffModel object.
                intent.putExtra("data", gson.toJson(list.get(position)));
                startActivity(intent);
            }
        });
    }

    /**
     * 领队信息显示
     */
    private void TeacherShow() {
        loadingDialog.showLoadingDialog("加载中……");
        RequestParams params = new RequestParams(Constants.QUERYSTAFF_URL);
        // This branch is chosen by the card number, but the server receives the stored user id as
        // the captain id.
        params.addParameter("delegationByCaptainId", spImp.getUser_id());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Loger.e("result", result);
                // Only the exact text "[]" counts as empty. In that case the previous list and
                // adapter stay in place and only a toast is shown.
                if ("[]".equals(result)) {
                    ToastUtil.showToast("暂无数据！");
                } else {
                    list = new ArrayList<StaffModel>();
                    // Gson builds a new list that replaces the one created just above. The
                    // TypeToken is needed because a generic List<StaffModel> cannot be passed as a
                    // plain class.
                    list = gson.fromJson(result, new TypeToken<List<StaffModel>>() {
                    }.getType());
                    adapter = new StaffAdapter(mContext, list);
                    listview.setAdapter(adapter);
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
                // onFinished runs after success, error or cancel, so the dialog closes on every
                // outcome. The isShowing check skips a dialog that is already gone.
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }
        });
    }

    /**
     * 队员信息显示
     */
    private void StudentShow() {
        loadingDialog.showLoadingDialog("加载中……");
        RequestParams params = new RequestParams(Constants.QUERYSTAFFSTU_URL);
        // Same flow as the captain query, but keyed by the stored student number and sent to a
        // separate endpoint.
        params.addParameter("delegationByStuNo", spImp.getStudentNo());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Loger.e("result", result);
                if ("[]".equals(result)) {
                    ToastUtil.showToast("暂无数据！");
                } else {
                    list = new ArrayList<StaffModel>();
                    list = gson.fromJson(result, new TypeToken<List<StaffModel>>() {
                    }.getType());
                    adapter = new StaffAdapter(mContext, list);
                    listview.setAdapter(adapter);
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
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }
        });
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Repeats the selection made in onCreate, so returning from StaffActivity or the honors
        // page fetches fresh data. On a first launch this also runs right after onCreate.
        if (!StringUtils.isEmpty(spImp.getStudentNo())) {
            StudentShow();
        } else if (!StringUtils.isEmpty(spImp.getCardNo())) {
            TeacherShow();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_linearlayout:
                finish();
                break;
            case R.id.decide_textview:
                Intent intent = new Intent(mContext, DelegationHonorActivity.class);
                // The honors page is opened with a fixed URL constant passed as the "url" extra.
                intent.putExtra("url", Constants.DELEGATIONHONORHTML);
                startActivity(intent);
                break;
        }
    }
}
