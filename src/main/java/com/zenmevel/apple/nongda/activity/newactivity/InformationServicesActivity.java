/*
 * Menu screen for information pages whose visible rows depend on a status string read through
 * SpImp. onCreate creates SpImp before initView because initView reads the status right away. With
 * status "1" the s_bszn and s_xk rows are shown; otherwise t_gzgh and t_hy are shown. ts_xl, ts_gd
 * and ts_yjfk are left as the layout defines them. A single onClick switches on view id: some rows
 * start activities directly, and others pass a fixed page address from Constants, or one from
 * MyApplication, as a "url" extra to a web-page activity.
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
import com.zenmevel.apple.nongda.MyApplication;
import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.activity.MeetingsActivity;
import com.zenmevel.apple.nongda.activity.WebActivity;
import com.zenmevel.apple.nongda.activity.WorkPlanActivity;
import com.zenmevel.apple.nongda.info.Constants;
import com.zenmevel.apple.nongda.sp.SpImp;

/***
 * Description: 信息服务
 */
public class InformationServicesActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout back_linearlayout;
    private TextView title_textview;
    /**
     * Rows looked up in initView; which of them appear is decided once, from the stored status.
     */
    private LinearLayout t_gzgh,t_hy,ts_xl,ts_gd,s_bszn,s_xk,ts_yjfk;

    private Context mContext;
    private SpImp spImp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_informationservices);
        mContext = this;
        // Both initView and onClick read the status through this instance, so it is built first.
        spImp=new SpImp(mContext);
        ImmersionBar.with(this).init();
        initView();
    }

    private void initView() {
        back_linearlayout=(LinearLayout)findViewById(R.id.back_linearlayout);
        title_textview=(TextView)findViewById(R.id.title_textview);
        title_textview.setText("信息服务");

        t_gzgh=(LinearLayout)findViewById(R.id.t_gzgh);
        t_hy=(LinearLayout)findViewById(R.id.t_hy);
        ts_xl=(LinearLayout)findViewById(R.id.ts_xl);
        ts_gd=(LinearLayout)findViewById(R.id.ts_gd);
        s_bszn=(LinearLayout)findViewById(R.id.s_bszn);
        s_xk=(LinearLayout)findViewById(R.id.s_xk);
        ts_yjfk=(LinearLayout)findViewById(R.id.ts_yjfk);
        // Only the exact string "1" picks the s_bszn and s_xk rows; any other status shows t_gzgh
        // and t_hy. Rows are only ever switched on here, never hidden.
        if (spImp.getStatus().equals("1")){
            s_bszn.setVisibility(View.VISIBLE);
            s_xk.setVisibility(View.VISIBLE);
        }else {
            t_gzgh.setVisibility(View.VISIBLE);
            t_hy.setVisibility(View.VISIBLE);
        }
        // All seven rows and the back row share one listener, and onClick dispatches on their ids.
        back_linearlayout.setOnClickListener(this);
        t_gzgh.setOnClickListener(this);
        t_hy.setOnClickListener(this);
        ts_xl.setOnClickListener(this);
        ts_gd.setOnClickListener(this);
        s_bszn.setOnClickListener(this);
        s_xk.setOnClickListener(this);
        ts_yjfk.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_linearlayout:
                finish();
                break;
            case R.id.t_gzgh:
                startActivity(new Intent(mContext,WorkPlanActivity.class));
                break;
            case R.id.t_hy:
                startActivity(new Intent(mContext,MeetingsActivity.class));
                break;
            case R.id.ts_xl:
                // The page address travels as the "url" extra; the target activity is expected to
                // read that key.
                Intent xl = new Intent(mContext, SchoolCalendarActivity.class);
                xl.putExtra("url", Constants.SCHOOLCALENDARHTML);
                startActivity(xl);
                break;
            case R.id.ts_gd:
                // This target reads "url" from its Intent and loads it, as
                // ManagementRegulationsActivity does.
                Intent gd = new Intent(mContext, ManagementRegulationsActivity.class);
                gd.putExtra("url", Constants.MANAGEMENTREGULATIONSHTML);
                startActivity(gd);
                break;
            case R.id.s_bszn:
                // Same pattern: a fixed Constants address under the "url" key.
                Intent bszn = new Intent(mContext, SportsHandlingGuideActivity.class);
                bszn.putExtra("url", Constants.SPORTSHANDLINGGUIDEHTML);
                startActivity(bszn);
                break;
            case R.id.s_xk:
                // The course selection page address is also passed under "url".
                Intent xk = new Intent(mContext,CourseSelectionActivity.class);
                xk.putExtra("url", Constants.COURSESELECTIONHTML);
                startActivity(xk);
                break;
            case R.id.ts_yjfk:
                // Both status branches start WebActivity with the same "title" text and the
                // address returned by MyApplication.getRmark() at the moment of the click.
                if (spImp.getStatus().equals("1")){
                    Intent yjfk = new Intent(mContext,WebActivity.class);
                    yjfk.putExtra("title", "意见反馈");
                    yjfk.putExtra("url", MyApplication.getRmark());
                    startActivity(yjfk);
                }
                else {
                    Intent yjfk = new Intent(mContext,WebActivity.class);
                    yjfk.putExtra("title", "意见反馈");
                    yjfk.putExtra("url", MyApplication.getRmark());
                    startActivity(yjfk);
                }


                break;
        }
    }
}
