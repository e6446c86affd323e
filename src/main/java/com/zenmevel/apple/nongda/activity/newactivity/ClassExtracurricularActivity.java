/*
 * Shows the teacher's list of classes from the server and opens a web page for the tapped class.
 * onCreate sets the layout and status bar, then initView wires the back button, the title and the
 * row taps, and initData sends the request. initData sends an HTTP GET with the stored user id as
 * teacherId and a fixed itemId of 1001. A non-empty JSON array is parsed into classModels and
 * bound to the ListView through ClassAdapter. Row taps index into that same list, so they only do
 * something once a response has loaded.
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
import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.adapter.ClassAdapter;
import com.zenmevel.apple.nongda.custem.Loger;
import com.zenmevel.apple.nongda.info.Constants;
import com.zenmevel.apple.nongda.model.ClassModel;
import com.zenmevel.apple.nongda.sp.SpImp;
import com.zenmevel.apple.nongda.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 班级列表
 */
public class ClassExtracurricularActivity extends AppCompatActivity{
    private Context mContext;
    private ListView lv_extracurricual;
    private LinearLayout back_linearlayout;
    private TextView title_textview;
    private SpImp spImp;
    private Gson gson;
    /**
     * Set only from a non-empty successful response; the adapter gets this same list, so row
     * position i in the view matches index i here.
     */
    private List<ClassModel> classModels;
    private ClassAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classextracurricular);
        mContext=this;
        ImmersionBar.with(this).init();
        initView();
        initData();
    }

    private void initView() {
        // Must exist before initData runs, because the request reads the teacher id from it.
        spImp=new SpImp(mContext);
        gson=new Gson();
        lv_extracurricual=findViewById(R.id.lv_extracurricual);
        back_linearlayout=findViewById(R.id.back_linearlayout);
        title_textview=findViewById(R.id.title_textview);
        back_linearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        title_textview.setText("班级列表");
        lv_extracurricual.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(mContext, ExerciseVolumeActivity.class);
                // The next screen's URL is Constants.YDLHTML followed directly by the tapped
                // class's sport class id, passed under the "url" key.
                intent.putExtra("url", Constants.YDLHTML+classModels.get(i).getSportClassId());
                startActivity(intent);
            }
        });
    }

    private void initData() {
        RequestParams params = new RequestParams(Constants.GETCLASSES_URL);
        params.addParameter("teacherId",spImp.getUser_id());
        params.addParameter("itemId",1001);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                // The server's empty answer is matched as the exact text "[]"; any other spelling
                // of an empty array skips this toast and parses to an empty list instead.
                if ("[]".equals(result)) {
                    ToastUtil.showToast("暂无数据！");
                } else {
                    // This empty list is replaced straight away by the parsed one on the next
                    // line.
                    classModels=new ArrayList<>();
                    classModels = gson.fromJson(result, new TypeToken<List<ClassModel>>() {
                    }.getType());
                    adapter=new ClassAdapter(mContext,classModels);
                    lv_extracurricual.setAdapter(adapter);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request is only logged; the user sees no message and the list gets no
                // adapter.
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

}
