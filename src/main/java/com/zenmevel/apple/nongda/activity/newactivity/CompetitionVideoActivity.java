/*
 * Lists the videos of one competition project, named by the "peclass" extra, and opens
 * Video2Activity for the tapped video. initView reads the extra first and then calls initData,
 * which POSTs it as a form field. The JSON response is parsed into CompetitionVideoModel rows and
 * bound to the ListView. Row taps send that row's title, image, URL and duration, so they depend
 * on a loaded list. The request runs once per creation, not on each resume.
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
import com.zenmevel.apple.nongda.activity.Video2Activity;
import com.zenmevel.apple.nongda.adapter.newadapter.CompetitionVideoAdapter;
import com.zenmevel.apple.nongda.custem.Loger;
import com.zenmevel.apple.nongda.info.Constants;
import com.zenmevel.apple.nongda.model.CompetitionVideoModel;
import com.zenmevel.apple.nongda.sp.SpImp;
import com.zenmevel.apple.nongda.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 竞赛视频
 */
public class CompetitionVideoActivity extends AppCompatActivity implements View.OnClickListener {
    private Context mContext;
    private LinearLayout back_linearlayout;
    private TextView title_textview;
    private ListView lv_competitionvideo;
    /**
     * Project name from the starting intent; it is the only request parameter.
     */
    private String peclass;
    private SpImp spImp;
    private Gson gson;
    private CompetitionVideoAdapter adapter;
    /**
     * Rows from the last successful response; the item click reads them by position.
     */
    private List<CompetitionVideoModel> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_competitionvideo);
        mContext=this;
        ImmersionBar.with(this).init();
        spImp=new SpImp(mContext);
        gson=new Gson();
        initView();
    }

    private void initView() {
        // Read before initData, which is called at the end of this method and sends it.
        peclass=getIntent().getStringExtra("peclass");
        back_linearlayout=findViewById(R.id.back_linearlayout);
        title_textview=findViewById(R.id.title_textview);
        lv_competitionvideo=findViewById(R.id.lv_competitionvideo);
        lv_competitionvideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent=new Intent(mContext,Video2Activity.class);
                // All four extras come from the same row, so the player gets a matching title,
                // image, URL and duration.
                intent.putExtra("title",list.get(i).getTitle());
                intent.putExtra("img",list.get(i).getVideoimg());
                intent.putExtra("url",list.get(i).getVideourl());
                intent.putExtra("duration",list.get(i).getVideoduration());
                startActivity(intent);
            }
        });
        back_linearlayout.setOnClickListener(this);
        title_textview.setText("竞赛视频");
        initData();
    }

    private void initData() {
        RequestParams params=new RequestParams(Constants.GETAPPCOMPETITIONVIDEO);
        // Sent as a form body field of the POST, not as a query parameter.
        params.addBodyParameter("peclass",peclass);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Loger.e("result",result);
                gson=new Gson();
                list=new ArrayList<>();
                // Expects a JSON array of objects whose fields map onto CompetitionVideoModel.
                list=gson.fromJson(result,new TypeToken<List<CompetitionVideoModel>>(){}.getType());
                adapter=new CompetitionVideoAdapter(mContext,list);
                lv_competitionvideo.setAdapter(adapter);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Loger.e(ex.toString());
                // On failure a toast is shown and the list gets no adapter.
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
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_linearlayout:
                finish();
                break;
        }
    }
}
