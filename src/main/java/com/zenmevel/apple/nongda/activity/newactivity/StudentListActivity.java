/*
 * Fetches the score list of one sports class and shows it in a ListView. onCreate runs Init, which
 * reads the class id from the "Id" extra and prepares Gson and the views. It then binds the back
 * button and calls getShow, which sends an xUtils GET with that id while a loading dialog is
 * shown. The callback either parses the reply's JSON array into ClassScoreModel objects and sets a
 * new adapter, or shows a toast when the reply is empty or the request fails.
 */
package com.zenmevel.apple.nongda.activity.newactivity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.adapter.SportResultAdapter;
import com.zenmevel.apple.nongda.dialog.LoadingView;
import com.zenmevel.apple.nongda.info.Constants;
import com.zenmevel.apple.nongda.model.ClassScoreModel;
import com.zenmevel.apple.nongda.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class StudentListActivity extends AppCompatActivity {

    private ListView lv_result;
    private ImageView back_imageview;
    private TextView title_textview;
    private String sportsClassId;//运动课程ID
    private List<ClassScoreModel> list;
    private SportResultAdapter sportResultAdapter;
    private Context context;
    private Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_list);
        ImmersionBar.with(this).init();
        // Init must run first, because onClick uses back_imageview and getShow uses context, gson
        // and sportsClassId, all of which are set there.
        Init();
        onClick();
        getShow();
    }

    /**
     * 根据运动课程ID获取所有该课程的学生
     */
    private void getShow() {
        LoadingView.show(context, "加载中");
        RequestParams params = new RequestParams(Constants.CLASSSCOREINFO_URL);
        params.addParameter("sportsClassId", sportsClassId);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // On error the dialog is dismissed here, and onFinished dismisses it as well.
                LoadingView.dismiss(context);
                Toast.makeText(context, "服务器错误！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished() {
                // Closes the loading dialog once the request completes.
                LoadingView.dismiss(context);
            }

            @Override
            public void onSuccess(String str) {
                // Only the exact text "[]" counts as empty; a reply such as "[ ]" would parse to
                // an empty list and show an empty ListView instead of the toast.
                if (!"[]".equals(str)) {
                    list = new ArrayList<ClassScoreModel>();
                    // Gson needs the TypeToken's generic type to build a List of ClassScoreModel;
                    // this result replaces the ArrayList created on the line above.
                    list = gson.fromJson(str, new TypeToken<List<ClassScoreModel>>() {
                    }.getType());

                    // Each successful reply gets a fresh adapter instead of updating an existing
                    // one.
                    sportResultAdapter = new SportResultAdapter(context, list);
                    lv_result.setAdapter(sportResultAdapter);
                } else {
                    ToastUtil.showToast("暂无数据！");
                }
            }
        });
    }

    /**
     * 初始化控件
     */
    private void Init() {
        context = StudentListActivity.this;
        gson = new Gson();
        // The class id from the "Id" extra; getShow sends it as the sportsClassId query parameter.
        sportsClassId = getIntent().getStringExtra("Id");
        list = new ArrayList<>();
        lv_result = (ListView) findViewById(R.id.lv_result);
        back_imageview = (ImageView) findViewById(R.id.back_imageview);
        title_textview = (TextView) findViewById(R.id.title_textview);
        title_textview.setText("体育成绩");
    }

    /**
     * 点击事件
     */
    private void onClick() {
        back_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
