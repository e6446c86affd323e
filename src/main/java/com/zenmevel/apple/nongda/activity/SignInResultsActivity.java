/*
 * Shows the logged-in student's attendance summary from the server, plus a fixed text block
 * explaining the attendance rules. onCreate sets up the loading dialog, the stored-preferences
 * helper and Gson, binds the views, fills the title and rules text, and then calls getPost.
 * getPost posts the stored student number and, when the reply's message is "yes", writes the count
 * and score fields into the text views. Tapping a list row turns that row's date list into JSON
 * and passes it to SignInInfoActivity under the "riqiList" key.
 */
package com.zenmevel.apple.nongda.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.adapter.SignInResultsAdapter;
import com.zenmevel.apple.nongda.custem.Loger;
import com.zenmevel.apple.nongda.dialog.LoadingDialog;
import com.zenmevel.apple.nongda.info.Constants;
import com.zenmevel.apple.nongda.model.SignInResultsModel;
import com.zenmevel.apple.nongda.sp.SpImp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SignInResultsActivity extends AppCompatActivity {

    private LinearLayout back;
    private TextView title, name_textview, studentno_textview, score_textview, kpi_textview,
            early_textview, ask_textview, leave_textview, remark_textview, late_textview;
    private SignInResultsAdapter mAdapter;
    private ListView qdlistview ;
    private Context mContext;
    private Gson gson;
    private List<SignInResultsModel> modelList;
    private LoadingDialog loadingDialog;
    private SpImp spImp;
    private List<SignInResultsModel.DateBean> riqiList;
    /**
     * Fixed rules text shown as-is in remark_textview; nothing in this class parses it or uses it
     * in a calculation.
     */
    private String remark = "考勤说明:\n①全勤且无迟到早退者，既得15分;\n②旷课1次扣2分;\n③迟到或早退1次扣1分;\n④缺课（含旷课、私假、公假、病假等）累计达总学时1/3及其以上者（5次课），取消考试资格，参加重新学习;\n⑤记录分:上课下课全出勤，每次课得2记录分。迟到、早退每次课得1记录分。请假、旷课0记录分。考勤分满分15，对应记录分32。记录分<22时，考勤分=-1请努力上课,避免重修。记录分=22时，以后每次出勤会增加考勤分数。记录分最大值32,考勤满分15";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin_results);
        mContext = this;
        // The dialog style is looked up by name at runtime, so renaming the MyDialogStyle style
        // resource breaks this lookup without any build error.
        loadingDialog = new LoadingDialog(mContext, getResources().getIdentifier("MyDialogStyle", "style", getPackageName()));
        spImp = new SpImp(mContext);
        gson = new Gson();
        // Binding must come before the listener and setText calls below, because those fields stay
        // null until it runs.
        findViewById();
        ImmersionBar.with(this).init();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignInResultsActivity.this.finish();
            }
        });
        title.setText("签到记录查询");
        remark_textview.setText(remark);

        // The request is asynchronous, so onCreate returns before any server data is shown.
        getPost();

        qdlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The empty list is replaced at once by the tapped model's own date list on the
                // next line.
                riqiList = new ArrayList<>();
                riqiList = modelList.get(position).getTestDate();

                Intent intent = new Intent(mContext, SignInInfoActivity.class);
                // The list is passed as a JSON string, so the receiving screen must read the same
                // "riqiList" key and parse it back.
                intent.putExtra("riqiList", gson.toJson(riqiList));
                startActivity(intent);

            }
        });
    }

    /**
     * This private method takes no argument, so it does not clash with Activity.findViewById(int),
     * which it calls for each view.
     */
    private void findViewById() {
        back = (LinearLayout) findViewById(R.id.back_linearlayout);
        title = (TextView) findViewById(R.id.title_textview);
        qdlistview = (ListView) findViewById(R.id.qdlistview);
        name_textview = (TextView) findViewById(R.id.name_textview);
        studentno_textview = (TextView) findViewById(R.id.studentno_textview);
        score_textview = (TextView) findViewById(R.id.score_textview);
        kpi_textview = (TextView) findViewById(R.id.kpi_textview);
        remark_textview = (TextView) findViewById(R.id.remark_textview);

        late_textview = (TextView) findViewById(R.id.late_textview);
        early_textview = (TextView) findViewById(R.id.early_textview);
        ask_textview = (TextView) findViewById(R.id.ask_textview);
        leave_textview = (TextView) findViewById(R.id.leave_textview);
    }


    private void getPost() {
        // The dialog opens before the request starts and is closed only in onFinished.
        loadingDialog.showLoadingDialog("加载中……");
        RequestParams params = new RequestParams(Constants.SIGNRECORD_URL);
        // The student number stored by SpImp is the only parameter sent.
        params.addParameter("studentNo", spImp.getStudentNo());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Loger.e("result", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Name and number come from local storage and are filled in whenever the reply
                    // parses as JSON, whatever its message.
                    name_textview.setText(spImp.getName());
                    studentno_textview.setText(spImp.getStudentNo());
                    String message = jsonObject.getString("message");
                    // Counts are filled only when the message is "yes"; if a key is missing,
                    // getString throws, and the fields after it keep their layout text.
                    if ("yes".equals(message)) {
                        // Each server value gets a unit suffix, so a scScore of "12" shows as
                        // "12次", while attendScore gets "分" instead.
                        score_textview.setText(jsonObject.getString("scScore") + "次");
                        kpi_textview.setText(jsonObject.getString("attendScore") + "分");

                        late_textview.setText(jsonObject.getString("chi") + "次");
                        early_textview.setText(jsonObject.getString("tui") + "次");
                        ask_textview.setText(jsonObject.getString("jia") + "次");
                        leave_textview.setText(jsonObject.getString("kuang") + "次");
                    }

                } catch (JSONException e) {
                    // A malformed reply is only printed; the user gets no message, and the name
                    // and number may stay unset.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("ex", ex.toString());
                // Network or server failures show a short toast in addition to the log line.
                Toast.makeText(mContext, "服务器异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished follows success, error and cancel alike, so the dialog is closed in
                // every case; the isShowing check skips a dialog that is already gone.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }


        });
    }
}
