/*
 * Lists all sport test projects fetched from the server and opens the student roster for the
 * chosen one. onCreate runs init to set up Gson, the loading dialog and the views, then wires the
 * back and row-click listeners. ProjectShow GETs the project list, parses it into
 * StudentProjectModel objects and sets a new adapter. Tapping a row starts StudentAllActivity with
 * that project's sport kind id and name, and forwards the classId this activity was started with.
 */
package com.zenmevel.apple.nongda.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.adapter.StudentProjectAdapter;
import com.zenmevel.apple.nongda.custem.Loger;
import com.zenmevel.apple.nongda.dialog.LoadingDialog;
import com.zenmevel.apple.nongda.info.Constants;
import com.zenmevel.apple.nongda.model.StudentProjectModel;
import com.zenmevel.apple.nongda.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 学生的所有体育项目
 */
public class StudentProjectActivity extends AppCompatActivity {

    private ImageView back_imageview;
    private TextView title_textview;
    private ListView projectListView;
    private Gson gson;
    private Context context;
    /**
     * Empty until the response arrives; the parsed list then replaces it and backs the adapter, so
     * row positions index it directly.
     */
    private List<StudentProjectModel> studentProjectList;
    private StudentProjectAdapter studentProjectAdapter;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_project);
        init();
        initStatusBar();
        onClick();
        ProjectShow();
    }

    private void ProjectShow() {
        loadingDialog.showLoadingDialog("加载中……");
        RequestParams requestParams = new RequestParams(Constants.SPORTSTESTSINFO_URL);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Loger.e("result",result);
                // The whole response body is parsed as a JSON array; an empty array gives an empty
                // list and an empty screen.
                studentProjectList = gson.fromJson(result, new TypeToken<List<StudentProjectModel>>() {
                }.getType());

                studentProjectAdapter = new StudentProjectAdapter(context,studentProjectList);

                projectListView.setAdapter(studentProjectAdapter);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure only a toast is shown; no adapter is set, so the list stays empty and
                // has no rows to tap.
                ToastUtil.showToast("数据获取失败请稍后重试！");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    private void init() {
        gson = new Gson();
        context = this;
        loadingDialog = new LoadingDialog(context,getResources().getIdentifier("MyDialogStyle","style",getPackageName()));
        projectListView = (ListView) findViewById(R.id.projectListView);
        studentProjectList = new ArrayList<>();
        title_textview = (TextView) findViewById(R.id.title_textview);
        back_imageview = (ImageView) findViewById(R.id.back_imageview);
        title_textview.setText("所有项目");
    }

    private void onClick() {
        back_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //运动项目Id放到activity里
        projectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context,StudentAllActivity.class);
                intent.putExtra("sportkindid",studentProjectList.get(position).getSportkindId());
                // The sport kind name becomes StudentAllActivity's title and must equal one of the
                // project strings it checks, or the grade query goes out with type 0.
                intent.putExtra("project",studentProjectList.get(position).getSportkindName());
                // classId is not used here; it is only passed through from the launching intent so
                // the roster can be loaded by class.
                intent.putExtra("classId",getIntent().getStringExtra("classId"));
                Loger.e("getIntent",getIntent().getStringExtra("classId"));
                startActivity(intent);
            }
        });
    }


    private void initStatusBar() {
        // Same translucent status bar setup as the roster screen, skipped below KitKat where the
        // flag is unavailable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) return;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
