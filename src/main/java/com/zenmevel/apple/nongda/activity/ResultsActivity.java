/*
 * Shows the student-side results menu. Each of the four buttons opens its own results screen with
 * an intent that carries no extras, and the back row closes the menu. Unlike the teacher menu,
 * nothing is loaded or checked before navigating, so every button always opens its screen.
 */
package com.zenmevel.apple.nongda.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.sp.SpImp;

public class ResultsActivity extends AppCompatActivity {
    private LinearLayout back, btnqd, btntycs, btndt, btnty;
    private TextView title;
    private Context mContext;
    private SpImp spImp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_results);
        mContext = this;
        spImp = new SpImp(mContext);
        title = (TextView) findViewById(R.id.title_textview);
        back = (LinearLayout) findViewById(R.id.back_linearlayout);
        btnqd = (LinearLayout) findViewById(R.id.btn_qd);
        btntycs = (LinearLayout) findViewById(R.id.btn_tycs);
        btndt = (LinearLayout) findViewById(R.id.btn_dt);
        btnty = (LinearLayout) findViewById(R.id.btn_ty);
        title.setText("成绩查询");
        // Applies the ImmersionBar status-bar styling, which this screen uses in place of setting
        // window flags by hand.
        ImmersionBar.with(this).init();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnqd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each target screen is started without extras, so it has to obtain its own data.
                Intent intent = new Intent(mContext, SignInResultsActivity.class);
                startActivity(intent);
            }
        });
        btntycs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SportsTestActivity.class);
                startActivity(intent);
            }
        });
        btndt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ExaminationResultsActivity.class);
                startActivity(intent);
            }
        });
        btnty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SportsResultsActivity.class);
                startActivity(intent);
            }
        });
    }
}
