/*
 * Lists items fetched from the server and opens a scoring-criteria page for the tapped item.
 * onCreate calls initView first, so gson, lv_syllabus and the click listener exist before any
 * response can arrive. It then calls initStuData when the stored status is "1" and initTeaData
 * otherwise. Both loaders show LoadingView, post the stored user id to their own URL under
 * different parameter names, parse the reply into list and set a new RulesAdapter. The click
 * listener then reads list by position to build a URL.
 */
package com.zenmevel.apple.nongda.activity.newactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.adapter.newadapter.RulesAdapter;
import com.zenmevel.apple.nongda.base.BaseActivity;
import com.zenmevel.apple.nongda.custem.Loger;
import com.zenmevel.apple.nongda.dialog.LoadingView;
import com.zenmevel.apple.nongda.info.Constants;
import com.zenmevel.apple.nongda.model.SportClassesModel;
import com.zenmevel.apple.nongda.sp.SpImp;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RulesActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout back_linearlayout;
    private TextView title_textview;
    private ListView lv_syllabus;
    private Gson gson;
    /**
     * Stays null until a successful load assigns it; it is shared by the adapter and the item
     * click listener.
     */
    private List<SportClassesModel> list;
    private Context mContext;
    private RulesAdapter adapter;
    private SpImp spImp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rules);
        mContext = this;
        spImp = new SpImp(mContext);
        ImmersionBar.with(this).init();
        initView();
        if (spImp.getStatus().equals("1")) {
            initStuData();
        } else {
            initTeaData();
        }
    }

    private void initView() {
        gson = new Gson();
        back_linearlayout = (LinearLayout) findViewById(R.id.back_linearlayout);
        title_textview = (TextView) findViewById(R.id.title_textview);
        lv_syllabus = (ListView) findViewById(R.id.lv_syllabus);
        back_linearlayout.setOnClickListener(this);

        title_textview.setVisibility(View.VISIBLE);
        title_textview.setText("教学大纲与评分标准");

        lv_syllabus.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The page URL is SCORINGCRITERIAHTML followed directly by the item's id, and
                // ScoringCriteriaActivity receives it as the "url" extra.
                String url = Constants.SCORINGCRITERIAHTML +list.get(position).getId();
                Intent intent = new Intent(mContext, ScoringCriteriaActivity.class);
                intent.putExtra("url",url);
                startActivity(intent);
            }
        });

    }

    /**
     * Sends the user id as teacherId to FIRSTGETCLASSINFO. initStuData differs only in the
     * endpoint and in sending the id under the name id.
     */
    private void initTeaData() {
        LoadingView.show(mContext, "加载中");
        RequestParams params = new RequestParams(Constants.FIRSTGETCLASSINFO);
        params.addParameter("teacherId",spImp.getUser_id());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                list = new ArrayList<>();
                // The ArrayList created on the line above is replaced at once: gson's result,
                // parsed as a list of SportClassesModel, becomes the list that the adapter and the
                // click listener share.
                list = gson.fromJson(result,new TypeToken<List<SportClassesModel>>(){}.getType());
                adapter = new RulesAdapter(mContext,list);
                lv_syllabus.setAdapter(adapter);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LoadingView.dismiss(mContext);
                Loger.e("ex",ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error and cancellation alike, so the
                // loading dialog shown at the start of the request is dismissed on every path.
                LoadingView.dismiss(mContext);
            }
        });

    }

    private void initStuData() {
        LoadingView.show(mContext, "加载中");
        RequestParams params = new RequestParams(Constants.FIRSTGETSTUCLASSINFO);
        // The same stored user id used by initTeaData is sent here under the parameter name id, to
        // FIRSTGETSTUCLASSINFO.
        params.addParameter("id",spImp.getUser_id());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                list = new ArrayList<>();
                list = gson.fromJson(result,new TypeToken<List<SportClassesModel>>(){}.getType());
                adapter = new RulesAdapter(mContext,list);
                lv_syllabus.setAdapter(adapter);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LoadingView.dismiss(mContext);
                Loger.e("ex",ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                LoadingView.dismiss(mContext);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_linearlayout:
                finish();
                break;
        }
    }
}
