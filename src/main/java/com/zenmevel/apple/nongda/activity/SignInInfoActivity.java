/*
 * Shows a list of sign-in dates passed in as JSON under the "riqiList" extra. It decodes them with
 * Gson into SignInResultsModel.DateBean items and binds them to a SignInInfoAdapter. There is no
 * network access; the screen only renders what the caller serialized.
 */
package com.zenmevel.apple.nongda.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.adapter.SignInInfoAdapter;
import com.zenmevel.apple.nongda.model.SignInResultsModel;

import java.util.ArrayList;
import java.util.List;

public class SignInInfoActivity extends AppCompatActivity {

    private Context mContext;
    private LinearLayout back;
    private TextView title;
    private ListView qdmxlistview;
    private Gson gson;
    private List<SignInResultsModel.DateBean> riqiList;
    private SignInInfoAdapter qdmxAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin_info);
        gson = new Gson();
        mContext = this;

        qdmxlistview = (ListView) findViewById(R.id.qdmxlistview);
        title = (TextView) findViewById(R.id.title_textview);
        back = (LinearLayout) findViewById(R.id.back_linearlayout);
        title.setText("签到时间明细");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        riqiList = new ArrayList<>();
        String riqiString = getIntent().getStringExtra("riqiList");
        // Gson returns null for a null or empty input string, so the result may be null; the log
        // below checks for that before reading the first element.
        riqiList = gson.fromJson(riqiString,new TypeToken<List<SignInResultsModel.DateBean>>(){}.getType());
        // Logs the first date only when at least one entry exists, which avoids an index error on
        // an empty list.
        if (riqiList != null && !riqiList.isEmpty()) {
            Log.e("输出",riqiList.get(0).getTestDate());
        }
        qdmxAdapter = new SignInInfoAdapter(mContext,riqiList);
        qdmxlistview.setAdapter(qdmxAdapter);
        qdmxAdapter.notifyDataSetChanged();

    }
}
