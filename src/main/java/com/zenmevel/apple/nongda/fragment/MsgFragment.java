/*
 * Shows the user's messages in a list fetched from the server each time onCreateView runs.
 * onCreateView reuses or inflates the root view, detaches it from a stale parent, sets the title
 * and calls initData. initData shows the loading dialog and sends a GET through xUtils. The reply
 * is parsed with Gson into MessageModel items for a MessageAdapter. The loading dialog is closed
 * in onFinished whatever the outcome.
 */
package com.zenmevel.apple.nongda.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.adapter.MessageAdapter;
import com.zenmevel.apple.nongda.base.BaseFragment;
import com.zenmevel.apple.nongda.custem.Loger;
import com.zenmevel.apple.nongda.info.Constants;
import com.zenmevel.apple.nongda.model.MessageModel;
import com.zenmevel.apple.nongda.utils.ToastUtil;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 消息: the messages pushed to the user, loaded from Constants.GETMESSAGE_URL each time the tab is shown.
 */
public class MsgFragment extends BaseFragment {

    private View rootView;
    private TextView title_textview;
    private ListView listview;
    private MessageAdapter adapter;
    private List<MessageModel> list;
    private Gson gson;
    private Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_msg, container, false);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        mContext = getActivity();
        ImmersionBar.with(this).init();
        gson = new Gson();
        title_textview = (TextView) rootView.findViewById(R.id.title_textview);
        listview = (ListView) rootView.findViewById(R.id.listview);
        title_textview.setText("消息");
        initData();
        return rootView;
    }

    private void initData() {
        loadingDialog.showLoadingDialog("加载中……");
        RequestParams params = new RequestParams(Constants.GETMESSAGE_URL);
        // The user id from spImp is the only parameter the request sends.
        params.addParameter("userId", spImp.getUser_id());
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Loger.e("result", result);
                // Only the exact text "[]" counts as empty; any other reply, even an empty array
                // written with spaces, goes to Gson.
                if ("[]".equals(result)) {
                    listview.setAdapter(null);
                    ToastUtil.showToast("暂无消息！");
                } else {
                    // The anonymous TypeToken subclass keeps the List<MessageModel> element type
                    // at runtime, which a plain List.class would lose.
                    list = gson.fromJson(result, new TypeToken<List<MessageModel>>() {
                    }.getType());
                    adapter = new MessageAdapter(mContext, list);
                    listview.setAdapter(adapter);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure only a log line is written; the list keeps whatever adapter it had
                // and no toast appears.
                Loger.e("ex", ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            // onFinished runs after success, error or cancel, so the loading dialog shown in
            // initData is closed on every path.
            @Override
            public void onFinished() {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }
}
