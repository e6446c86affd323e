/*
 * Lists the signed-in teacher's club classes. The teacher id from SpImp is posted as "teacherid",
 * and the reply is parsed by Gson into TeacherClubModel rows that TeacherclubAdapter shows.
 * Tapping a row opens TeacherStudentActivity with that row's id. The list field set by the request
 * is the same one the click listener indexes, so taps and rows stay in step.
 */
package com.zenmevel.apple.nongda.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.adapter.TeacherclubAdapter;
import com.zenmevel.apple.nongda.custem.Loger;
import com.zenmevel.apple.nongda.dialog.LoadingDialog;
import com.zenmevel.apple.nongda.info.Constants;
import com.zenmevel.apple.nongda.model.TeacherClubModel;
import com.zenmevel.apple.nongda.sp.SpImp;
import com.zenmevel.apple.nongda.utils.ToastUtil;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 俱乐部: the teacher's club classes. A tap opens the class's students (TeacherStudentActivity, int extra "data").
 */
public class TeacherclubActivity extends AppCompatActivity {

    private ImageView back_imageview;
    private TextView title_textview;
    private ListView listview;
    private TeacherclubAdapter adapter;
    private List<TeacherClubModel> list;
    private Context mContext;
    private Gson gson;
    private LoadingDialog loadingDialog;
    private SpImp spImp;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacherclub);
        mContext = this;
        ImmersionBar.with(this).init();
        loadingDialog = new LoadingDialog(mContext, getResources()
                .getIdentifier("MyDialogStyle", "style", getPackageName()));
        // Must be ready before getClubs, which takes the teacher id from it.
        spImp = new SpImp(mContext);
        gson = new Gson();
        back_imageview = findViewById(R.id.back_imageview);
        title_textview = findViewById(R.id.title_textview);
        listview = findViewById(R.id.listview);
        title_textview.setText("俱乐部");
        back_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Installed before any data arrives. Rows, and so taps, exist only once the adapter is
        // set, and that happens in the same callback that assigns list, so list is never null when
        // a tap arrives.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, TeacherStudentActivity.class);
                // position is used as a list index directly, which holds because the adapter is
                // built from this same list; the row's id is sent as the int extra "data".
                intent.putExtra("data", list.get(position).getId());
                startActivity(intent);
            }
        });
        // Runs once per creation; the screen has no refresh, so a failed load needs the activity
        // reopened.
        getClubs();
    }

    private void getClubs() {
        loadingDialog.showLoadingDialog("加载中……");
        RequestParams params = new RequestParams(Constants.TEACHERCLUB_URL);
        params.addParameter("teacherid", spImp.getUser_id());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Loger.e("result", result);
                // Only the exact body "[]" shows the no-data toast. Any other body goes to Gson;
                // an empty list written differently gives a blank screen instead.
                if ("[]".equals(result)) {
                    ToastUtil.showToast("暂无数据！");
                } else {
                    // Replaces list and, with it, the adapter as one unit, so an index from the
                    // click listener always refers to the rows on screen.
                    list = gson.fromJson(result, new TypeToken<List<TeacherClubModel>>() {
                    }.getType());
                    adapter = new TeacherclubAdapter(mContext, list);
                    listview.setAdapter(adapter);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors are only logged: no toast is shown and the list stays empty.
                Loger.e("ex", ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Reached after success, error or cancel, so the dialog is closed on every path;
                // isShowing guards against a second dismiss.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }
}
