/*
 * Shows the logged-in user's sports classes and opens the subject screen for the class that is
 * tapped. onCreate first creates the loading dialog, the stored-preferences helper and Gson. It
 * then finds the views, sets up listeners and calls getClasses. That request sends the saved user
 * id, trims the outer brackets from the reply and reads its "classList" field. The parsed classes
 * are stored in list, which both the adapter and the item-click handler use.
 */
package com.zenmevel.apple.nongda.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.adapter.SportsClassesAdapter;
import com.zenmevel.apple.nongda.custem.Loger;
import com.zenmevel.apple.nongda.dialog.LoadingDialog;
import com.zenmevel.apple.nongda.info.Constants;
import com.zenmevel.apple.nongda.model.SportClassesModel;
import com.zenmevel.apple.nongda.sp.SpImp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SportsClassesActivity extends AppCompatActivity  {

    private LinearLayout back_linearlayout;
    private TextView title_textview;
    private Context mContext;
    private ListView listview;
    private SportsClassesAdapter adapter;
    /**
     * Filled only when a reply is parsed; rows appear only after that, so the click handler reads
     * it at the same positions the adapter shows.
     */
    private List<SportClassesModel> list;
    private SpImp spImp;
    private Gson gson;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sports_examine);
        mContext = this;
        int theme = getResources().getIdentifier("MyDialogStyle", "style", getPackageName());//加载主题
        loadingDialog = new LoadingDialog(mContext, theme);
        spImp = new SpImp(mContext);
        gson = new Gson();
        // Resolves to this class's no-argument method; the calls inside it pass an id, so they
        // reach Activity's findViewById(int).
        findViewById();
        initStatusBar();
        title_textview.setText("班级列表");
        // Runs after findViewById() because it attaches listeners to the views found there.
        setListener();
        getClasses();
    }

    private void findViewById() {
        back_linearlayout = (LinearLayout) findViewById(R.id.back_linearlayout);
        title_textview = (TextView) findViewById(R.id.title_textview);
        listview = (ListView) findViewById(R.id.listview);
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
                Intent intent = new Intent(mContext,SportsSubjectActivity.class);
                // Passes the tapped class's sports class number, not its list position, under the
                // key "sportclassId".
                intent.putExtra("sportclassId",list.get(position).getSportsClassNo());
                startActivity(intent);
            }
        });
    }

    /**
     * 获取我的班级
     */
    private void getClasses() {
        loadingDialog.showLoadingDialog("加载中……");
        RequestParams entity = new RequestParams(Constants.SPORTCLASS_URL);
        entity.addParameter("id", spImp.getUser_id());
        x.http().post(entity, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Drops the first and last characters, turning a one-element array such as
                // "[{\"classList\":[...]}]" into the object "{\"classList\":[...]}".
                String substring = result.substring(1, result.length() - 1);
                Loger.e("result", substring);
                // An empty array "[]" leaves an empty string here, so nothing is shown and no
                // message appears.
                if (!"".equals(substring)) {
                    try {
                        list = new ArrayList<SportClassesModel>();
                        JSONObject jsonObject = new JSONObject(substring);
                        // classList is read out as a string and then parsed a second time by Gson
                        // into SportClassesModel items.
                        list = gson.fromJson(jsonObject.getString("classList"), new TypeToken<List<SportClassesModel>>() {
                        }.getType());
                        Loger.e("list",list.size());
                        adapter = new SportsClassesAdapter(mContext,list);
                        listview.setAdapter(adapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Loger.e("ex", ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Closes the dialog opened in getClasses, whichever way the request ended.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * 设置状态栏
     */
    private void initStatusBar() {
        // Below API 19 the translucent-status flag is unavailable, so the window is left
        // unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

}
