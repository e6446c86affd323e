/*
 * Shows the logged-in student's online quiz score. On create it reads the student number and id
 * from SpImp and posts the id to the results URL. The reply's stuScore is then shown with a "分"
 * suffix next to the student number. A loading dialog covers the request and is closed when the
 * request finishes, and the back row closes the screen.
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
import android.widget.TextView;
import android.widget.Toast;

import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.dialog.LoadingDialog;
import com.zenmevel.apple.nongda.info.Constants;
import com.zenmevel.apple.nongda.sp.SpImp;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ExaminationResultsActivity extends AppCompatActivity {
    private LoadingDialog loadingDialog;
    private Context mContext;

    /**
     * Read on create but shown only once a score reply has been parsed.
     */
    private String stuNo;
    private int stuId;

    private LinearLayout back;
    private TextView title, xuehao, chengji;

    private SpImp spImp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examination_results);
        mContext = this;
        loadingDialog = new LoadingDialog(mContext, getResources().getIdentifier("MyDialogStyle", "style", getPackageName()));
        spImp = new SpImp(mContext);

        back = (LinearLayout) findViewById(R.id.back_linearlayout);
        title = (TextView) findViewById(R.id.title_textview);
        title.setText("在线答题成绩查询");
        xuehao = (TextView) findViewById(R.id.xuehao);
        chengji = (TextView) findViewById(R.id.chengji);

        initStatusBar();

        stuNo = spImp.getStudentNo();
        Log.e("学号", stuNo);
        stuId = spImp.getUser_id();
        //点击之后返回上一页
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Runs after stuId is read, since the request sends it.
        getPost();


    }

    private void getPost() {
        loadingDialog.showLoadingDialog("加载中……");
        RequestParams params = new RequestParams(Constants.EXAMINATIONRESULTS_URL);
        // The stored user id is sent under the name "studentId".
        params.addParameter("studentId", stuId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Read as a string, so the score appears exactly as the server formats it. If
                    // the key is missing, the exception leaves both labels unchanged.
                    String json_chenji = jsonObject.getString("stuScore");
                    chengji.setText(json_chenji + "分");
                    xuehao.setText(stuNo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnSaveInstanceState) {
                // On a failed request, only a toast is shown and both labels keep their layout
                // text.
                Log.e("ex", ex.toString());
                Toast.makeText(mContext, "服务器异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after success or error, so the loading dialog closes either way.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

            }
        });
    }

    private void initStatusBar() {
        // Same rule as the exam screen: the translucent status bar is set only on KitKat and
        // later.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
