/*
 * Lists the members of one meeting, whose id arrives as the "meetingId" intent extra. onCreate
 * binds the views and posts that id to the meeting member endpoint straight away. A JSON array
 * reply is parsed with Gson into MeetingKpiModel items and shown through MeetingKpiAdapter. A
 * loading dialog covers the request and is closed in onFinished whatever the outcome.
 */
package com.zenmevel.apple.nongda.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.adapter.MeetingKpiAdapter;
import com.zenmevel.apple.nongda.custem.Loger;
import com.zenmevel.apple.nongda.dialog.LoadingDialog;
import com.zenmevel.apple.nongda.info.Constants;
import com.zenmevel.apple.nongda.model.MeetingKpiModel;
import com.zenmevel.apple.nongda.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MeetingKpiActivity extends AppCompatActivity {
    private LinearLayout back_linearlayout;
    private TextView title_textview;
    private ListView listview;

    private Context mContext;
    private LoadingDialog loadingDialog;
    private Gson gson;
    private MeetingKpiAdapter adapter;
    private String meetingId="";

    private List<MeetingKpiModel> list;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_kpi);
        initStatusBar();
        mContext=this;
        loadingDialog = new LoadingDialog(mContext, mContext.getResources().
                getIdentifier("MyDialogStyle", "style", getPackageName()));
        gson = new Gson();

        // getStringExtra returns null when the extra is absent, which replaces the empty default.
        meetingId=getIntent().getStringExtra("meetingId");

        // Runs before the title is set and before getMembers(), whose callback writes to listview.
        findViewById();
        title_textview.setText("会议成员");

        getMembers();

        back_linearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void findViewById() {
        back_linearlayout=(LinearLayout)findViewById(R.id.back_linearlayout);
        title_textview=(TextView)findViewById(R.id.title_textview);
        listview=(ListView)findViewById(R.id.listview);

    }

    private void getMembers() {
        loadingDialog.showLoadingDialog("加载中……");
        RequestParams params = new RequestParams(Constants.MEETINGKPIS_URL);
        params.addParameter("meetingId",meetingId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network or server errors only show a toast; the list stays as it was.
                Toast.makeText(mContext, "数据访问异常,请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished() {
                if (loadingDialog.isShowing()) loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(String result) {
                Loger.e("result", result);
                // Only the exact text "[]" counts as empty; a reply such as "[ ]" is parsed
                // instead and gives an empty list, so no toast appears.
                if("[]".equals(result)){
                    ToastUtil.showToast("暂无成员！");
                }else {
                    list = new ArrayList<>();
                    list = gson.fromJson(result, new TypeToken<List<MeetingKpiModel>>() {
                    }.getType());
                    // A new adapter is built for each reply and replaces the one on the list view.
                    adapter = new MeetingKpiAdapter(mContext, list);
                    listview.setAdapter(adapter);
                }
            }
        });
    }

    private void initStatusBar() {
        //当系统版本为4.4或者4.4以上时可以使用沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        }
    }
}
