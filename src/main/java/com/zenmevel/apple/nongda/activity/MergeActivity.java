/*
 * Shows a read-only list of the signed-in teacher's substitute and merged classes. onCreate wires
 * the back button and then posts the teacher id from SpImp to the substitute endpoint. The reply
 * is parsed with Gson into TeacherSubstituteModel rows for TeacherSubstituteAdapter. A
 * LoadingDialog covers the request and is closed in onFinished whatever the outcome.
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
import com.zenmevel.apple.nongda.adapter.TeacherSubstituteAdapter;
import com.zenmevel.apple.nongda.custem.Loger;
import com.zenmevel.apple.nongda.dialog.LoadingDialog;
import com.zenmevel.apple.nongda.info.Constants;
import com.zenmevel.apple.nongda.model.TeacherSubstituteModel;
import com.zenmevel.apple.nongda.sp.SpImp;
import com.zenmevel.apple.nongda.utils.ToastUtil;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 代课/合课: the teacher's substitute and merged classes with their state. TeacherSignInActivity opens it
 * only while the class is the teacher's own (extra "classState" 0).
 */
public class MergeActivity extends AppCompatActivity {

    private LinearLayout back_linearlayout;
    private TextView title_textview;
    private ListView listview;
    private TeacherSubstituteAdapter adapter;
    private List<TeacherSubstituteModel> list;
    private Context mContext;
    private Gson gson;
    private LoadingDialog loadingDialog;
    private SpImp spImp;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merge);
        mContext = this;
        ImmersionBar.with(this).init();
        loadingDialog = new LoadingDialog(mContext, getResources()
                .getIdentifier("MyDialogStyle", "style", getPackageName()));
        // Must exist before getSubstitutes, which reads the teacher id from it.
        spImp = new SpImp(mContext);
        gson = new Gson();
        back_linearlayout = findViewById(R.id.back_linearlayout);
        title_textview = findViewById(R.id.title_textview);
        listview = findViewById(R.id.listview);
        title_textview.setText("代课/合课");
        back_linearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Runs once per creation; the screen has no refresh, so a failed load needs the activity
        // reopened.
        getSubstitutes();
    }

    private void getSubstitutes() {
        loadingDialog.showLoadingDialog("查询中……");
        RequestParams params = new RequestParams(Constants.SUBSTITUTE_URL);
        params.addParameter("teacherId", spImp.getUser_id());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Loger.e("result", result);
                // Only the exact body "[]" is treated as empty. Any other reply, even an empty
                // list written differently, goes to Gson and gives an empty list view with no
                // toast.
                if ("[]".equals(result)) {
                    ToastUtil.showToast("暂无数据！");
                } else {
                    // The TypeToken subclass keeps the element type List<TeacherSubstituteModel>
                    // at runtime, which Gson needs to build model objects rather than generic
                    // maps.
                    list = gson.fromJson(result, new TypeToken<List<TeacherSubstituteModel>>() {
                    }.getType());
                    adapter = new TeacherSubstituteAdapter(mContext, list);
                    listview.setAdapter(adapter);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures are only logged: the list stays blank and the user gets no message.
                Loger.e("ex", ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Reached after success, error or cancel, so the dialog never stays up; the check
                // avoids dismissing one that is already gone.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }
}
