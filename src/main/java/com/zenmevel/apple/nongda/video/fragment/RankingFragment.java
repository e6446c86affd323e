/*
 * Fetches a list of sport project names from QUERYSPORTPROJECT on each resume and shows them in a
 * grid through VideoTypeAdapter. The adapter receives the fragment's handler. A message with what
 * 1 carries a grid position in arg1, which the handler maps to a name in list before opening
 * RankingActivity with that name and identity. list is shared by the response callback and the
 * handler, so a message only makes sense after a response has filled it.
 */
package com.zenmevel.apple.nongda.video.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.activity.newactivity.RankingActivity;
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

public class RankingFragment extends Fragment {

    private Context mContext;
    private GridView gv_project;
    private VideoTypeAdapter videoTypeAdapter;
    private List<String> list;
    private String identity;
    private int pos;
    private SpImp spImp;
    private Gson gson;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mview = inflater.inflate(R.layout.fragment_ranking, container, false);
        mContext = getActivity();
        spImp = new SpImp(mContext);
        gson = new Gson();
        initView(mview);
        return mview;
    }

    private void initView(View mview) {
        // identity comes from the fragment arguments and is only forwarded to RankingActivity.
        identity = getArguments().getString("identity");
        gv_project = (GridView) mview.findViewById(R.id.gv_project);

    }

    private void initData() {
        RequestParams params = new RequestParams(Constants.QUERYSPORTPROJECT);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Loger.e("result", result);
                gson = new Gson();
                list = new ArrayList<>();
                // The whole response body is parsed as a JSON array of strings. Each string
                // becomes one grid cell, and its index is the position the handler later receives.
                list = gson.fromJson(result,new TypeToken<List<String>>(){}.getType());
                videoTypeAdapter = new VideoTypeAdapter(mContext, handler,list);
                gv_project.setAdapter(videoTypeAdapter);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Loger.e(ex.toString());
                // A failure shows a toast and leaves any grid from an earlier load in place.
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

    // what == 1: a project was picked in the grid, arg1 is its position
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if (msg.what == 1) {
                pos = msg.arg1;
                Intent intent = new Intent(mContext, RankingActivity.class);
                intent.putExtra("project",list.get(pos));
                intent.putExtra("identity",identity);
                startActivity(intent);
            }
            super.dispatchMessage(msg);
        }
    };

    @Override
    public void onResume() {
        // The grid is refetched and its adapter rebuilt on every resume, including the return from
        // RankingActivity.
        initData();
        super.onResume();
    }
}
