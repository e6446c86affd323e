/*
 * Shows a pull-to-refresh, paged list of videos from the GETVIDEOLSIT endpoint and opens a tapped
 * video in VideoActivity. onResume and pull-down call initVideo, which fetches page 1, records
 * pageTotal and builds a new adapter. Pull-up calls loadVideo, which fetches pageNumber and
 * appends the result to the same list. pageNumber, pageTotal, list and adapter are shared by both
 * loaders and the click listener, so loadVideo relies on an earlier initVideo having filled list
 * and adapter.
 */
package com.zenmevel.apple.nongda.video.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.activity.VideoActivity;
import com.zenmevel.apple.nongda.adapter.VideoAdapter;
import com.zenmevel.apple.nongda.custem.Loger;
import com.zenmevel.apple.nongda.info.Constants;
import com.zenmevel.apple.nongda.model.VideoModel;
import com.zenmevel.apple.nongda.sp.SpImp;
import com.zenmevel.apple.nongda.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HomeFragment extends Fragment {

    private Context mContext;
    private SmartRefreshLayout srl_home;
    private ListView lv_video;
    /**
     * The 1-based page the next load-more request asks for. Each page-1 load resets it to 1.
     */
    private int pageNumber = 1;
    private String identity;
    private SpImp spImp;
    private Gson gson;
    private VideoAdapter adapter;
    private List<VideoModel> list;
    /**
     * Page count taken from the last page-1 response, used to stop load-more. It stays 0 until a
     * response arrives, so a pull-up before then only shows the last-page toast.
     */
    private int pageTotal;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mview = inflater.inflate(R.layout.fragment_videohome, container, false);
        mContext = getActivity();
        spImp = new SpImp(mContext);
        gson = new Gson();
        initView(mview);
        return mview;
    }

    private void initView(View mview) {
        // The fragment must be created with an "identity" argument, because it is compared with
        // "2" and sent with every request.
        identity = getArguments().getString("identity");
        srl_home = (SmartRefreshLayout) mview.findViewById(R.id.srl_home);
        lv_video = (ListView) mview.findViewById(R.id.lv_video);
        srl_home.setEnableRefresh(true);
        srl_home.setEnableLoadMore(true);
        srl_home.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageNumber = 1;
                initVideo();
                // The header closes one second after this call. It does not wait for the
                // asynchronous page-1 response.
                refreshlayout.finishRefresh(1000);
            }
        });
        srl_home.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example with pageTotal 3: two pull-ups request pages 2 and 3. The next one makes
                // pageNumber 4, shows the toast and puts it back to 3, so further pull-ups repeat
                // the toast without sending a request.
                pageNumber++;
                if (pageNumber > pageTotal){
                    ToastUtil.showToast("已经是最后一页");
                    pageNumber = pageTotal;
                    refreshLayout.finishLoadMore(1000);
                }else {
                    loadVideo();
                    refreshLayout.finishLoadMore(1000);
                }

            }
        });

        lv_video.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows and list entries share indexes, so the tapped row's VideoModel is passed as
                // JSON in "videodata" together with identity.
                Intent intent = new Intent(mContext,VideoActivity.class);
                intent.putExtra("videodata",gson.toJson(list.get(position)));
                intent.putExtra("identity",identity);
                startActivity(intent);
            }
        });
    }

    private void initVideo() {
        RequestParams params = new RequestParams(Constants.GETVIDEOLSIT);
        params.addParameter("userId",spImp.getUser_id());
        // Always page 1, and load-more goes on from there.
        pageNumber = 1;
        params.addParameter("pageNumber",1);
        params.addParameter("identity",identity);
        // Only identity "2" adds the sports class id kept in preferences. Other identities send
        // just userId, pageNumber and identity.
        if (identity.equals("2")){
            params.addParameter("sportsClassId",spImp.getSportsClassId());
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Loger.e("result",result);
                try {
                    JSONObject object = new JSONObject(result);
                    // A missing "pageTotal" or "videoJson" key throws JSONException, which is only
                    // printed below and leaves list and adapter as they were.
                    pageTotal = object.getInt("pageTotal");
                    if (pageTotal==0){
                        list = new ArrayList<>();
                        // an adapter already showing videos is emptied with the list
                        if (adapter != null) adapter.notifyDataSetChanged(list);
                    }else {
                        String jsons = object.getString("videoJson");
                        list = new ArrayList<>();
                        list = gson.fromJson(jsons,new TypeToken<List<VideoModel>>(){}.getType());
                        // A new adapter is built for every non-empty page-1 response, so pages
                        // appended by loadVideo are dropped.
                        adapter = new VideoAdapter(mContext,list);
                        lv_video.setAdapter(adapter);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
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

    private void loadVideo() {
        RequestParams params = new RequestParams(Constants.GETVIDEOLSIT);
        params.addParameter("userId",spImp.getUser_id());
        params.addParameter("pageNumber",pageNumber);
        params.addParameter("identity",identity);
        if (identity.equals("2")){
            params.addParameter("sportsClassId",spImp.getSportsClassId());
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Loger.e("result",result);
                try {
                    JSONObject object = new JSONObject(result);
                    String jsons = object.getString("videoJson");
                    List<VideoModel> listnew = new ArrayList<>();
                    listnew = gson.fromJson(jsons,new TypeToken<List<VideoModel>>(){}.getType());
                    // The page is appended to the list object that initVideo created, and the
                    // grown list is handed to the adapter.
                    list.addAll(listnew);
                    adapter.notifyDataSetChanged(list);
                } catch (JSONException e) {
                    e.printStackTrace();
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
    public void onResume() {
        // This runs on every resume, including the return from VideoActivity, so the list starts
        // again from page 1 with fresh data.
        initVideo();
        super.onResume();
    }
}
