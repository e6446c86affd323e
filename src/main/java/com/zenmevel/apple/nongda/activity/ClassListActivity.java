/*
 * Lists the sports classes of the logged-in teacher and opens TeacherSignInActivity for a tapped
 * class. The classes are fetched once in onCreate through an xUtils GET that carries the stored
 * user id. The reply is parsed with Gson into classModels, which both the adapter and the item
 * click handler read, so rows and positions line up. A loading dialog is shown before the request
 * and dismissed in onFinished. The header's extra button opens SubstituteActivity, and on Android
 * 6.0 and above the inherited requestPermissions is called with neededPermissions, whose grant and
 * denial callbacks do nothing here.
 */
package com.zenmevel.apple.nongda.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.adapter.ClassAdapter;
import com.zenmevel.apple.nongda.base.BaseActivity;
import com.zenmevel.apple.nongda.custem.Loger;
import com.zenmevel.apple.nongda.dialog.LoadingDialog;
import com.zenmevel.apple.nongda.info.Constants;
import com.zenmevel.apple.nongda.listener.CheckPermissionsListener;
import com.zenmevel.apple.nongda.model.ClassModel;
import com.zenmevel.apple.nongda.sp.SpImp;
import com.zenmevel.apple.nongda.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 班级列表
 */
public class ClassListActivity extends BaseActivity implements View.OnClickListener, CheckPermissionsListener {
    private ListView class_listview;
    private LinearLayout back_linearlayout;
    private TextView title_textview, decide_textview;
    private Context mContext;
    //接口调用相关
    private Gson gson;
    private List<ClassModel> classModels;
    private ClassAdapter adapter;
    private LoadingDialog loadingDialog;
    private SpImp spImp;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classlist);
        mContext = this;
        gson = new Gson();
        spImp = new SpImp(mContext);
        // The dialog theme is looked up by name at run time; getIdentifier returns 0 when no style
        // called MyDialogStyle exists in this package.
        loadingDialog = new LoadingDialog(mContext, getResources().getIdentifier("MyDialogStyle", "style", getPackageName()));
        // Views must be bound before the title text and listeners below use them.
        findViewById();
        title_textview.setText("班级列表");
        decide_textview.setText("代课");
        decide_textview.setVisibility(View.VISIBLE);
        setListener();
        // The request is asynchronous, so the list view stays empty until onSuccess attaches an
        // adapter.
        getClasses();
        //状态栏融合
        ImmersionBar.with(this).init();
        //Android6.0权限申请
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(this, neededPermissions, this);
        }
    }

    private void findViewById() {
        class_listview = (ListView) findViewById(R.id.class_listview);
        back_linearlayout = (LinearLayout) findViewById(R.id.back_linearlayout);
        title_textview = (TextView) findViewById(R.id.title_textview);
        decide_textview = (TextView) findViewById(R.id.decide_textview);
    }

    private void setListener() {
        back_linearlayout.setOnClickListener(this);
        decide_textview.setOnClickListener(this);
        class_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, TeacherSignInActivity.class);
                // classModels is only set once a non-empty reply has arrived, and the tapped
                // position indexes that list; classState is sent as the literal 0 from this
                // screen.
                intent.putExtra("classId", classModels.get(position).getSportClassId());
                intent.putExtra("classState", 0);
                intent.putExtra("classDate", classModels.get(position).getClassDate());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_linearlayout:
                finish();
                break;
            case R.id.decide_textview:
                startActivity(new Intent(mContext, SubstituteActivity.class));
                break;
        }
    }

    private void getClasses() {
        loadingDialog.showLoadingDialog("查询中……");
        RequestParams params = new RequestParams(Constants.GETCLASSES_URL);
        params.addParameter("teacherId", spImp.getUser_id());
        // The same fixed itemId is sent with every class query from this screen, alongside the
        // teacher id read from SpImp.
        params.addParameter("itemId", 1001);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Loger.e("result", result);
                // An empty result is recognised only as the exact text "[]"; any other reply,
                // including "[ ]" with a space, goes to the Gson parse branch.
                if ("[]".equals(result)) {
                    ToastUtil.showToast("暂无数据！");
                } else {
                    classModels = new ArrayList<>();
                    classModels = gson.fromJson(result, new TypeToken<List<ClassModel>>() {
                    }.getType());
                    // A fresh adapter is created from the parsed list and attached to the list
                    // view, so the rows and classModels share positions.
                    adapter = new ClassAdapter(mContext, classModels);
                    class_listview.setAdapter(adapter);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors are only logged; no toast is shown, the list stays as it was, and the
                // dialog is still closed in onFinished.
                Loger.e("ex", ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after onSuccess, onError or onCancelled, so the dialog
                // closes however the request ends; the isShowing check avoids dismissing a dialog
                // that is already gone.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onGranted() {

    }

    @Override
    public void onDenied(List<String> deniedPermissions) {

    }
}
