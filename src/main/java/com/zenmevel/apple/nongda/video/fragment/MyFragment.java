/*
 * Lists the current user's own videos from MYVIDEOLIST with pull-to-refresh and paging, and lets
 * each row be played or deleted through an action sheet. initVideo runs on every resume, on
 * pull-down and after a successful delete; it fetches page 1, stores pageTotal and sets up the
 * adapter. loadVideo appends later pages to the same list. delete sends a GET to DELETEVIDEO and
 * reloads page 1 on success. initView must run before any request, because it sets mContext, spImp
 * and gson, which all three loaders use.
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
import com.zenmevel.apple.nongda.adapter.Video2Adapter;
import com.zenmevel.apple.nongda.custem.Loger;
import com.zenmevel.apple.nongda.dialog.ActionSheetDialog;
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

public class MyFragment extends Fragment {

    private Context mContext;
    private SmartRefreshLayout srl_my;
    private ListView lv_video;
    /**
     * The 1-based page the next load-more request asks for. Each page-1 load resets it to 1.
     */
    private int pageNumber = 1;
    private String identity;
    private SpImp spImp;
    private List<VideoModel> list;
    private Video2Adapter adapter;
    private Gson gson;
    /**
     * Page count from the last page-1 response. It is 0 before any response and also when the user
     * has no videos; in both cases a pull-up only shows the last-page toast.
     */
    private int pageTotal;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mview = inflater.inflate(R.layout.fragment_my, container, false);
        // initView sets up mContext, spImp and gson as well as the views, so it has to finish
        // before onResume issues the first request.
        initView(mview);
        return mview;
    }

    private void initView(View mview) {
        // The fragment must carry an "identity" argument; it is sent with each list request and
        // passed on to VideoActivity.
        identity = getArguments().getString("identity");
        mContext = getActivity();
        spImp = new SpImp(mContext);
        gson = new Gson();
        srl_my = (SmartRefreshLayout) mview.findViewById(R.id.srl_my);
        lv_video = (ListView) mview.findViewById(R.id.lv_video);
        srl_my.setEnableRefresh(true);
        srl_my.setEnableLoadMore(true);
        srl_my.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageNumber = 1;
                initVideo();
                // The header closes after a fixed one-second delay rather than when the response
                // arrives.
                refreshlayout.finishRefresh(1000);
            }
        });
        srl_my.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example with pageTotal 2: the first pull-up asks for page 2. The second makes
                // pageNumber 3, shows the toast and sets it back to 2 without sending a request.
                pageNumber++;
                if (pageNumber > pageTotal){
                    ToastUtil.showToast("已经是最后一页");
                    refreshLayout.finishLoadMore(1000);
                    pageNumber = pageTotal;
                }else {
                    loadVideo();
                    refreshLayout.finishLoadMore(1000);
                }

            }
        });
        lv_video.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                ActionSheetDialog dialog = new ActionSheetDialog(mContext).builder()
                        .setTitle("请选择操作").setCancelable(false)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem("播放",
                                ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        // The first sheet item makes the same hand-off as the home
                                        // list: the row as JSON in "videodata", plus identity.
                                        Intent intent = new Intent(mContext, VideoActivity.class);
                                        intent.putExtra("videodata", gson.toJson(list.get(position)));
                                        intent.putExtra("identity", identity);
                                        startActivity(intent);
                                    }
                                }).addSheetItem("删除",
                                ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        // The second sheet item sends only the row's videoId. The
                                        // row is not removed locally; delete reloads the list
                                        // after the server confirms.
                                        delete(list.get(position).getVideoId());
                                    }
                                });
                dialog.show();

            }

        });

    }

    private void initVideo() {

        RequestParams params = new RequestParams(Constants.MYVIDEOLIST);
        params.addParameter("userId", spImp.getUser_id());
        // Always page 1, and load-more goes on from there. Unlike the home list, this request
        // never sends sportsClassId.
        pageNumber = 1;
        params.addParameter("pageNumber", 1);
        params.addParameter("identity", identity);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Loger.e("result",result);
                try {
                    JSONObject object = new JSONObject(result);
                    // A missing "pageTotal" or "videoJson" key throws JSONException, which is only
                    // printed and leaves the current list shown.
                    pageTotal = object.getInt("pageTotal");
                    if (pageTotal == 0){
                        list = new ArrayList<>();
                        // no adapter yet when the very first load is empty
                        if (adapter == null) {
                            adapter = new Video2Adapter(mContext, list);
                            lv_video.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged(list);
                        }
                        // The toast appears on every empty page-1 load, including the reload after
                        // the user's last video is deleted.
                        ToastUtil.showToast("暂无数据！");
                    }else {
                        String jsons = object.getString("videoJson");
                        list = new ArrayList<>();
                        list = gson.fromJson(jsons,new TypeToken<List<VideoModel>>(){}.getType());
                        // A fresh adapter replaces the old one, so pages loaded by loadVideo are
                        // dropped and paging starts again from page 1.
                        adapter = new Video2Adapter(mContext, list);
                        lv_video.setAdapter(adapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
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

            }
        });
    }

    private void loadVideo() {
        RequestParams params = new RequestParams(Constants.MYVIDEOLIST);
        params.addParameter("userId", spImp.getUser_id());
        // This sends the pageNumber that the load-more listener has already incremented and
        // checked against pageTotal.
        params.addParameter("pageNumber", pageNumber);
        params.addParameter("identity", identity);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Loger.e("result", result);
                try {
                    JSONObject object = new JSONObject(result);
                    String jsons = object.getString("videoJson");
                    List<VideoModel> listnew = new ArrayList<>();
                    listnew = gson.fromJson(jsons, new TypeToken<List<VideoModel>>() {
                    }.getType());
                    // The new page is appended to the list that initVideo created, so initVideo
                    // must have succeeded first.
                    list.addAll(listnew);
                    adapter.notifyDataSetChanged(list);
                } catch (JSONException e) {
                    e.printStackTrace();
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

            }
        });
    }

    /**
     * The reply is a JSON object in which a "result" of "1" means success; any other value shows
     * the server's "msg". Missing keys throw JSONException, which is only printed.
     */
    private void delete(final int videoId) {
        RequestParams params = new RequestParams(Constants.DELETEVIDEO);
        params.addParameter("videoId", videoId);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Loger.e("result", result);
                try {
                    JSONObject object = new JSONObject(result);
                    String resultjson = object.getString("result");
                    if ("1".equals(resultjson)) {
                        ToastUtil.showToast("删除成功");
                        // Page 1 is reloaded instead of removing the row locally, so list
                        // positions and pageTotal match the server again.
                        initVideo();
                    } else {
                        String msg = object.getString("msg");
                        ToastUtil.showToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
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

            }
        });
    }

    @Override
    public void onResume() {
        // This runs on every resume, so returning from VideoActivity or a dialog reloads page 1
        // and drops appended pages.
        initVideo();
        super.onResume();
    }
}
