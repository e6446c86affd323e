/*
 * Loads the sign-in records of one class and lists them per student. initView reads the class id
 * from the "Id" extra and builds the loading dialog and Gson; it must run before getData, which
 * uses all three. getData POSTs the class id and item 1001 and shows a toast if the body is
 * exactly "[]"; otherwise it parses the records and binds a new adapter. Tapping a row opens
 * SignInfoActivity with a URL made of Constants.SIGNINFOHTML followed by that student's number.
 */
package com.zenmevel.apple.nongda.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.activity.newactivity.SignInfoActivity;
import com.zenmevel.apple.nongda.adapter.SignInRecordAdapter;
import com.zenmevel.apple.nongda.custem.Loger;
import com.zenmevel.apple.nongda.dialog.LoadingDialog;
import com.zenmevel.apple.nongda.info.Constants;
import com.zenmevel.apple.nongda.model.SignInRecordModel;
import com.zenmevel.apple.nongda.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SignInRecordActivity extends AppCompatActivity {


    private LinearLayout back;
    private TextView title;
    private ListView signinlistview;
    private String classId;
    private Context mContext;
    private Gson gson;
    private SignInRecordAdapter signInRecordAdapter;
    private List<SignInRecordModel> siginList;
    private SignInRecordModel model;
    private String itemId;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in_record);
        initView();
        ImmersionBar.with(this).init();
        // Runs right after initView so that loadingDialog and classId are already set. The request
        // completes asynchronously, after the listeners below are attached.
        getData();
        title.setText("签到记录");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        signinlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, SignInfoActivity.class);
                // Indexes siginList, which is assigned only when a non-empty response arrives. The
                // list has no adapter and no rows before then, so no tap reaches this code
                // earlier.
                intent.putExtra("url",Constants.SIGNINFOHTML+siginList.get(position).getStudentNo());
                startActivity(intent);
            }
        });





    }

    private void getData() {
        loadingDialog.showLoadingDialog("加载中……");
        RequestParams params = new RequestParams(Constants.GETRESULT_URL);
        params.addParameter("classId",classId);
        // The item id is sent as the constant 1001 rather than taken from the intent.
        params.addParameter("itemId",1001);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Loger.e("result",result);
                // Only the exact body "[]" is treated as empty; any other text, including brackets
                // with whitespace, goes to Gson.
                if ("[]".equals(result)){
                    ToastUtil.showToast("暂无数据！");
                }else {
                    siginList=new ArrayList<>();
                    siginList= gson.fromJson(result,new TypeToken<List<SignInRecordModel>>(){}.getType());
                    signInRecordAdapter = new SignInRecordAdapter(mContext,siginList);
                    signinlistview.setAdapter(signInRecordAdapter);
                    signInRecordAdapter.notifyDataSetChanged();
                }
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
                // Checks isShowing before dismissing. onFinished runs after a success, an error or
                // a cancel, so this is the single place the dialog is closed.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    private void initView() {
        mContext = this;
        // Looks the dialog style up by name at runtime; getIdentifier returns 0 when no style
        // called MyDialogStyle exists in this package.
        loadingDialog = new LoadingDialog(mContext,getResources().getIdentifier("MyDialogStyle", "style", getPackageName()));
        gson = new Gson();
        classId = getIntent().getStringExtra("Id");
        title = (TextView) findViewById(R.id.title_textview);
        back = (LinearLayout) findViewById(R.id.back_linearlayout);
        signinlistview = (ListView) findViewById(R.id.signinlistview);


    }
}
