/*
 * Lists the evaluation entries for the stored user and class, and lets the user score an entry
 * that has no evaluation yet. getEvaluation fills the shared list field and adapter. Tapping a row
 * reads that list by position and opens a scoring dialog if the entry's type is "nul"; confirming
 * calls postEvaluation with the dialog's score and the same position. A reply of "yes" triggers
 * getEvaluation again, so the list and adapter are rebuilt from the server.
 */
package com.zenmevel.apple.nongda.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.adapter.EvaluationAdapter;
import com.zenmevel.apple.nongda.custem.Loger;
import com.zenmevel.apple.nongda.dialog.EvaluationDialog;
import com.zenmevel.apple.nongda.dialog.LoadingView;
import com.zenmevel.apple.nongda.info.Constants;
import com.zenmevel.apple.nongda.model.EvaluationModel;
import com.zenmevel.apple.nongda.sp.SpImp;
import com.zenmevel.apple.nongda.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class TeacherEvaluationActivity extends AppCompatActivity {

    private TextView title;
    private LinearLayout back;
    private Button tijiao;
    private RatingBar ratingBar;
    private ListView listview;

    private Context mContext;
    private SpImp spImp;
    private Gson gson;
    private List<EvaluationModel> list;
    private EvaluationAdapter adapter;
    /**
     * Held in a field so the confirm listener, created before show(), can read the score from the
     * same dialog instance.
     */
    private EvaluationDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation);
        mContext = this;
        // ImmersionBar sets up the immersive status bar for this activity.
        ImmersionBar.with(this).init();
        spImp=new SpImp(mContext);
        gson=new Gson();
        title=(TextView)findViewById(R.id.title_textview);
        back=(LinearLayout)findViewById(R.id.back_linearlayout);
        tijiao=(Button)findViewById(R.id.btn_tj);
        ratingBar=(RatingBar)findViewById(R.id.ratingBarpj);
        listview=(ListView)findViewById(R.id.listview);

        title.setText("教师评价");
        // The list is requested before the item listener is attached; a tap reads list by
        // position, so it expects a successful load to have filled it.
        getEvaluation();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Only entries whose type is exactly "nul" count as not yet evaluated; any other
                // value, including null, shows 已评价！.
                if ("nul".equals(list.get(position).getType())){
                    dialog=new EvaluationDialog(mContext);
                    dialog.builder()
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // position is final so the listener keeps the row index; it is
                                    // resolved against list when the request is built, which may
                                    // be after a reload.
                                    postEvaluation(dialog.getScore(),position);
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
                }else {
                    ToastUtil.showToast("已评价！");
                }

            }
        });
    }

    private void getEvaluation() {
        LoadingView.show(mContext,"加载中");
        // Sends the stored user id and class id; the reply is either the no-data marker below or a
        // JSON array of entries.
        RequestParams params=new RequestParams(Constants.TEACHEREVALUATION_URL);
        params.addParameter("id",spImp.getUser_id());
        params.addParameter("classid",spImp.getClassId());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Loger.e("result",result);
                // On the no-data reply the previous adapter stays on the list view, so rows from
                // an earlier load remain visible.
                if ("{\"melodyClass\":\"no\"}".equals(result)){
                    LoadingView.dismiss(mContext);
                    ToastUtil.showToast("暂无数据！");
                }else {
                    list = new ArrayList<>();
                    // Gson parses the array into EvaluationModel objects, and a new adapter
                    // replaces the old one so row positions match this list.
                    list = gson.fromJson(result,new TypeToken<List<EvaluationModel>>(){}.getType());
                    Loger.e("list",gson.toJson(list));
                    adapter = new EvaluationAdapter(mContext,list);
                    listview.setAdapter(adapter);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("错误", ex.toString());
                LoadingView.dismiss(mContext);
                Toast.makeText(mContext,"服务器异常",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Called after success, error or cancel, so the loading view closes here even when
                // no branch above closed it.
                LoadingView.dismiss(mContext);
            }
        });
    }

    /**
     * 提交评价
     *
     */
    private void postEvaluation(int score, int position) {
        // Posts the user id, the tapped entry's id as teacherId, and the dialog's score; no
        // loading view is shown for this request.
        RequestParams params=new RequestParams(Constants.POSTEVALUATION_URL);
        params.addParameter("id",spImp.getUser_id());
        params.addParameter("teacherId",list.get(position).getId());
        params.addParameter("score",score);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Loger.e("result",result);
                try {
                    JSONObject object=new JSONObject(result);
                    // The reply is a JSON object whose melodyClass is "yes" on success; any other
                    // value shows the failure toast. A missing key or a non-JSON body throws
                    // JSONException, which is only printed, so no toast appears.
                    if (object.getString("melodyClass").equals("yes")){
                        Toast.makeText(mContext,"评价成功",Toast.LENGTH_SHORT).show();
                        // Reloading rebuilds list and adapter from the server's current reply.
                        getEvaluation();
                    }else {
                        Toast.makeText(mContext,"评价失败，请稍后再试",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("错误", ex.toString());
                Toast.makeText(mContext,"服务器异常",Toast.LENGTH_SHORT).show();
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
