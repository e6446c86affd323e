/*
 * Lists a teacher's sports standard test classes. onCreate calls Init to create the helpers and
 * views, makes the status bar translucent, binds the click handlers, then calls SportsShow.
 * SportsShow posts the teacher id, parses the JSON array into sportslist with Gson and binds it to
 * the ListView. Tapping a row opens StudentProjectActivity with that row's sports class number.
 * Init has to run before SportsShow, because SportsShow uses the loadingDialog, gson and spImp
 * that Init creates.
 */
package com.zenmevel.apple.nongda.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.adapter.TeacherclubAdapter;
import com.zenmevel.apple.nongda.custem.Loger;
import com.zenmevel.apple.nongda.dialog.LoadingDialog;
import com.zenmevel.apple.nongda.info.Constants;
import com.zenmevel.apple.nongda.model.TeacherClubModel;
import com.zenmevel.apple.nongda.sp.SpImp;
import com.zenmevel.apple.nongda.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class TeacherSportsActivity extends AppCompatActivity {


    private ImageView back_imageview;
    /**
     * A new adapter is built around the freshly parsed list on each successful load.
     */
    private TeacherclubAdapter SportsAdapter;
    private ListView sportslistview;
    private Context context;
    private TextView title_textview;
    private Gson gson;
    private LoadingDialog loadingDialog;
    private SpImp spImp;
    //学生体育达标列表
    private List<TeacherClubModel> sportslist = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_sports);

        // The calls run in this order because SportsShow uses the loadingDialog, gson and spImp
        // created in Init.
        Init();
        initStatusBar();
        onClick();
        SportsShow();
    }

    private void SportsShow() {
        loadingDialog.showLoadingDialog("加载中……");
        RequestParams requestParams = new RequestParams(Constants.SPORTSTESTS_URL);
        requestParams.addParameter("teacherid", spImp.getUser_id());
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Loger.e("result", result);

                // Only the exact text "[]" counts as no data, and any other empty array, such as
                // "[ ]", is parsed into an empty list.
                if ("[]".equals(result)) {
                    ToastUtil.showToast("暂无数据！");
                } else {
                    // The anonymous TypeToken keeps the generic element type, so Gson builds
                    // TeacherClubModel objects rather than maps.
                    sportslist = gson.fromJson(result, new TypeToken<List<TeacherClubModel>>() {
                    }.getType());
                    SportsAdapter = new TeacherclubAdapter(context, sportslist);
                    sportslistview.setAdapter(SportsAdapter);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure only a toast is shown, and the list and adapter keep their earlier
                // state.
                ToastUtil.showToast("数据获取失败请稍后重试！");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Dismissing in onFinished closes the dialog after both success and error.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    //初始化
    private void Init() {
        context = this;
        // The dialog style is found by name at runtime, and getIdentifier returns 0 if no style
        // with that name exists.
        loadingDialog = new LoadingDialog(context, getResources()
                .getIdentifier("MyDialogStyle", "style", getPackageName()));
        spImp = new SpImp(context);
        gson = new Gson();
        sportslistview = (ListView) findViewById(R.id.sportslistview);
        sportslist = new ArrayList<TeacherClubModel>();
        title_textview = (TextView) findViewById(R.id.title_textview);
        back_imageview = (ImageView) findViewById(R.id.back_imageview);
        title_textview.setText("体育达标测试");

    }

    private void onClick() {
        back_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sportslistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(TeacherSportsActivity.this, StudentProjectActivity.class);
                // Position indexes sportslist, the same list passed to the adapter, so the extra
                // carries the number of the tapped row.
                intent.putExtra("classId", sportslist.get(position).getSportsClassNo());

                Loger.e("getSportsClassNo", sportslist.get(position).getSportsClassNo());

                startActivity(intent);
            }
        });
    }

    private void initStatusBar() {
        // FLAG_TRANSLUCENT_STATUS exists only from API 19, which is why earlier versions return
        // before it is set.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;//19以下不修改
        }
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);


    }
}
