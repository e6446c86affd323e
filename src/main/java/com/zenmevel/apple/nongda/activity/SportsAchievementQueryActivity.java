/*
 * Shows a list of score records for one class, fetched from the server for the class id this
 * screen gets in its launching intent. onCreate first runs initView, which builds the views, the
 * loading dialog, the Gson instance and the class id, because the request in getClassScore reads
 * all of them. It then makes the status bar translucent and starts the request. The reply arrives
 * through an xUtils callback. The callback either installs a ClassScoreAdapter on the list view or
 * shows a toast when the server returns an empty JSON array, and it closes the loading dialog once
 * the request ends.
 */
package com.zenmevel.apple.nongda.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.adapter.ClassScoreAdapter;
import com.zenmevel.apple.nongda.adapter.SportAchievementQueryAdapter;
import com.zenmevel.apple.nongda.custem.Loger;
import com.zenmevel.apple.nongda.dialog.LoadingDialog;
import com.zenmevel.apple.nongda.info.Constants;
import com.zenmevel.apple.nongda.model.ClassScoreModel;
import com.zenmevel.apple.nongda.model.SportsAchievementQueryModel;
import com.zenmevel.apple.nongda.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SportsAchievementQueryActivity extends AppCompatActivity {

    private Context mContext;
    private TextView title;
    private LinearLayout back;
    private ListView sportachievementquerylistview;
    private List<SportsAchievementQueryModel> saqList;
    private SportAchievementQueryAdapter sportAchievementQueryAdapter;//成绩查询适配器
    private List<ClassScoreModel> list;//班级信息
    private ClassScoreAdapter adapter;
    private Gson gson;
    private LoadingDialog loadingDialog;
    /**
     * Filled from the intent extra "Id" in initView; getStringExtra gives null when that extra is
     * absent.
     */
    private String classId;//班级id
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sports_achievement_query);
        initView();
        initStatusBar();
        // Called after initView because it uses loadingDialog, gson and classId, and all three are
        // null before that.
        getClassScore();
        title.setText("体育成绩");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                //返回上一层
            }
        });
    }

    /**
     * 获取班级信息
     */
    private void getClassScore() {
        // The dialog stays up until onFinished, which xUtils calls after success, error or
        // cancellation alike.
        loadingDialog.showLoadingDialog("加载中……");
        RequestParams entity = new RequestParams(Constants.CLASSSCOREINFO_URL);
        entity.addParameter("sportsClassId",classId);
        x.http().post(entity, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Loger.e("getClassScore",result);
                // Only the exact body "[]" counts as empty: "[]" shows the "no data" toast, while
                // "[{...}]" goes on to Gson as it is.
                if (!"[]".equals(result)) {
                    list = new ArrayList<ClassScoreModel>();
                    // The anonymous TypeToken subclass keeps the generic element type, so Gson
                    // builds ClassScoreModel items rather than untyped maps.
                    list = gson.fromJson(result,new TypeToken<List<ClassScoreModel>>(){}.getType());
                    adapter = new ClassScoreAdapter(mContext,list,"");
                    sportachievementquerylistview.setAdapter(adapter);
                }else{
                    ToastUtil.showToast("暂无数据！");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures are only logged, so the user just sees the dialog close while the list
                // stays as it was.
                Loger.e("getClassScoreex", ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // The check means dismiss runs only on a dialog that is still showing.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * 获取成绩信息
     */
    private void getData() {
        RequestParams entity = new RequestParams(Constants.GETOUTDOOR_URL);
        entity.addParameter("classId",classId);
        entity.addParameter("itemId",1001);
        x.http().post(entity, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Loger.e("result", result);
                if (!"{\"melodyClass\":\"no\"}".equals(result) && !"[]".equals(result)) {
                    saqList = new ArrayList<>();
                    saqList = gson.fromJson(result, new TypeToken<List<SportsAchievementQueryModel>>() {
                    }.getType());
                    sportAchievementQueryAdapter = new SportAchievementQueryAdapter(mContext,saqList);
                    sportachievementquerylistview.setAdapter(sportAchievementQueryAdapter);
                    sportAchievementQueryAdapter.notifyDataSetChanged();
                }else{
                    ToastUtil.showToast("暂无数据！");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(mContext, "数据访问异常,请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.e("异常",cex.toString());
            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void initView() {
        mContext = this;
        // getIdentifier looks the style up by name at run time and returns 0 when this package has
        // no style called MyDialogStyle.
        int theme = getResources().getIdentifier("MyDialogStyle", "style", getPackageName());//加载主题
        loadingDialog = new LoadingDialog(mContext, theme);
        gson = new Gson();
        classId = getIntent().getStringExtra("Id");
        title = (TextView) findViewById(R.id.title_textview);
        back = (LinearLayout) findViewById(R.id.back_linearlayout);
        sportachievementquerylistview = (ListView) findViewById(R.id.sportachievementquerylistview);

    }

    /**
     * 设置状态栏
     */
    private void initStatusBar() {
        // FLAG_TRANSLUCENT_STATUS exists from API 19 (KitKat), so older devices keep the default
        // status bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        Window window = getWindow();
        // The second argument is the mask, so only the translucent-status bit changes and the
        // other window flags stay as they are.
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
