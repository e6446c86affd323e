/*
 * Fetches the logged-in student's exercise records and shows them in a list. onCreate sets up
 * SpImp, Gson and the loading dialog, binds the views, and then getQuestion posts the stored user
 * id. The reply is either an object with a "melodyClass" message, shown as a toast, or a JSON
 * array that is parsed into SportsRecordModel items and bound through SportsRecordsAdapter. The
 * loading dialog opens before the request and is closed in onFinished, whatever the outcome.
 */
package com.zenmevel.apple.nongda.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.adapter.SportsRecordsAdapter;
import com.zenmevel.apple.nongda.custem.Loger;
import com.zenmevel.apple.nongda.dialog.LoadingDialog;
import com.zenmevel.apple.nongda.info.Constants;
import com.zenmevel.apple.nongda.model.SportsRecordModel;
import com.zenmevel.apple.nongda.sp.SpImp;
import com.zenmevel.apple.nongda.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SportRecordsActivity extends AppCompatActivity {

    private LinearLayout back_linearlayout;
    private TextView title_textview ;
    private Context mContext ;
    private ListView record_listview ;
    private SportsRecordsAdapter adapter ;
    private Gson gson ;
    private List<SportsRecordModel> list ;
    private LoadingDialog loadingDialog ;
    private SpImp spImp ;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_records);
        mContext = this ;
        spImp = new SpImp(mContext) ;
        gson = new Gson() ;
        // The dialog style is resolved by resource name at runtime rather than through an R
        // constant.
        loadingDialog = new LoadingDialog(mContext,getResources().getIdentifier("MyDialogStyle","style",getPackageName()));
        findViewById();
        initStatusBar();
        title_textview.setText("运动量记录");
        // The request is asynchronous; the list fills in only when a reply arrives.
        getQuestion();
        back_linearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void findViewById() {
        back_linearlayout = (LinearLayout) findViewById(R.id.back_linearlayout);
        title_textview = (TextView) findViewById(R.id.title_textview);
        record_listview = (ListView) findViewById(R.id.record_listview);
    }

    private void getQuestion() {
        loadingDialog.showLoadingDialog("查询中……");
        RequestParams params = new RequestParams(Constants.SPORTRECORDS_URL);
        // The server parameter is named studentId, but its value comes from SpImp's user id, not
        // the student number.
        params.addParameter("studentId",spImp.getUser_id());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Loger.e("result",result);
                // The list is reset on every reply; in the message branch it stays empty and no
                // adapter is set.
                list = new ArrayList<>();
                // This checks the raw reply text, not a parsed key, so any reply containing
                // "melodyClass" anywhere takes this branch.
                if(result.contains("melodyClass")){
                    try {
                        JSONObject object = new JSONObject(result);
                        // The server-supplied text under "melodyClass" is shown to the user as-is.
                        ToastUtil.showToast(object.getString("melodyClass"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    // TypeToken gives Gson the generic element type; this parse expects the reply
                    // to be a top-level JSON array of record objects.
                    list = gson.fromJson(result, new TypeToken<List<SportsRecordModel>>(){
                    }.getType());

                    // A new adapter is created for each reply and replaces any earlier one.
                    adapter = new SportsRecordsAdapter(mContext, list);
                    record_listview.setAdapter(adapter);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Request failures are only logged; the user sees nothing beyond the dialog
                // closing.
                Loger.e("ex",ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // The isShowing check avoids dismissing a dialog that is already closed.
                if (loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
        });
    }

    private void initStatusBar() {
        // Older devices return here with the window unchanged, because the translucent-status flag
        // needs API 19.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        Window window = getWindow();
        // Translucent status bar
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
