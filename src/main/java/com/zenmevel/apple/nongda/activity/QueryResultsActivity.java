/*
 * Builds the grades menu for the logged-in teacher. On creation it posts the stored user id to the
 * results endpoint and keeps the parsed reply in gradeList. Each of the four buttons then
 * serializes that list to JSON and opens its own activity with it. If no list has arrived yet, or
 * the reply held no classes, the buttons show a toast instead of opening anything. initView must
 * run first, because it creates the context, dialog and Gson instance that SpImp and getData rely
 * on.
 */
package com.zenmevel.apple.nongda.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.custem.Loger;
import com.zenmevel.apple.nongda.dialog.LoadingDialog;
import com.zenmevel.apple.nongda.info.Constants;
import com.zenmevel.apple.nongda.model.GradeModel;
import com.zenmevel.apple.nongda.sp.SpImp;
import com.zenmevel.apple.nongda.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class QueryResultsActivity extends AppCompatActivity {
    private LinearLayout back, btn_qd, btn_tycs, btn_dt, btn_ty;
    private TextView title;
    private Context mContext;
    /**
     * Stays null until a successful reply is parsed, and stays null if the request fails, so the
     * click handlers check for null as well as for emptiness.
     */
    private List<GradeModel> gradeList;
    private SpImp spImp;
    private LoadingDialog loadingDialog;
    private Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.antivity_query_results);
        // The order matters: initView sets mContext, loadingDialog and gson, and SpImp and getData
        // both read them, so moving this call later would hand them nulls.
        initView();
        initStatusBar();
        spImp = new SpImp(mContext);
        getData();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_qd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null list means the request failed or is still pending, and an empty list
                // means the server answered "[]"; either case shows the same toast and opens
                // nothing.
                if (gradeList != null && gradeList.size() > 0) {
                    Intent intent = new Intent(mContext, SignInActivity.class);
                    // The list goes across as a JSON string under the key "gradeList", so the
                    // receiving activity has to parse it back into GradeModel objects.
                    intent.putExtra("gradeList", gson.toJson(gradeList));
                    startActivity(intent);
                } else {
                    ToastUtil.showToast("暂时没有班级！");
                }
            }
        });
        btn_tycs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gradeList != null && gradeList.size() > 0) {
                    Intent intent = new Intent(mContext, SportsActivity.class);
                    intent.putExtra("gradeList", gson.toJson(gradeList));
                    startActivity(intent);
                } else {
                    ToastUtil.showToast("暂时没有班级！");
                }
            }
        });
        btn_dt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gradeList != null && gradeList.size() > 0) {
                    Intent intent = new Intent(mContext, AnswerActivity.class);
                    intent.putExtra("gradeList", gson.toJson(gradeList));
                    startActivity(intent);
                } else {
                    ToastUtil.showToast("暂时没有班级！");
                }
            }
        });
        btn_ty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gradeList != null && gradeList.size() > 0) {
                    Intent intent = new Intent(mContext, SportsAchievementActivity.class);
                    intent.putExtra("gradeList", gson.toJson(gradeList));
                    startActivity(intent);
                } else {
                    ToastUtil.showToast("暂时没有班级！");
                }
            }
        });
    }

    /**
     * Posts teacherid, taken from the id SpImp stores, and replaces gradeList when the call
     * succeeds. The loading dialog is closed in onFinished, which xUtils calls after success,
     * error or cancel alike.
     */
    private void getData() {
        loadingDialog.showLoadingDialog("加载中……");
        RequestParams params = new RequestParams(Constants.GETRESULTS_URL);
        params.addParameter("teacherid", spImp.getUser_id());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Loger.e("gradeList", result);
                // "[]" only triggers a notice here; parsing still runs and gives an empty list, so
                // later button taps fall into their own no-class toast.
                if ("[]".equals(result)) {
                    ToastUtil.showToast("暂无数据！");
                }
                gradeList = new ArrayList<>();
                // The anonymous TypeToken keeps the generic element type, so Gson builds
                // GradeModel objects instead of generic maps.
                gradeList = gson.fromJson(result, new TypeToken<List<GradeModel>>() {
                }.getType());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(mContext, "数据访问异常,请稍后重试", Toast.LENGTH_SHORT).show();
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

    private void initView() {
        title = (TextView) findViewById(R.id.title_textview);
        title.setText("成绩查询");
        btn_qd = (LinearLayout) findViewById(R.id.btn_qd);
        btn_tycs = (LinearLayout) findViewById(R.id.btn_tycs);
        btn_dt = (LinearLayout) findViewById(R.id.btn_dt);
        btn_ty = (LinearLayout) findViewById(R.id.btn_ty);
        back = (LinearLayout) findViewById(R.id.back_linearlayout);
        mContext = this;
        // The dialog theme is looked up by name at run time; getIdentifier returns 0 when no style
        // of that name exists.
        loadingDialog = new LoadingDialog(mContext, getResources().getIdentifier("MyDialogStyle", "style", getPackageName()));
        gson = new Gson();
    }

    private void initStatusBar() {
        //透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            return;
        }
    }
}
