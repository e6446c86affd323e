/*
 * On creation it reads the class id and item name from its intent, maps the name to a numeric type
 * code, and stores both in the shared EditRecordModel. It then loads that class's records for the
 * type from the server and shows them through EditAllScoreAdapter, which is handed this activity
 * so it can reach model. Saving posts the whole model as JSON and closes the screen only when the
 * server answers "yes". Both requests share one LoadingDialog, shown when the request starts and
 * dismissed in onFinished.
 */
package com.zenmevel.apple.nongda.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.adapter.EditAllScoreAdapter;
import com.zenmevel.apple.nongda.custem.Loger;
import com.zenmevel.apple.nongda.dialog.LoadingDialog;
import com.zenmevel.apple.nongda.info.Constants;
import com.zenmevel.apple.nongda.model.EditRecordModel;
import com.zenmevel.apple.nongda.model.RecordByTypeModel;
import com.zenmevel.apple.nongda.utils.ToastUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 统一录入成绩: one scoring item ("title") for every student of the class "sportclassId". EditAllScoreAdapter
 * collects the typed scores in model, which is sent whole on save.
 */
public class EditAllClassScoreActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout back_linearlayout;
    private TextView title_textview, cancel_textview, save_textview;
    private ListView listview;
    private Context mContext;
    private Gson gson;
    private LoadingDialog loadingDialog;
    private EditAllScoreAdapter adapter;
    private List<RecordByTypeModel> list;
    private String sportclassId = "";
    private String title = "";
    /**
     * Stays 0 when the title matches no case of the switch; 0 is then sent in the query and stored
     * in the model. No name maps to 5.
     */
    private int type;
    /**
     * Public and created with the activity, so the adapter can add entries before any save.
     * onClick sends it only when its score list holds at least one entry.
     */
    public EditRecordModel model = new EditRecordModel();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editall_class_score);
        mContext = this;
        ImmersionBar.with(this).init();
        gson = new Gson();
        loadingDialog = new LoadingDialog(mContext, getResources()
                .getIdentifier("MyDialogStyle", "style", getPackageName()));
        sportclassId = getIntent().getStringExtra("sportclassId");
        // A missing "title" extra gives null, and a switch on a null String throws
        // NullPointerException, so every caller must pass it.
        title = getIntent().getStringExtra("title");
        // The same item codes as EditClassScoreActivity and ClassScoreActivity.
        switch (title) {
            case "立定跳远":
                type = 1;
                break;
            case "30秒跳绳":
                type = 2;
                break;
            case "50米跑":
                type = 3;
                break;
            case "课堂表现评价":
                type = 4;
                break;
            case "技术评价":
                type = 6;
                break;
            case "达标评价":
                type = 7;
                break;
            case "冰上/理论课评价":
                type = 8;
                break;
        }
        // Set before the request, so the model already carries the class and type when the adapter
        // adds scores.
        model.setSportclassId(sportclassId);
        model.setType(type);

        back_linearlayout = findViewById(R.id.back_linearlayout);
        title_textview = findViewById(R.id.title_textview);
        listview = findViewById(R.id.listview);
        cancel_textview = findViewById(R.id.cancel_textview);
        save_textview = findViewById(R.id.save_textview);
        title_textview.setText(title);
        back_linearlayout.setOnClickListener(this);
        cancel_textview.setOnClickListener(this);
        save_textview.setOnClickListener(this);
        getScores();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_linearlayout:
            case R.id.cancel_textview:
                finish();
                break;
            case R.id.save_textview:
                // Only a non-empty score list is submitted. With no score typed, the size is 0:
                // the toast asks for scores and nothing is sent.
                if (model.getScorelist().size() > 0) {
                    saveScores();
                } else {
                    ToastUtil.showToast("请输入学生成绩！");
                }
                break;
        }
    }

    /**
     * Posts sportclassId and type. Only the exact body "[]" counts as empty and just shows a
     * toast. Any other body goes to Gson; "[ ]", for example, parses to an empty list. A new
     * adapter then replaces any earlier one.
     */
    private void getScores() {
        loadingDialog.showLoadingDialog("加载中……");
        RequestParams params = new RequestParams(Constants.CLASSSCOREBYTYPE);
        params.addParameter("sportclassId", sportclassId);
        params.addParameter("type", type);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Loger.e("result", result);
                if ("[]".equals(result)) {
                    ToastUtil.showToast("暂无数据！");
                } else {
                    list = gson.fromJson(result, new TypeToken<List<RecordByTypeModel>>() {
                    }.getType());
                    adapter = new EditAllScoreAdapter(mContext, list, title, EditAllClassScoreActivity.this);
                    listview.setAdapter(adapter);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Loger.e("ex", ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error or cancel alike, so the dialog
                // closes on every path; isShowing avoids a second dismiss.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Gson serialises the whole model into one "json" parameter. The reply must be a JSON object
     * with a "message" string. "yes" shows success and finishes the activity. Any other value
     * keeps the screen open with a failure toast. A reply that is not such an object throws
     * JSONException, which is only printed, so the user sees no toast.
     */
    private void saveScores() {
        loadingDialog.showLoadingDialog("提交中……");
        RequestParams params = new RequestParams(Constants.INPUTCLASSALLSCORE);
        params.addParameter("json", gson.toJson(model));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Loger.e("result", result);
                try {
                    if ("yes".equals(new JSONObject(result).getString("message"))) {
                        ToastUtil.showToast("成绩录入成功！");
                        finish();
                    } else {
                        ToastUtil.showToast("成绩录入失败，请稍后尝试！！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network errors are only logged. No toast is shown, and the screen stays open
                // with the scores already typed.
                Loger.e("ex", ex.toString());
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
}
