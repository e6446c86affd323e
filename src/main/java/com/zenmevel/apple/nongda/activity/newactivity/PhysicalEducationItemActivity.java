/*
 * Presents a menu of rows that open other screens, choosing which rows to show and where each
 * leads from the status string stored in SpImp. onCreate creates spImp before initView, because
 * initView reads the status to reveal either the s_ rows or the t_ rows. Every row gets this
 * activity as its click listener. onClick dispatches on view id and usually starts another
 * activity directly; for s_zxdt it calls getQuestion, which posts to QUESTION_URL and turns the
 * reply into a choice dialog or a toast. The rows ts_jlb, ts_llk and ts_cjcx repeat the status
 * check at click time to pick their target.
 */
package com.zenmevel.apple.nongda.activity.newactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.activity.ClassListActivity;
import com.zenmevel.apple.nongda.activity.ClubActivity;
import com.zenmevel.apple.nongda.activity.ExaminationActivity;
import com.zenmevel.apple.nongda.activity.QueryResultsActivity;
import com.zenmevel.apple.nongda.activity.ResultsActivity;
import com.zenmevel.apple.nongda.activity.ShowTeacherActivity;
import com.zenmevel.apple.nongda.activity.SportsClassesActivity;
import com.zenmevel.apple.nongda.activity.TeacherEvaluationActivity;
import com.zenmevel.apple.nongda.activity.TeacherclubActivity;
import com.zenmevel.apple.nongda.custem.Loger;
import com.zenmevel.apple.nongda.dialog.CustomDialog;
import com.zenmevel.apple.nongda.info.Constants;
import com.zenmevel.apple.nongda.sp.SpImp;
import com.zenmevel.apple.nongda.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PhysicalEducationItemActivity extends AppCompatActivity implements View.OnClickListener{
    private Context mContext;
    private LinearLayout back_linearlayout;
    private TextView title_textview;
    private LinearLayout ts_dg;
    private LinearLayout ts_jlb;
    private LinearLayout t_kcqd;
    private LinearLayout t_tykks;
    /**
     * Gives access to stored values such as the status, user id, student number and sports class
     * id. It is created in onCreate before initView, because both initView and onClick read it.
     */
    private SpImp spImp;
    private LinearLayout s_kqcx;
    private LinearLayout s_zxdt;
    private LinearLayout s_jsfc;
    private LinearLayout s_jspj;
    private LinearLayout ts_cjcx;
    private LinearLayout ts_llk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.physicaleducation_item);
        mContext = this;
        ImmersionBar.with(this).init();
        spImp = new SpImp(mContext);
        initView();
    }

    private void initView() {
        back_linearlayout = (LinearLayout) findViewById(R.id.back_linearlayout);
        title_textview = (TextView) findViewById(R.id.title_textview);

        title_textview.setText("体育教学");
        title_textview.setVisibility(View.VISIBLE);
        ts_dg = (LinearLayout) findViewById(R.id.ts_dg);
        ts_jlb = (LinearLayout) findViewById(R.id.ts_jlb);
        t_kcqd = (LinearLayout) findViewById(R.id.t_kcqd);
        t_tykks = (LinearLayout) findViewById(R.id.t_tykks);
        s_kqcx = (LinearLayout) findViewById(R.id.s_kqcx);
        s_zxdt = (LinearLayout) findViewById(R.id.s_zxdt);
        s_jsfc = (LinearLayout) findViewById(R.id.s_jsfc);
        s_jspj = (LinearLayout) findViewById(R.id.s_jspj);
        ts_cjcx = (LinearLayout) findViewById(R.id.ts_cjcx);
        ts_llk = (LinearLayout) findViewById(R.id.ts_llk);

        // Only a status of exactly "1" reveals the four s_ rows; any other value reveals the two
        // t_ rows instead. This code only ever sets VISIBLE, so whichever group is not revealed
        // keeps the visibility it has in the layout.
        if (spImp.getStatus().equals("1")){
            s_kqcx.setVisibility(View.VISIBLE);
            s_zxdt.setVisibility(View.VISIBLE);
            s_jsfc.setVisibility(View.VISIBLE);
            s_jspj.setVisibility(View.VISIBLE);
        } else {
            t_kcqd.setVisibility(View.VISIBLE);
            t_tykks.setVisibility(View.VISIBLE);
        }

        // Listeners go on all rows whichever group was revealed, so onClick has cases for ids from
        // both groups.
        back_linearlayout.setOnClickListener(this);
        ts_dg.setOnClickListener(this);
        ts_jlb.setOnClickListener(this);
        t_kcqd.setOnClickListener(this);
        t_tykks.setOnClickListener(this);
        s_kqcx.setOnClickListener(this);
        s_zxdt.setOnClickListener(this);
        s_jsfc.setOnClickListener(this);
        s_jspj.setOnClickListener(this);
        ts_cjcx.setOnClickListener(this);
        ts_llk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_linearlayout:
                finish();
                break;
            case R.id.s_kqcx:
                // The URL passed on is SIGNINFOHTML with the stored student number appended
                // directly, with no separator added here.
                Intent intent2 = new Intent(mContext, SignInfoActivity.class);
                intent2.putExtra("url", Constants.SIGNINFOHTML+spImp.getStudentNo());
                startActivity(intent2);
                break;
            case R.id.s_zxdt:
                getQuestion();
                break;
            case R.id.s_jsfc:
                startActivity(new Intent(mContext,ShowTeacherActivity.class));
                break;
            case R.id.s_jspj:
                startActivity(new Intent(mContext,TeacherEvaluationActivity.class));
                break;
            case R.id.ts_dg:
                startActivity(new Intent(mContext,SyllabusAndRulesActivity.class));
                break;
            case R.id.ts_jlb:
                // The status is read again at click time rather than remembered from initView, so
                // ts_jlb, ts_llk and ts_cjcx each pick their target from the value stored at the
                // moment of the tap.
                if (spImp.getStatus().equals("1")){
                    startActivity(new Intent(mContext,ClubActivity.class));
                } else {
                    startActivity(new Intent(mContext,TeacherclubActivity.class));
                }
                break;
            case R.id.t_kcqd:
                startActivity(new Intent(mContext,ClassListActivity.class));
                break;
            case R.id.t_tykks:
                startActivity(new Intent(mContext,SportsClassesActivity.class));
                break;
            case R.id.ts_llk:
                // Both branches open TheoryCourseActivity and differ only in the URL. Status "1"
                // appends the sports class id to STUTHEORYCOURSEHTML; any other status appends the
                // user id to TEATHEORYCOURSEHTML.
                if (spImp.getStatus().equals("1")){
                    Intent intent = new Intent(mContext,TheoryCourseActivity.class);
                    intent.putExtra("url",Constants.STUTHEORYCOURSEHTML+spImp.getSportsClassId());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext,TheoryCourseActivity.class);
                    intent.putExtra("url",Constants.TEATHEORYCOURSEHTML+spImp.getUser_id());
                    startActivity(intent);
                }
                break;
            case R.id.ts_cjcx:
                if (spImp.getStatus().equals("1")){
                    startActivity(new Intent(mContext,ResultsActivity.class));
                } else {
                    startActivity(new Intent(mContext,QueryResultsActivity.class));
                }
                break;
        }
    }

    /**
     * Posts the stored user id as stuId and turns the reply into either a choice dialog or a
     * toast. On a network failure the only effect is the log entry written in onError.
     */
    private void getQuestion() {
        RequestParams params = new RequestParams(Constants.QUESTION_URL);
        params.addParameter("stuId",spImp.getUser_id());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String result) {
                Loger.e("result",result);
                try {
                    // The reply is classified by length alone. A reply longer than 50 characters
                    // is taken as the question payload and forwarded unparsed; anything shorter is
                    // parsed as a JSON object with a "no" field. For example, the 13-character
                    // reply {"no":"time"} takes the JSON branch and shows the time-range toast.
                    if (result.length()>50){
                        // Both buttons open ExaminationActivity with the same raw result. Only the
                        // "type" extra tells them apart: an empty string for the positive button
                        // and "simulation" for the negative one.
                        new CustomDialog(mContext).builder().setMsg("请选择！")
                                .setPositiveButton("正式答题", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(mContext, ExaminationActivity.class);
                                        intent.putExtra("type","");
                                        intent.putExtra("result",result);
                                        startActivity(intent);
                                    }
                                }).setNegativeButton("模拟答题", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, ExaminationActivity.class);
                                intent.putExtra("type","simulation");
                                intent.putExtra("result",result);
                                startActivity(intent);
                            }
                        }).show();
                    } else {
                        JSONObject jsonObject = new JSONObject(result);
                        // A "no" value other than "true" or "time" matches neither check, so
                        // nothing is shown. A missing "no" key makes getString throw
                        // JSONException, which is only printed.
                        if ("true".equals(jsonObject.getString("no"))){
                            ToastUtil.showToast("已经完成答题！");
                        } else if ("time".equals(jsonObject.getString("no"))){
                            ToastUtil.showToast("不在答题时间范围内！");
                        }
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

}
