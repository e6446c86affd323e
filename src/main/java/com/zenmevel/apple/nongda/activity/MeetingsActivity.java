/*
 * Shows the current user's meetings and work plans in a list fetched from a server, and opens a
 * detail screen for a tapped item. onCreate binds the views and helpers through initView, makes
 * the status bar translucent, and sets the listeners. onResume calls getData, which posts the
 * stored user id to the meetings URL, parses the JSON array with Gson into meetingList, and sets a
 * new adapter on the list. A tap turns the chosen record back into JSON and hands it to
 * MeetingsRecordActivity.
 */
package com.zenmevel.apple.nongda.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.adapter.MeetingsAdapter;
import com.zenmevel.apple.nongda.custem.Loger;
import com.zenmevel.apple.nongda.dialog.LoadingDialog;
import com.zenmevel.apple.nongda.info.Constants;
import com.zenmevel.apple.nongda.model.MeetingsModel;
import com.zenmevel.apple.nongda.sp.SpImp;
import com.zenmevel.apple.nongda.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 会议及工作计划
 */

public class MeetingsActivity extends AppCompatActivity {
    private ListView meetingslistview; //列表
    private TextView title;  //标题
    private LinearLayout back;  //后退
    private MeetingsAdapter meetingsAdapter;  //会议适配器
    private LoadingDialog loadingDialog;
    private SpImp spImp; // 封装SharedPreferences接口类
    private Gson gson; //解析json
    private List<MeetingsModel> meetingList; //会议列表
    private Context mContext;
    private MeetingsModel meetingRecord;  //会议实体

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meetings);

        // initView has to run before title, back and the listeners are used, because it assigns
        // the views and creates gson, spImp and loadingDialog, which later steps rely on.
        initView();
        initStatusBar();
        title.setText("会议及工作计划");
        back.setOnClickListener(new View.OnClickListener() { //后退

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        meetingslistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes meetingList, the same list the adapter was built from, so
                // the nth row maps to the nth parsed record.
                meetingRecord = meetingList.get(position);
                Intent intent = new Intent(mContext, MeetingsRecordActivity.class);
                // The record is passed as a JSON string under "meetingRecordList", so the
                // receiving screen must parse it back into the same model.
                intent.putExtra("meetingRecordList", gson.toJson(meetingRecord));
                startActivity(intent);
            }
        });
    }

    private void getData() {
        loadingDialog.showLoadingDialog("加载中……");
        RequestParams params = new RequestParams(Constants.GETMEETING_URL);
        params.addParameter("id", spImp.getUser_id());
        params.addParameter("jurisdiction", 2);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
               Loger.e("result",result);
                // Only the exact body "[]" counts as empty; in that case meetingList and the
                // adapter keep whatever they held before.
                if ("[]".equals(result)) {
                    ToastUtil.showToast("暂无数据！");
                } else {
                    meetingList = new ArrayList<>();
                    meetingList = gson.fromJson(result,
                            new TypeToken<List<MeetingsModel>>() {
                            }.getType());
                    // Each successful load builds a fresh adapter over the newly parsed list and
                    // replaces the previous one.
                    meetingsAdapter = new MeetingsAdapter(mContext,meetingList);
                    meetingslistview.setAdapter(meetingsAdapter);
                    meetingsAdapter.notifyDataSetChanged(); // 刷新列表
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(mContext, "数据访问异常,请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // onFinished runs after success, error or cancellation, so the loading dialog
                // shown in getData is closed in every case.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    private void initView() {
        mContext = this;
        loadingDialog = new LoadingDialog(mContext,
                getResources().getIdentifier("MyDialogStyle", "style", getPackageName()));
        spImp = new SpImp(mContext);
        gson = new Gson();
        meetingslistview = (ListView) findViewById(R.id.meetingslistview);
        title = (TextView) findViewById(R.id.title_textview);
        back = (LinearLayout) findViewById(R.id.back_linearlayout);
    }

    /**
     *  改变状态栏为透明
     */
    private void initStatusBar() {
        // 只有在Android 4.4及以上版本才可以使用状态栏透明效果的代码
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // Below KitKat the method returns early and the window keeps its default status bar.
            return;
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading in onResume rather than onCreate fetches on first display and again on each
        // return, for example after coming back from the record screen.
        getData();
    }
}
