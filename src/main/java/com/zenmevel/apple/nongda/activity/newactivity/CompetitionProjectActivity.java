/*
 * Shows competition video projects as a grid of names from the server and opens the video list for
 * the chosen one. The request runs in onResume, not onCreate, so each return to this screen
 * fetches again and rebuilds the adapter. Cell taps do not use a grid listener: the adapter is
 * given the handler and reports back through messages. The handler reads arg1 as an index into
 * list and passes that project name as the "peclass" extra to CompetitionVideoActivity.
 */
package com.zenmevel.apple.nongda.activity.newactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.adapter.newadapter.VideoTypeAdapter;
import com.zenmevel.apple.nongda.custem.Loger;
import com.zenmevel.apple.nongda.info.Constants;
import com.zenmevel.apple.nongda.sp.SpImp;
import com.zenmevel.apple.nongda.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 竞赛视频项目列表
 */
public class CompetitionProjectActivity extends AppCompatActivity implements View.OnClickListener {
    private Context mContext;
    private LinearLayout back_linearlayout;
    private TextView title_textview;
    private GridView gv_project;
    private SpImp spImp;
    private Gson gson;
    /**
     * Index of the last tapped project, copied from the handler message's arg1.
     */
    private int pos;
    private VideoTypeAdapter videoTypeAdapter;
    /**
     * Project names from the last response; the handler looks names up here by position.
     */
    private List<String> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_competitionproject);
        mContext=this;
        ImmersionBar.with(this).init();
        spImp=new SpImp(mContext);
        gson=new Gson();
        // No request here; onResume runs after onCreate and calls initData.
        initView();
    }

    private void initView() {
        back_linearlayout=findViewById(R.id.back_linearlayout);
        title_textview=findViewById(R.id.title_textview);
        title_textview.setText("竞赛视频");
        back_linearlayout.setOnClickListener(this);
        gv_project=findViewById(R.id.gv_project);

    }

    private void initData() {
        RequestParams params=new RequestParams(Constants.QUERYSPORTPROJECT);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Loger.e("result", result);
                // A fresh Gson replaces the field on each response; it parses the same way as the
                // one made in onCreate.
                gson=new Gson();
                list=new ArrayList<>();
                // The response must be a JSON array of strings; for example ["a","b"] gives two
                // grid cells.
                list=gson.fromJson(result, new TypeToken<List<String>>() {
                }.getType());
                // The handler goes to the adapter so that taps inside cells come back here as
                // messages.
                videoTypeAdapter=new VideoTypeAdapter(mContext,handler,list);
                gv_project.setAdapter(videoTypeAdapter);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Loger.e(ex.toString());
                // On failure only a toast is shown; any adapter set by an earlier resume stays in
                // place.
                ToastUtil.showToast("服务器异常请稍后重试");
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
    public void onResume() {
        // initData runs before super.onResume, but the request is asynchronous, so the grid fills
        // later from the callback.
        initData();
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_linearlayout:
                finish();
                break;
        }
    }

    /**
     * Built while the activity object is created on the main thread, so messages are handled on
     * the UI thread.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // Only what 1 is acted on; for example, arg1 = 2 opens the third name in list.
            switch (msg.what) {
                case 1:
                    pos = msg.arg1;
                    Intent intent=new Intent(mContext,CompetitionVideoActivity.class);
                    intent.putExtra("peclass",list.get(pos));
                    startActivity(intent);
                    break;
            }
            // Calling super keeps normal delivery to any callback or handleMessage after the
            // switch.
            super.dispatchMessage(msg);
        }
    };
}
