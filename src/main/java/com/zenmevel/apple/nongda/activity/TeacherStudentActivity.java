/*
 * Shows every student in one sports class. Init reads the class id from the "data" int extra (0 if
 * absent), then getShow sends it in a GET request and binds the Gson-parsed student list to the
 * ListView through TeacherStudentAdapter. The loading dialog opened at the start of the request is
 * closed in onFinished. The only interaction is the back button.
 */
package com.zenmevel.apple.nongda.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.adapter.TeacherStudentAdapter;
import com.zenmevel.apple.nongda.custem.Loger;
import com.zenmevel.apple.nongda.dialog.LoadingDialog;
import com.zenmevel.apple.nongda.info.Constants;
import com.zenmevel.apple.nongda.model.TecaherStudentsModel;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class TeacherStudentActivity extends AppCompatActivity {

    private ImageView back_imageview;
    private TextView title_textview;
    private TeacherStudentAdapter teacherClassAdapter;
    private ListView teacherClass;
    /**
     * Set from the "data" extra and sent as "sportclassId", so a missing extra requests class 0.
     */
    private int id;
    /**
     * Starts empty and is replaced by the parsed response, and each success builds a new adapter
     * around it.
     */
    private List<TecaherStudentsModel> classList;
    private Context context;
    private Gson gson;
    private LoadingDialog loadingDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_class);

        // Init must come first, since getShow uses the loadingDialog, gson and id that it sets.
        Init();
        initStatusBar();
        onClick();
        getShow();
    }

    //显示
    private void getShow() {
        loadingDialog.showLoadingDialog("加载中……");
        RequestParams requestParams = new RequestParams(Constants.TEACHERCLUBINFO_URL);
        requestParams.addParameter("sportclassId",id);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Loger.e("result",result);
                // The JSON array is mapped to TecaherStudentsModel items, and a body of "[]" gives
                // an empty list and an empty ListView.
                classList = gson.fromJson(result, new TypeToken<List<TecaherStudentsModel>>() {
                }.getType());
                teacherClassAdapter = new TeacherStudentAdapter(context,classList);
                teacherClass.setAdapter(teacherClassAdapter);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure only a toast is shown, and any list already bound stays on screen.
                Toast.makeText(context, "服务器错误！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Closing the dialog here covers both the success and error paths.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    //初始化
    private void Init() {
        context = this;
        // The dialog style is looked up by name, and getIdentifier returns 0 when no such style
        // exists.
        loadingDialog = new LoadingDialog(context, getResources()
                .getIdentifier("MyDialogStyle", "style", getPackageName()));
        gson = new Gson();
        id = getIntent().getIntExtra("data",0);
        classList = new ArrayList<TecaherStudentsModel>();
        teacherClass = (ListView) findViewById(R.id.teacherClass);
        back_imageview = (ImageView) findViewById(R.id.back_imageview);
        title_textview = (TextView) findViewById(R.id.title_textview);
        title_textview.setText("所有学生");
    }

    private void onClick() {
        back_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initStatusBar() {
        // The translucent status flag exists only from API 19, so earlier versions keep the
        // default bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;//19以下不修改
        }
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
