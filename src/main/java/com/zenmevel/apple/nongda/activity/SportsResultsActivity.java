/*
 * Shows one student's sports scores: each item's raw result with its points, plus a total. When
 * the saved status is "1", the student comes from stored login data; for any other status it comes
 * from the "studentNo" and "studentName" intent extras. getPost sends the student number and
 * parses the reply into a ClassScoreModel. Its fields are written into the text views with their
 * units, and the loading dialog closes when the request ends.
 */
package com.zenmevel.apple.nongda.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.custem.Loger;
import com.zenmevel.apple.nongda.dialog.LoadingDialog;
import com.zenmevel.apple.nongda.info.Constants;
import com.zenmevel.apple.nongda.model.ClassScoreModel;
import com.zenmevel.apple.nongda.model.SportsResultsModel;
import com.zenmevel.apple.nongda.sp.SpImp;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SportsResultsActivity extends AppCompatActivity {

    private TextView studentno_textview;
    private TextView name_textview;
    private TextView beup_textview;
    private TextView fifty_textview;
    private TextView thirty_textview;
    private TextView ice_textview;
    private TextView technology_textview;
    private TextView jump_textview;
    private TextView display_textview;
    private TextView answer_textview;
    private TextView kpi_textview;
    private TextView title;
    private LinearLayout back;
    private Context mContext;
    private List<String> subject;//存储体育科目
    private SpImp spImp;
    private TextView beup_TextView;
    private TextView fifty_TextView;
    private TextView thirty_TextView;
    private TextView ice_TextView;
    private TextView technology_TextView;
    private TextView jump_TextView;
    private TextView display_TextView;
    private TextView answer_TextView;
    private LinearLayout score_view;
    private TextView score_textview;
    private Gson gson;
    private SportsResultsModel model;
    private LoadingDialog loadingDialog;
    private String studentNo;
    private String studentName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sports_results);
        gson = new Gson();
        mContext = this;
        // Applies the ImmersionBar library's status-bar setup to this activity.
        ImmersionBar.with(this).init();
        // getIdentifier finds the dialog style by name at run time and returns 0 if no such style
        // exists.
        int theme = getResources().getIdentifier("MyDialogStyle", "style", getPackageName());//加载主题
        loadingDialog = new LoadingDialog(mContext, theme);
        spImp = new SpImp(mContext);
        back = (LinearLayout) findViewById(R.id.back_linearlayout);
        title = (TextView) findViewById(R.id.title_textview);
        // Must run before the student fields are written below, because it fills
        // studentno_textview and name_textview.
        findViewById();
        // With status "1" the number and name come from SpImp; any other status reads them from
        // the extras, which are null if the caller did not set them.
        if (spImp.getStatus().equals("1")) {
            studentNo = spImp.getStudentNo();
            studentName = spImp.getName();
        } else {
            Intent intent = getIntent();
            studentNo = intent.getStringExtra("studentNo");
            studentName = intent.getStringExtra("studentName");
        }
        studentno_textview.setText(studentNo);
        name_textview.setText(studentName);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                //返回上一层
            }
        });
        title.setText("体育成绩查询");

        //获取成绩
        getPost();
    }

    /**
     * 获取成绩
     */
    private void getPost() {
        // The dialog stays up until onFinished, which runs after success, error or cancellation.
        loadingDialog.showLoadingDialog("加载中……");
        RequestParams params = new RequestParams(Constants.SPORTSRESULTS_URL);
        params.addParameter("studentNo", studentNo);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Loger.e("result",result);
                // The reply is read as one JSON object of type ClassScoreModel, and its getters
                // supply every value shown below.
                ClassScoreModel model = gson.fromJson(result,new TypeToken<ClassScoreModel>(){}.getType());
                beup_textview.setText(model.getReachingEvaluate() + "分");
                // Timed and measured items show the raw value followed by the points: a meter
                // score of 8.2 and a dash value of 90 give "8.2秒 | 90分" (seconds, then points).
                // Rope skipping uses 次 (a count) and the long jump uses 米 (metres) in the same
                // way.
                fifty_textview.setText(model.getMeterScore() + "秒 | " + model.getMeterDash() + "分");
                thirty_textview.setText(model.getRopeSkippingScore() + "次 | " + model.getRopeSkipping() + "分");
                ice_textview.setText(model.getTheoryEvaluate() + "分");
                technology_textview.setText(model.getTechnologyEvaluate() + "分");
                jump_textview.setText(model.getStandingLongJumpScore() + "米 | " + model.getStandingLongJump() + "分");
                display_textview.setText(model.getProcessEvaluate() + "分");
                answer_textview.setText(model.getStudentAllScore() + "分");
                kpi_textview.setText(model.getAttendancePoints() + "分");
                Loger.e(model.getAttendancePoints()+"=======");
                // The total comes from the server through getTotal() and is not summed here.
                score_textview.setText(model.getTotal() + "分");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Loger.e(ex.toString());
                // Besides logging, tells the user the server failed ("服务器异常"); the score fields
                // keep their layout text.
                Toast.makeText(mContext, "服务器异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Dismisses only a dialog that is still showing, whichever way the request ended.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Private no-argument overload; the calls inside it resolve to Activity.findViewById(int). It
     * looks up every score view, including the capitalised label views and score_view.
     */
    private void findViewById() {
        studentno_textview = (TextView) findViewById(R.id.studentno_textview);
        name_textview = (TextView) findViewById(R.id.name_textview);
        beup_textview = (TextView) findViewById(R.id.beup_textview);
        fifty_textview = (TextView) findViewById(R.id.fifty_textview);
        thirty_textview = (TextView) findViewById(R.id.thirty_textview);
        ice_textview = (TextView) findViewById(R.id.ice_textview);
        technology_textview = (TextView) findViewById(R.id.technology_textview);
        jump_textview = (TextView) findViewById(R.id.jump_textview);
        display_textview = (TextView) findViewById(R.id.display_textview);
        answer_textview = (TextView) findViewById(R.id.answer_textview);
        kpi_textview = (TextView) findViewById(R.id.kpi_textview);
        beup_TextView = (TextView) findViewById(R.id.beup_TextView);
        fifty_TextView = (TextView) findViewById(R.id.fifty_TextView);
        thirty_TextView = (TextView) findViewById(R.id.thirty_TextView);
        ice_TextView = (TextView) findViewById(R.id.ice_TextView);
        technology_TextView = (TextView) findViewById(R.id.technology_TextView);
        jump_TextView = (TextView) findViewById(R.id.jump_TextView);
        display_TextView = (TextView) findViewById(R.id.display_TextView);
        answer_TextView = (TextView) findViewById(R.id.answer_TextView);
        score_view = (LinearLayout) findViewById(R.id.score_view);
        score_textview = (TextView) findViewById(R.id.score_textview);
    }
}
