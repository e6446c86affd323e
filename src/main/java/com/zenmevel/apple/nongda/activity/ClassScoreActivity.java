/*
 * Shows each student of one sports class with their score for a single assessment item. It lets
 * the teacher open EditClassScoreActivity to enter a score that is still missing. The launching
 * screen supplies the class id and the item title. The title sets the header text, picks the type
 * code in initData, is handed to the adapter, and decides which score field the click handler
 * checks. Scores are fetched by getClassScore from onResume, so the list loads on first show and
 * reloads whenever the screen comes back, and also from onActivityResult when the editor returns
 * data.
 */
package com.zenmevel.apple.nongda.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.zenmevel.apple.nongda.adapter.ClassScoreAdapter;
import com.zenmevel.apple.nongda.custem.Loger;
import com.zenmevel.apple.nongda.dialog.EditRecordDialog;
import com.zenmevel.apple.nongda.dialog.LoadingDialog;
import com.zenmevel.apple.nongda.info.Constants;
import com.zenmevel.apple.nongda.model.ClassScoreModel;
import com.zenmevel.apple.nongda.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 课程评价 成绩 录入
 */
public class ClassScoreActivity extends AppCompatActivity {
    private Context mContext;
    private LinearLayout back_linearlayout;
    private TextView title_textview, decide_textview;
    private ListView listview;
    private ClassScoreAdapter adapter;
    //接口调用相关
    private Gson gson;
    private LoadingDialog loadingDialog;
    /**
     * Filled from the server reply; list rows map to it by position, so a tap is only meaningful
     * after a successful load.
     */
    private List<ClassScoreModel> list;
    /**
     * Both default to empty strings but are overwritten from the launching intent in initData.
     */
    private String sportclassId = "";
    private String title = "";
    /**
     * Integer code chosen from title in initData; it stays 0 when the title matches none of the
     * cases.
     */
    private int type;
    private EditRecordDialog dialog;
    /**
     * Collects one map per student added by editClassScore; created empty in initData.
     */
    private List<Map<String, Object>> mapList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_score);
        mContext = this;
        findViewById();
        // Applied before data loading; it only changes the window flags.
        initStatusBar();
        setListener();
        // initData must run after findViewById because it writes the title into title_textview.
        initData();
    }

    private void findViewById() {
        back_linearlayout = (LinearLayout) findViewById(R.id.back_linearlayout);
        title_textview = (TextView) findViewById(R.id.title_textview);
        decide_textview = (TextView) findViewById(R.id.decide_textview);
        listview = (ListView) findViewById(R.id.listview);
    }

    private void setListener() {
        back_linearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        decide_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each branch checks the score field that matches the current title, and a value
                // above zero counts as an existing score: a reachingEvaluate of 85.0 shows the
                // "已有成绩！" toast, while 0.0 opens the editor.
                if ("达标评价".equals(title)) {
                    if (list.get(position).getReachingEvaluate() > 0.0) {
                        ToastUtil.showToast("已有成绩！");
                    } else {
                        Intent intent = new Intent(mContext, EditClassScoreActivity.class);
                        intent.putExtra("title", title);//课程评分项目标题
                        intent.putExtra("sex", list.get(position).getSex());//性别
                        intent.putExtra("sportclassId", sportclassId);//班级编号
                        intent.putExtra("studentNo", list.get(position).getStudentNo());//学号
                        intent.putExtra("name",list.get(position).getStuName());
                        // Request code 0 is the value onActivityResult matches to reload the
                        // scores after editing.
                        startActivityForResult(intent, 0);
                    }
                } else if ("技术评价".equals(title)) {
                    if (list.get(position).getTechnologyEvaluate() > 0.0) {
                        ToastUtil.showToast("已有成绩！");
                    } else {
                        Intent intent = new Intent(mContext, EditClassScoreActivity.class);
                        intent.putExtra("title", title);//课程评分项目标题
                        intent.putExtra("sex", list.get(position).getSex());//性别
                        intent.putExtra("sportclassId", sportclassId);//班级编号
                        intent.putExtra("studentNo", list.get(position).getStudentNo());//学号
                        intent.putExtra("name",list.get(position).getStuName());
                        startActivityForResult(intent, 0);
                    }
                } else if ("50米跑".equals(title)) {
                    // This score is held as a string and parsed first. Double.parseDouble throws
                    // NullPointerException on null and NumberFormatException on text that is not a
                    // number, such as "".
                    if (Double.parseDouble(list.get(position).getMeterDash()) > 0.0) {
                        ToastUtil.showToast("已有成绩！");
                    } else {
                        Intent intent = new Intent(mContext, EditClassScoreActivity.class);
                        intent.putExtra("title", title);//课程评分项目标题
                        intent.putExtra("sex", list.get(position).getSex());//性别
                        intent.putExtra("sportclassId", sportclassId);//班级编号
                        intent.putExtra("studentNo", list.get(position).getStudentNo());//学号
                        intent.putExtra("name",list.get(position).getStuName());
                        startActivityForResult(intent, 0);
                    }
                } else if ("立定跳远".equals(title)) {
                    if (Double.parseDouble(list.get(position).getStandingLongJump()) > 0.0) {
                        ToastUtil.showToast("已有成绩！");
                    } else {
                        Intent intent = new Intent(mContext, EditClassScoreActivity.class);
                        intent.putExtra("title", title);//课程评分项目标题
                        intent.putExtra("sex", list.get(position).getSex());//性别
                        intent.putExtra("sportclassId", sportclassId);//班级编号
                        intent.putExtra("studentNo", list.get(position).getStudentNo());//学号
                        intent.putExtra("name",list.get(position).getStuName());
                        startActivityForResult(intent, 0);
                    }
                } else if ("30秒跳绳".equals(title)) {
                    if (Double.parseDouble(list.get(position).getRopeSkipping()) > 0.0) {
                        ToastUtil.showToast("已有成绩！");
                    } else {
                        Intent intent = new Intent(mContext, EditClassScoreActivity.class);
                        intent.putExtra("title", title);//课程评分项目标题
                        intent.putExtra("sex", list.get(position).getSex());//性别
                        intent.putExtra("sportclassId", sportclassId);//班级编号
                        intent.putExtra("studentNo", list.get(position).getStudentNo());//学号
                        intent.putExtra("name",list.get(position).getStuName());
                        startActivityForResult(intent, 0);
                    }
                } else if ("课堂表现评价".equals(title)) {
                    if (Double.parseDouble(list.get(position).getProcessEvaluate()) > 0.0) {
                        ToastUtil.showToast("已有成绩！");
                    } else {
                        Intent intent = new Intent(mContext, EditClassScoreActivity.class);
                        intent.putExtra("title", title);//课程评分项目标题
                        intent.putExtra("sex", list.get(position).getSex());//性别
                        intent.putExtra("sportclassId", sportclassId);//班级编号
                        intent.putExtra("studentNo", list.get(position).getStudentNo());//学号
                        intent.putExtra("name",list.get(position).getStuName());
                        startActivityForResult(intent, 0);
                    }
                } else if ("冰上/理论课评价".equals(title)) {
                    if (Double.parseDouble(list.get(position).getTheoryEvaluate()) > 0.0) {
                        ToastUtil.showToast("已有成绩！");
                    } else {
                        Intent intent = new Intent(mContext, EditClassScoreActivity.class);
                        intent.putExtra("title", title);//课程评分项目标题
                        intent.putExtra("sex", list.get(position).getSex());//性别
                        intent.putExtra("sportclassId", sportclassId);//班级编号
                        intent.putExtra("studentNo", list.get(position).getStudentNo());//学号
                        intent.putExtra("name",list.get(position).getStuName());
                        startActivityForResult(intent, 0);
                    }
                }
            }
        });
    }

    private void initData() {
        // The dialog theme is resolved by name; getIdentifier returns 0 when no style of that name
        // exists.
        loadingDialog = new LoadingDialog(mContext, getResources().getIdentifier("MyDialogStyle", "style", getPackageName()));
        gson = new Gson();
        // Both extras come from the launching intent; title must be present, because a Java switch
        // on a null String throws NullPointerException.
        sportclassId = getIntent().getStringExtra("sportclassId");
        title = getIntent().getStringExtra("title");
        mapList = new ArrayList<>();
        title_textview.setText(title);
        // Maps the label to its integer code: for example, "50米跑" gives 3 and "冰上/理论课评价" gives 8,
        // while an unknown label leaves type unchanged.
        switch (title) {
            case "达标评价":
                type = 7;
                break;
            case "技术评价":
                type = 6;
                break;
            case "50米跑":
                type = 3;
                break;
            case "立定跳远":
                type = 1;
                break;
            case "30秒跳绳":
                type = 2;
                break;
            case "课堂表现评价":
                type = 4;
                break;
            case "冰上/理论课评价":
                type = 8;
                break;
        }
    }

    /**
     * 查询课程评价信息
     */
    private void getClassScore() {
        // The loading dialog is shown again on each refresh and closed in onFinished.
        loadingDialog.showLoadingDialog("加载中……");
        RequestParams params = new RequestParams(Constants.CLASSSCOREINFO_URL);
        // The class id is posted as sportsClassId, and the reply is parsed as a JSON array of
        // per-student score rows.
        params.addParameter("sportsClassId", sportclassId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Loger.e("result", result);
                // Only the exact text "[]" counts as empty; in that case the previous list and
                // adapter stay in place and a toast is shown.
                if (!"[]".equals(result)) {
                    list = new ArrayList<>();
                    list = gson.fromJson(result, new TypeToken<List<ClassScoreModel>>() {
                    }.getType());
                    // A new adapter is built on each successful load, replacing any earlier one,
                    // and receives the title along with the rows.
                    adapter = new ClassScoreAdapter(mContext, list, title);
                    listview.setAdapter(adapter);
                } else {
                    ToastUtil.showToast("暂无数据！");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures are only logged, leaving the last loaded rows on screen.
                Loger.e("ex", ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished follows success, error or cancellation, so the dialog is closed
                // whichever way the request ends.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Appends a map for the student at position with type 0, the student number, the sex parsed as
     * an int and updateScore "0". The sex string must be a decimal integer, or Integer.parseInt
     * throws NumberFormatException.
     */
    private void editClassScore(int position) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", 0);
        map.put("qstudentNo", list.get(position).getStudentNo());
        map.put("stusex", Integer.parseInt(list.get(position).getSex()));
        map.put("updateScore", "0");
        mapList.add(map);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent skips the reload here, so the editor must return an intent for
        // request code 0 to trigger this refresh; onResume also fetches when this screen becomes
        // visible again.
        if (data != null) {
            switch (requestCode) {
                case 0:
                    getClassScore();//刷新界面
                    break;
            }
        }
    }

    /**
     * Below KitKat the window is left unchanged; from KitKat on, the status bar is made
     * translucent.
     */
    private void initStatusBar() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate on first show and again on every return from another screen, so the
        // score list is reloaded each time.
        getClassScore();
    }
}
