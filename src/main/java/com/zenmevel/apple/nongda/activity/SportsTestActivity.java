/*
 * Loads and shows the signed-in student's sports test results. onCreate binds the header text
 * views and the list, then calls getPost, which posts the stored user id to the test-results URL.
 * On success the response fills the name, number, sex and grade header. It then either shows a "no
 * scores" toast or binds the result list to a SportsTestAdapter. A loading dialog covers the
 * request and is dismissed in onFinished, whether the request succeeds or fails.
 */
package com.zenmevel.apple.nongda.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.adapter.SportsTestAdapter;
import com.zenmevel.apple.nongda.custem.Loger;
import com.zenmevel.apple.nongda.dialog.LoadingDialog;
import com.zenmevel.apple.nongda.info.Constants;
import com.zenmevel.apple.nongda.model.SportsTestModel;
import com.zenmevel.apple.nongda.sp.SpImp;
import com.zenmevel.apple.nongda.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SportsTestActivity extends AppCompatActivity {

    private Context mContext;
    private TextView stuname;
    private TextView stuno;
    private TextView stusex;
    private TextView stugrade;
    private LoadingDialog loadingDialog;
    private Gson gson;
    private SportsTestAdapter adapter;
    private List<SportsTestModel.ListBean> list;
    private SpImp spImp;
    private LinearLayout back;
    private TextView title;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sports_test);
        mContext = this;
        // The dialog style is looked up by name at runtime; getIdentifier returns 0 if no style
        // with that name exists in this package.
        loadingDialog = new LoadingDialog(mContext, getResources().getIdentifier("MyDialogStyle", "style", getPackageName()));
        // Supplies the stored user id that getPost sends as "studentId".
        spImp = new SpImp(mContext);
        back = (LinearLayout) findViewById(R.id.back_linearlayout);
        title = (TextView) findViewById(R.id.title_textview);
        listView = (ListView) findViewById(R.id.listview);
        stuname = (TextView) findViewById(R.id.stuname);
        stuno = (TextView) findViewById(R.id.stuno);
        stusex = (TextView) findViewById(R.id.stusex);
        stugrade = (TextView) findViewById(R.id.stugrade);
        initStatusBar();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setText("体育测试成绩查询");
        // Created before getPost because the success callback parses the response with it.
        gson = new Gson();
        // Called last so every view, the dialog and gson are ready before any callback can touch
        // them.
        getPost();
    }

    private void getPost() {
        // Shown before the request starts; onFinished is the only place that closes it.
        loadingDialog.showLoadingDialog("加载中……");
        RequestParams rp = new RequestParams(Constants.SPORTSTEST_URL);
        rp.addParameter("studentId", spImp.getUser_id());
        x.http().post(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Loger.e("result", result);
                try {
                    // The body is parsed twice: org.json gives raw access to the "list" field for
                    // the emptiness check, and Gson maps the whole object onto SportsTestModel for
                    // display.
                    final JSONObject obj = new JSONObject(result);
                    SportsTestModel model = gson.fromJson(result, new TypeToken<SportsTestModel>() {
                    }.getType());
                    // The student header is filled before the list check, so it still shows when
                    // the student has no scores.
                    stuname.setText(model.getName());
                    stuno.setText(model.getStudentNo());
                    // Only the exact string "1" shows the male label; any other sex value shows
                    // the female label.
                    if (model.getSex().equals("1")) {
                        stusex.setText("男");
                    } else {
                        stusex.setText("女");
                    }
                    stugrade.setText(model.getGradeId());
                    // getString on a JSON array returns its serialized text, so an empty array
                    // yields "[]". A missing "list" key throws JSONException, which is caught
                    // below after the header has already been filled.
                    String list = obj.getString("list");
                    if ("[]".equals(list)) {
                        ToastUtil.showToast("暂无成绩！");
                    } else {
                        SportsTestActivity.this.list = new ArrayList<SportsTestModel.ListBean>();
                        SportsTestActivity.this.list = model.getList();
                        // A new adapter is built for each response and handed the model's list
                        // directly.
                        adapter = new SportsTestAdapter(mContext, SportsTestActivity.this.list);
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("错误", ex.toString());
                // Network or server failures only produce a toast; the header and list keep
                // whatever they showed before.
                Toast.makeText(mContext, "服务器异常", Toast.LENGTH_SHORT).show();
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

    /**
     * Same status-bar setup as the other activities: no change before API 19, otherwise the
     * translucent-status bit is set alone.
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
