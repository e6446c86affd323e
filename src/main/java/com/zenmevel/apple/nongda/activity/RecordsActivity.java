/*
 * Shows the attendance list for one class session and lets the teacher change a student's status.
 * onCreate reads the class id, date and coordinates from the launching intent. It then uploads the
 * location (startLocation) and loads the list (getRecords); the list reloads again on
 * pull-to-refresh or a tap on the refresh text. The adapter is given the handler, and a message
 * with what 1 to 4 makes the handler parse that row's model and store its position and code in
 * fields. signByTeacher then posts the change and, on success, updates that row in place. All the
 * requests share one loading dialog.
 */
package com.zenmevel.apple.nongda.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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
import com.zenmevel.apple.nongda.adapter.RecordsAdapter;
import com.zenmevel.apple.nongda.base.BaseActivity;
import com.zenmevel.apple.nongda.custem.Loger;
import com.zenmevel.apple.nongda.dialog.LoadingDialog;
import com.zenmevel.apple.nongda.dialog.WarnDialog;
import com.zenmevel.apple.nongda.info.Constants;
import com.zenmevel.apple.nongda.model.RecordsModel;
import com.zenmevel.apple.nongda.sp.SpImp;
import com.zenmevel.apple.nongda.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RecordsActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout back_linearlayout;
    private TextView title_textview, decide_textview;
    private Context mContext;
    /**
     * The student row currently being changed. The handler replaces it before each signByTeacher
     * call, which reads the student number from it.
     */
    private RecordsModel model;
    private ListView listview;
    private SmartRefreshLayout records_sml;
    private ListView records_listview;
    private List<RecordsModel> list;
    private RecordsAdapter adapter;
    private WarnDialog warnDialog;
    /**
     * Both values come from the intent; classId becomes 0 and classDate null when the extra is
     * absent, and each is sent to the server unchanged.
     */
    private String classDate;
    private int classId;
    private SpImp spImp;
    private LoadingDialog loadingDialog;
    private Gson gson;
    private MyCountDownTimer myCountDownTimer;
    /**
     * The coordinates default to 0.0 when the intent lacks them, and startLocation uploads them as
     * they are.
     */
    private double longitude;
    private double latitude;
    /**
     * The status code and list position from the most recent handler message. signByTeacher's
     * success callback reads them after the response, so they reflect whichever message arrived
     * last.
     */
    private int type;
    private int pos;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_records);
        // mContext has to be set before the LoadingDialog and SpImp are built from it.
        mContext = this;
        ImmersionBar.with(this).init();
        loadingDialog = new LoadingDialog(mContext, getResources().getIdentifier("MyDialogStyle", "style", getPackageName()));
        spImp = new SpImp(mContext);
        gson = new Gson();
        model = new RecordsModel();
        // The views have to be looked up before the title, the refresh label and the listeners are
        // set on them.
        findViewById();
        title_textview.setText("考勤列表");
        decide_textview.setText("刷新");
        decide_textview.setVisibility(View.VISIBLE);
        classId = getIntent().getIntExtra("classId", 0);
        classDate = getIntent().getStringExtra("classDate");
        Loger.e("classDate", classDate);
        longitude = getIntent().getDoubleExtra("longitude", 0.00);
        latitude = getIntent().getDoubleExtra("latitude", 0.00);
        Loger.e("classDate", classDate);
        // The two requests below are asynchronous, so the upload and the list load may complete in
        // either order.
        setListener();
        startLocation();
        getRecords();
    }

    private void findViewById() {
        records_sml = (SmartRefreshLayout) this.findViewById(R.id.records_sml);
        records_listview = (ListView) this.findViewById(R.id.records_listview);
        listview = (ListView) this.findViewById(R.id.listview);
        title_textview = (TextView) this.findViewById(R.id.title_textview);
        decide_textview = (TextView) this.findViewById(R.id.decide_textview);
        back_linearlayout = (LinearLayout) this.findViewById(R.id.back_linearlayout);
        records_sml.setEnableRefresh(true);
    }

    private void setListener() {
        back_linearlayout.setOnClickListener(this);
        decide_textview.setOnClickListener(this);
        records_sml.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getRecords();
                refreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_linearlayout:
                finish();
                break;
            // The text labelled refresh reloads the list exactly as a pull does.
            case R.id.decide_textview:
                getRecords();
                break;
        }
    }

    /**
     * Sends the teacher id, as a string, with the coordinates and class id by GET. A success only
     * logs and shows a toast, and a failure is only logged.
     */
    private void startLocation() {
        RequestParams params = new RequestParams(Constants.STARTLOCATION_URL);
        params.addParameter("teacherid", "" + spImp.getUser_id());
        params.addParameter("longitude", longitude);
        params.addParameter("latitude", latitude);
        params.addParameter("classId", classId);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Loger.e("result", result);
                ToastUtil.showToast("定位上传成功，学生可以开始定位签到了！");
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
                // The dialog is shared with the other requests, so this closes it whichever
                // request opened it.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Posts the class id as sportclassId. Each success replaces the list and builds a fresh
     * adapter, discarding any row changes made locally. A failure is only logged, and the previous
     * list stays on screen.
     */
    private void getRecords() {
        loadingDialog.showLoadingDialog("加载中……");
        RequestParams params = new RequestParams(Constants.SIGNLIST_URL);
        params.addParameter("sportclassId", classId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Loger.e("result", result);
                list = new ArrayList<>();
                list = gson.fromJson(result, new TypeToken<List<RecordsModel>>() {
                }.getType());
                // The handler is passed in so that rows can send status-change messages back to
                // this activity.
                adapter = new RecordsAdapter(mContext,handler,list);
                listview.setAdapter(adapter);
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
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            getRecords();
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    }

    /**
     * Posts a status change for the student held in model. state is the message code from the
     * handler (1 to 4), while itemId, theKey and signType are fixed values. It depends on the
     * handler having set model, pos and type beforehand.
     */
    private void signByTeacher(int state) {
        loadingDialog.showLoadingDialog("加载中……");
        RequestParams params = new RequestParams(Constants.SIGNBYTEACHER_URL);
        params.addParameter("itemId", "1001");
        params.addParameter("theKey", "0");
        params.addParameter("classDate", classDate);
        params.addParameter("signType", "Zero");
        params.addParameter("classid", classId);
        params.addParameter("studentNo", model.getSutdentNo());
        params.addParameter("teacherId", spImp.getUser_id());
        params.addParameter("state", state);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Loger.e("result", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only "yes" in melodyClass counts as success. If the key is missing,
                    // getString throws a JSONException, which is printed and shows no toast.
                    if ("yes".equals(jsonObject.getString("melodyClass"))) {
                        ToastUtil.showToast("更改学生状态成功！");
                        // Updates the one row locally instead of reloading the whole list, then
                        // redraws it.
                        adapter.ischeck(pos,type);
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.showToast("更改学生状态失败，请联系管理员！");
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
                // Runs after success, error or cancel, so the dialog opened above always gets
                // closed.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    private void classesEndByTeacher() {//结束当前签到
        loadingDialog.showLoadingDialog("加载中……");
        RequestParams params = new RequestParams(Constants.CLASSESENDBYTEACHER_URL);
        params.addParameter("teacherId", spImp.getUser_id());
        params.addParameter("classid", classId);
        params.addParameter("classDate", classDate);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Loger.e("result", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if ("yes".equals(jsonObject.getString("melodyClass"))) {
                        updataStudentsData();
                    } else {
                        ToastUtil.showToast("该课程结束失败，请联系管理员！");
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

    private void updataStudentsData() {//修改学生状态
        RequestParams params = new RequestParams(Constants.UPDATACLASSENDDATA_URL);
        params.addParameter("teacherId", spImp.getUser_id());
        params.addParameter("classid", classId);
        params.addParameter("classDate", classDate);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Loger.e("result", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if ("yes".equals(jsonObject.getString("melodyClass"))) {
                        ToastUtil.showToast("该课程已结束！");
                    } else if ("channelNotOpen".equals(jsonObject.getString("melodyClass"))) {
                        ToastUtil.showToast("签到通道已关闭！");
                    } else if ("DateError".equals(jsonObject.getString("melodyClass"))) {
                        ToastUtil.showToast("不是签到日期！");
                    } else if ("thisIsNotSaignInTerm".equals(jsonObject.getString("melodyClass"))) {
                        ToastUtil.showToast("当前不是签到学期！");
                    } else if ("noSetTerm".equals(jsonObject.getString("melodyClass"))) {
                        ToastUtil.showToast("还没有设置学期！");
                    } else if ("exist".equals(jsonObject.getString("melodyClass"))) {
                        ToastUtil.showToast("已经签到过！");
                    } else if ("notTimeForClass".equals(jsonObject.getString("melodyClass"))) {
                        ToastUtil.showToast("没到下课时间！");
                    } else if ("Error".equals(jsonObject.getString("melodyClass"))) {
                        ToastUtil.showToast("数据异常，请联系管理员！");
                    }
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Loger.e("ex", ex.toString());
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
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
    protected void onDestroy() {
        super.onDestroy();
        // Closes a dialog left open by a still-pending request, so it does not outlive the
        // activity's window.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Created during field initialization on the main thread, so it is bound to the main looper
     * and its messages run on the UI thread.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // The model is reset on every message; for a what outside 1 to 4 it stays empty and no
            // request is sent.
            model = new RecordsModel();
            switch (msg.what) {
                case 1:
                    Loger.e("msg.what", msg.what);
                    String json = (String) msg.obj;
                    // For example, a message with what 3 and arg1 5 sets type to 3 and pos to 5,
                    // and posts state 3. On a "yes" reply it calls ischeck(5, 3).
                    type = msg.what;
                    pos = msg.arg1;
                    model = gson.fromJson(json, new TypeToken<RecordsModel>() {
                    }.getType());
                    signByTeacher(type);
                    break;
                case 2:
                    Loger.e("msg.what", msg.what);
                    String json2 = (String) msg.obj;
                    type = msg.what;
                    pos = msg.arg1;
                    model = gson.fromJson(json2, new TypeToken<RecordsModel>() {
                    }.getType());
                    signByTeacher(type);
                    break;
                case 3:
                    Loger.e("msg.what", msg.what);
                    String json3 = (String) msg.obj;
                    type = msg.what;
                    pos = msg.arg1;
                    model = gson.fromJson(json3, new TypeToken<RecordsModel>() {
                    }.getType());
                    signByTeacher(type);
                    break;
                case 4:
                    Loger.e("msg.what", msg.what);
                    String json4 = (String) msg.obj;
                    type = msg.what;
                    pos = msg.arg1;
                    model = gson.fromJson(json4, new TypeToken<RecordsModel>() {
                    }.getType());
                    signByTeacher(type);
                    break;
            }
            // The base dispatch still runs afterwards, so any callback or handleMessage on the
            // message is also delivered.
            super.dispatchMessage(msg);
        }
    };
}
