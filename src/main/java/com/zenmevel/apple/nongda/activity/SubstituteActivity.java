/*
 * Lists the classes a teacher covers as a substitute and opens the teacher sign-in screen for the
 * one chosen. onCreate builds its own loading dialog and Gson, binds the views, and then posts the
 * teacher id with type 1. The JSON reply fills list and the adapter. A row click passes that row's
 * class id and class date, with classState 1, to TeacherSignInActivity.
 */
package com.zenmevel.apple.nongda.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.adapter.SubstituteAdapter;
import com.zenmevel.apple.nongda.custem.Loger;
import com.zenmevel.apple.nongda.dialog.LoadingDialog;
import com.zenmevel.apple.nongda.info.Constants;
import com.zenmevel.apple.nongda.model.SubstituteModel;
import com.zenmevel.apple.nongda.sp.SpImp;
import com.zenmevel.apple.nongda.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

// 代课班级
public class SubstituteActivity extends AppCompatActivity {
    private ListView listview;
    private LinearLayout back_linearlayout;
    private TextView title_textview;
    private LoadingDialog loadingDialog;
    private Context mContext;
    private Gson gson;
    private List<SubstituteModel> list;
    private SubstituteAdapter adapter;
    private SpImp spImp;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_substitute);
        mContext = SubstituteActivity.this;
        spImp = new SpImp(mContext);

        // The dialog style is looked up by name at runtime, and getIdentifier returns 0 when no
        // style of that name exists.
        loadingDialog = new LoadingDialog(mContext, getResources().getIdentifier("MyDialogStyle", "style", getPackageName()));
        gson = new Gson();

        initStatusBar();
        findViewById();
        title_textview.setText("代课班级");
        setListener();
        getClasses();
    }

    private void findViewById() {
        listview = (ListView) findViewById(R.id.listview);
        back_linearlayout = (LinearLayout) findViewById(R.id.back_linearlayout);
        title_textview = (TextView) findViewById(R.id.title_textview);
    }

    private void setListener() {
        back_linearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, TeacherSignInActivity.class);
                // Rows of type 1 use sportsclassId and every other type uses inSportsClassId, so
                // the next screen always receives exactly one classId extra.
                if(list.get(position).getType() == 1){
                    intent.putExtra("classId", list.get(position).getSportsclassId());
                }else{
                    intent.putExtra("classId", list.get(position).getInSportsClassId());
                }
                // classState is always 1 when the sign-in screen is opened from here.
                intent.putExtra("classState", 1);
                intent.putExtra("classDate", list.get(position).getClassDate());
                startActivity(intent);
            }
        });
    }

    // =================获取代课班级========================================================================
    private void getClasses() {
        loadingDialog.showLoadingDialog("查询中……");

        RequestParams params = new RequestParams(Constants.SUBSTITUTELIST_URL);
        params.addParameter("teacherId", spImp.getUser_id());
        params.addParameter("type", 1);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Loger.e("result", result);

                // An empty result is detected only as the exact text []. In that case list and the
                // adapter stay unset, so there are no rows to click.
                if("[]".equals(result)) {
                    ToastUtil.showToast("暂无数据！");
                }else{
                    list = new ArrayList<>();
                    list = gson.fromJson(result, new TypeToken<List<SubstituteModel>>(){}.getType());
                    // The third adapter argument is 1, the same value as the type posted in the
                    // request.
                    adapter = new SubstituteAdapter(mContext, list, 1);
                    listview.setAdapter(adapter);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Loger.e("ex", ex.toString());
                ToastUtil.showToast("数据获取失败请稍后重试！");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // onFinished runs after success or error, so the dialog is closed in one place for
                // both outcomes.
                if (loadingDialog.isShowing()) loadingDialog.dismiss();
            }
        });
    }

    private void initStatusBar() {
        // FLAG_TRANSLUCENT_STATUS is only available from KitKat on, so earlier versions return
        // early.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) return;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

}
