/*
 * Detail view of one student's sign-in record. The caller passes the student's SignInRecordModel
 * as JSON in "data" and a class id in "classId"; onCreate decodes the model and fills the summary
 * counters. initData then POSTs the student number and class id and lists the per-session entries
 * it gets back, tallying states into qj and kk as it goes. initView must run before the model is
 * rendered because it binds every TextView written afterwards.
 */
package com.zenmevel.apple.nongda.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.adapter.SignInRecordMxAdapter;
import com.zenmevel.apple.nongda.custem.Loger;
import com.zenmevel.apple.nongda.info.Constants;
import com.zenmevel.apple.nongda.model.SignInRecordModel;
import com.zenmevel.apple.nongda.model.SignInRecordMxModel;
import com.zenmevel.apple.nongda.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SignInRecordMxActivity extends AppCompatActivity {
    private LinearLayout back;
    private TextView title;
    private Context mContext;
    private ListView signinmxlistview;
    private SignInRecordMxAdapter signInRecordMxAdapter;

    private TextView qdnumber;
    private TextView stuname;
    private TextView stuno;
    private TextView qjnumber;
    private TextView kknumber;
    private TextView early_textview;
    private TextView late_textview;

    private SignInRecordModel model;
    private List<SignInRecordMxModel> list;
    private Gson gson;
    private String classId;
    private String data;
    /**
     * Tallies built up in onSuccess; they start at zero and are only ever incremented, never
     * reset.
     */
    private int qj=0;
    private int kk=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in_record_mx);
        ImmersionBar.with(this).init();
        mContext = this;
        initView();
        // Created after initView but before the decode below, which needs it.
        gson = new Gson();
        data = getIntent().getStringExtra("data");
        classId = getIntent().getStringExtra("classId");
        // Decodes the caller's serialized record; every summary field below reads from this
        // object.
        model = gson.fromJson(data,new TypeToken<SignInRecordModel>(){}.getType());
        stuname.setText(model.getName());
        stuno.setText(model.getStudentNo());
        // Each counter is shown as the number, a space and a unit suffix, e.g. a count of 5
        // becomes "5 次".
        qdnumber.setText(model.getNumber()+" 次");
        late_textview.setText(model.getChi()+" 次");
        early_textview.setText(model.getTui()+" 次");
        qjnumber.setText(model.getJia()+" 次");
        kknumber.setText(model.getKuang()+" 次");
        initData();



    }

    private void initView() {
        title = (TextView) findViewById(R.id.title_textview);
        back = (LinearLayout) findViewById(R.id.back_linearlayout);
        signinmxlistview = (ListView) findViewById(R.id.signinmxlistview);
        stuname = (TextView) findViewById(R.id.stuname);
        stuno = (TextView) findViewById(R.id.stuno);
        qdnumber = (TextView) findViewById(R.id.qdnumber);
        qjnumber = (TextView) findViewById(R.id.qjnumber);
        kknumber = (TextView) findViewById(R.id.kknumber);
        late_textview =(TextView)findViewById(R.id.late_textview);
        early_textview =(TextView)findViewById(R.id.early_textview);
        title.setText("签到详情");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        RequestParams params = new RequestParams(Constants.GETRESULTMX_URL);
        // The student number from the passed model is sent as "cardNo", and the class key here is
        // spelled "classid" in lower case, not "classId".
        params.addParameter("cardNo",model.getStudentNo());
        params.addParameter("classid",classId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Loger.e("result",result);
                // Only a body that is exactly "[]" is treated as empty, as in the record list; any
                // other body is parsed as a list.
                if ("[]".equals(result)){
                    ToastUtil.showToast("暂无数据！");
                }else {
                    list=new ArrayList<>();
                    list= gson.fromJson(result,new TypeToken<List<SignInRecordMxModel>>(){}.getType());
                    // state "3" counts as leave, "9" as absence
                    for (SignInRecordMxModel record: list) {
                        // For states "3", "1", "9", "3" the loop ends with qj at 2 and kk at 1;
                        // any other state leaves both unchanged.
                        if (record.getState().equals("3")){
                            qj++;
                        }
                        if (record.getState().equals("9")){
                            kk++;
                        }
                    }

                    // A new adapter is bound on each successful response instead of updating an
                    // existing one.
                    signInRecordMxAdapter = new SignInRecordMxAdapter(mContext,list);
                    signinmxlistview.setAdapter(signInRecordMxAdapter);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.showToast("数据获取失败请稍后重试！");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            // No loading indicator is shown for this request, so there is nothing to dismiss here.
            @Override
            public void onFinished() {

            }
        });
    }
}
