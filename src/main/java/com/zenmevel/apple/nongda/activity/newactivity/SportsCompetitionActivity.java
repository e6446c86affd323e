/*
 * Menu screen for sports competitions with two entries, one opening StaffListActivity and the
 * other CompetitionProjectActivity, plus a back bar that closes the screen. The activity is itself
 * the click listener for all three views, and onClick tells them apart by view id. A new entry
 * therefore needs both a setOnClickListener(this) call in initView and a matching case in onClick.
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
import com.zenmevel.apple.nongda.activity.StaffListActivity;
import com.zenmevel.apple.nongda.sp.SpImp;

public class SportsCompetitionActivity extends AppCompatActivity implements View.OnClickListener{
    private Context mContext;
    /**
     * Built in onCreate from the activity context before initView runs.
     */
    private SpImp spImp;
    private LinearLayout back_linearlayout;
    private LinearLayout ts_jssp;
    private LinearLayout ts_dbd;
    private TextView title_textview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sportscompetition);
        mContext = this;
        ImmersionBar.with(this).init();
        spImp = new SpImp(mContext);
        //初始化
        initView();
    }

    private void initView() {
        back_linearlayout=(LinearLayout)findViewById(R.id.back_linearlayout);
        title_textview=(TextView)findViewById(R.id.title_textview);
        title_textview.setText("运动竞赛");
        title_textview.setVisibility(View.VISIBLE);
        ts_dbd=(LinearLayout)findViewById(R.id.ts_dbd);
        ts_jssp=(LinearLayout)findViewById(R.id.ts_jssp);
        back_linearlayout.setOnClickListener(this);
        ts_dbd.setOnClickListener(this);
        ts_jssp.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids without a case fall through the switch and do nothing.
        switch (v.getId()) {
            case R.id.back_linearlayout:
                finish();
                break;
            case R.id.ts_dbd:
                // Starts the target screen with a plain Intent that carries no extras.
                Intent intent = new Intent(mContext,StaffListActivity.class);
                startActivity(intent);
                break;
            case R.id.ts_jssp:
                Intent intent1 = new Intent(mContext,CompetitionProjectActivity.class);
                startActivity(intent1);
                break;
        }
    }
}
