/*
 * Fetches the test results of one sports class and lists them. onCreate calls initView to create
 * the context, dialog, Gson and views. Only then does it call getData, which posts the class id
 * taken from the Intent's "Id" extra. A body of exactly "[]" shows a "no data" toast. Any other
 * body is parsed as a JSON array of SportsTestsModel and bound to the list, and onFinished closes
 * the loading dialog.
 */
package com.zenmevel.apple.nongda.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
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
import com.zenmevel.apple.nongda.adapter.SportsTestsAdapter;
import com.zenmevel.apple.nongda.custem.Loger;
import com.zenmevel.apple.nongda.dialog.LoadingDialog;
import com.zenmevel.apple.nongda.info.Constants;
import com.zenmevel.apple.nongda.model.SportsTestsModel;
import com.zenmevel.apple.nongda.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SportsTestsActivity extends AppCompatActivity {

    private Context mContext;
    private Gson gson;
    private LoadingDialog loadingDialog;
    private TextView title;
    private LinearLayout back;
    private ListView sporttestlistview;
    private List<SportsTestsModel> sportsTestList;
    private SportsTestsAdapter sportsTestAdapter;
    /**
     * Filled from the launching Intent's "Id" extra in getData, not from a "sportclassId" extra;
     * it is null if that extra is absent.
     */
    private String sportclassId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sports_tests);
        // Must precede getData, which uses loadingDialog, gson and the list view that initView
        // creates.
        initView();
        initStatusBar();
        getData();
        // Setting the title after getData is harmless because the request is asynchronous and
        // getData returns before any callback runs.
        title.setText("体育测试成绩");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getData() {
        // Shown before the request and closed only in onFinished.
        loadingDialog.showLoadingDialog("加载中……");
        sportclassId = getIntent().getStringExtra("Id");
        RequestParams rp = new RequestParams(Constants.GETSPORTRESULT_URL);
        rp.addParameter("sportclassId", sportclassId);
        x.http().post(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Loger.e("result", result);
                // The whole body is compared as text, so only the exact string "[]" takes the
                // toast branch; for example, "[ ]" goes on to Gson and produces an empty list.
                if ("[]".equals(result)) {
                    ToastUtil.showToast("暂无数据！");
                } else {
                    sportsTestList = new ArrayList<>();
                    // The TypeToken keeps the generic element type, so Gson builds
                    // SportsTestsModel objects rather than untyped maps.
                    sportsTestList = gson.fromJson(result, new TypeToken<List<SportsTestsModel>>(){}.getType());
                    // A fresh adapter is created for each response with the parsed list.
                    sportsTestAdapter = new SportsTestsAdapter(mContext, sportsTestList);
                    sporttestlistview.setAdapter(sportsTestAdapter);
                    sportsTestAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures only raise a toast; the list view keeps any adapter it already had.
                Toast.makeText(mContext, "数据访问异常,请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after both success and error; the isShowing guard skips the dismiss when
                // the dialog is already closed.
                if (loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
        });
    }

    private void initView() {
        // Set first because the LoadingDialog constructor on the next line takes it.
        mContext = this;
        loadingDialog = new LoadingDialog(mContext, getResources().getIdentifier("MyDialogStyle", "style", getPackageName()));
        gson = new Gson();
        title = (TextView) findViewById(R.id.title_textview);
        back = (LinearLayout) findViewById(R.id.back_linearlayout);
        sporttestlistview = (ListView) findViewById(R.id.sporttestlistview);
    }

    /**
     * Leaves the window unchanged below API 19; otherwise sets only the translucent-status flag.
     */
    private void initStatusBar() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
