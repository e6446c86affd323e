/*
 * Menu screen that opens exercise-related pages, showing different rows depending on a status
 * string read through SpImp. onCreate builds SpImp before initView, because initView reads the
 * status to decide which rows to make visible. One onClick handles every row: three rows start
 * fixed activities, and the ts_phb row starts H5Activity with a "url" and a "title" extra. The
 * ts_phb address is built from the stored user id or "0", again depending on the status.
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
import com.zenmevel.apple.nongda.activity.BraceletActivity;
import com.zenmevel.apple.nongda.activity.SportActivity;
import com.zenmevel.apple.nongda.info.Constants;
import com.zenmevel.apple.nongda.sp.SpImp;

/***
 * Description: 课外锻炼
 */
public class ExtracurricularActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout back_linearlayout;
    private TextView title_textview;
    /**
     * Rows looked up in initView; the status check decides which of t_ydl, s_ydsh and s_hwkq are
     * switched on, while ts_phb is never changed here.
     */
    private LinearLayout t_ydl,s_ydsh,s_hwkq,ts_phb;

    private Context mContext;
    private SpImp spImp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extracurricular);
        mContext = this;
        // Created before initView runs, since both initView and onClick read the stored status and
        // user id through it.
        spImp=new SpImp(mContext);
        ImmersionBar.with(this).init();
        initView();
    }

    private void initView() {
        back_linearlayout=(LinearLayout)findViewById(R.id.back_linearlayout);
        title_textview=(TextView)findViewById(R.id.title_textview);
        title_textview.setText("课外锻炼");

        t_ydl=(LinearLayout)findViewById(R.id.t_ydl);
        s_ydsh=(LinearLayout)findViewById(R.id.s_ydsh);
        s_hwkq=(LinearLayout)findViewById(R.id.s_hwkq);
        ts_phb=(LinearLayout)findViewById(R.id.ts_phb);

        // When the status is exactly "1", the s_ydsh and s_hwkq rows are made visible; any other
        // value makes t_ydl visible instead. Nothing here hides a row, so rows that are not
        // switched on keep whatever visibility the layout gives them.
        if (spImp.getStatus().equals("1")){
            s_ydsh.setVisibility(View.VISIBLE);
            s_hwkq.setVisibility(View.VISIBLE);
        }else {
            t_ydl.setVisibility(View.VISIBLE);
        }

        back_linearlayout.setOnClickListener(this);
        t_ydl.setOnClickListener(this);
        s_ydsh.setOnClickListener(this);
        s_hwkq.setOnClickListener(this);
        // Every row shares this activity as its listener, and onClick tells them apart by view id.
        ts_phb.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_linearlayout:
                finish();
                break;
            case R.id.t_ydl:
                startActivity(new Intent(mContext,ClassExtracurricularActivity.class));
                break;
            case R.id.s_ydsh:
                startActivity(new Intent(mContext,BraceletActivity.class));
                break;
            case R.id.s_hwkq:
                startActivity(new Intent(mContext,SportActivity.class));
                break;
            case R.id.ts_phb:
                // H5Activity reads both the "url" and the "title" extras, so both are set before
                // the activity starts.
                Intent intent = new Intent(mContext,H5Activity.class);
                if (spImp.getStatus().equals("1")){
                    // The user id is appended to the constant, so a user id of 42 gives YDPHBLHTML
                    // followed by "42".
                    intent.putExtra("url", Constants.YDPHBLHTML+spImp.getUser_id());
                }
                else {
                    // Any status other than "1" gets the constant followed by "0" in place of a
                    // user id.
                    intent.putExtra("url", Constants.YDPHBLHTML+"0");
                }

                intent.putExtra("title", "运动排行榜");
                startActivity(intent);
                break;
        }
    }
}
