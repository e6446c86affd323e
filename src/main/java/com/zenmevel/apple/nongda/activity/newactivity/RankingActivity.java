/*
 * Shows a ranking list fetched from RANKINGLIST for the project passed in the intent, with
 * pull-to-refresh and tap-to-open for each entry. initView only reads the extras and wires the
 * views. The first fetch happens in onResume, which runs after onCreate and again every time the
 * screen returns to the foreground. On success, initData replaces rankingList and builds a fresh
 * VideoRankingAdapter; the item click listener then reads that same rankingList by position.
 */
package com.zenmevel.apple.nongda.activity.newactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.activity.VideoActivity;
import com.zenmevel.apple.nongda.adapter.VideoRankingAdapter;
import com.zenmevel.apple.nongda.custem.Loger;
import com.zenmevel.apple.nongda.info.Constants;
import com.zenmevel.apple.nongda.model.VideoModel;
import com.zenmevel.apple.nongda.sp.SpImp;
import com.zenmevel.apple.nongda.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RankingActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * Copied from the "identity" extra. It decides whether the request carries the user id, and it
     * is forwarded to both the adapter and VideoActivity.
     */
    private String identity;
    private LinearLayout back_linearlayout;
    private TextView title_textview;
    private String peclass;
    private SmartRefreshLayout srl_ranking;
    private ListView lv_ranking;
    /**
     * Replaced as a whole on every successful non-empty load. Item clicks index into it by
     * position, so it has to match the adapter currently set on lv_ranking.
     */
    private List<VideoModel> rankingList;
    private VideoRankingAdapter rankingAdapter;
    private Context mContext;
    private SpImp spImp;
    private Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking);
        mContext = this;
        ImmersionBar.with(this).init();
        spImp = new SpImp(mContext);
        gson = new Gson();
        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        identity = intent.getStringExtra("identity");
        peclass = intent.getStringExtra("project");
        back_linearlayout = (LinearLayout) findViewById(R.id.back_linearlayout);
        title_textview = (TextView) findViewById(R.id.title_textview);
        back_linearlayout.setOnClickListener(this);

        title_textview.setText("排行榜");
        srl_ranking = (SmartRefreshLayout) findViewById(R.id.srl_ranking);
        lv_ranking = (ListView) findViewById(R.id.lv_ranking);
        srl_ranking.setEnableRefresh(true);
        // Only pull-down refresh is enabled; the whole list comes back in one request, with no
        // paging.
        srl_ranking.setEnableLoadMore(false);
        srl_ranking.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                initData();
                // The refresh indicator closes after 1000 ms whether or not the request started by
                // initData has answered, so a slow reply can still replace the list after the
                // spinner is gone.
                refreshlayout.finishRefresh(1000);
            }
        });

        lv_ranking.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, VideoActivity.class);
                // The tapped VideoModel is serialized back to JSON with the shared Gson instance
                // so it can travel as a string extra.
                intent.putExtra("videodata",gson.toJson(rankingList.get(position)));
                intent.putExtra("identity",identity);
                startActivity(intent);
            }
        });

    }

    private void initData() {
        RequestParams params = new RequestParams(Constants.RANKINGLIST);
        params.addBodyParameter("peclass",peclass);
        // Only identity "2" sends userId and identity in addition to peclass; any other value
        // sends peclass alone.
        if (identity.equals("2")){
            params.addBodyParameter("userId",""+spImp.getUser_id());
            params.addBodyParameter("identity",identity);
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Loger.e("result",result);
                // Only the exact text "[]" counts as empty. It hides the list and leaves the
                // previous rankingList in place; any other reply is parsed as a list of
                // VideoModel.
                if ("[]".equals(result)){
                    lv_ranking.setVisibility(View.GONE);
                    ToastUtil.showToast("暂无排行！");
                } else {
                    rankingList = new ArrayList<>();
                    rankingList = gson.fromJson(result,new TypeToken<List<VideoModel>>(){}.getType());
                    lv_ranking.setVisibility(View.VISIBLE);
                    rankingAdapter = new VideoRankingAdapter(mContext,rankingList,spImp.getUser_id(),identity);
                    lv_ranking.setAdapter(rankingAdapter);

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Loger.e("ex",ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_linearlayout:
                finish();
                break;
        }
    }


    @Override
    protected void onResume() {
        // Loading here instead of in onCreate refreshes the ranking every time the user comes back
        // to this screen, for example after returning from VideoActivity.
        initData();
        super.onResume();
    }
}
