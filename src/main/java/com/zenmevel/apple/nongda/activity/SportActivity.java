/*
 * Menu screen for outdoor attendance: "start" opens StepCounterActivity, "record" opens
 * SportRecordsActivity, and "back" closes the screen. The activity handles all three clicks
 * itself, in one onClick switch by view id. It also sets a translucent status bar on devices that
 * support it.
 */
package com.zenmevel.apple.nongda.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmevel.apple.nongda.R;

public class SportActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout back_linearlayout;
    private TextView title_textview ;
    private TextView start_textview ;
    private TextView record_textview ;


    private Context mContext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport);
        mContext = this;
        // Binding must come before setText and setListener, which use the bound fields.
        findViewById();
        title_textview.setText("户外考勤");
        setListener();

        initStatusBar();
    }

    private void findViewById() {
        back_linearlayout = (LinearLayout) findViewById(R.id.back_linearlayout);
        title_textview = (TextView) findViewById(R.id.title_textview);
        start_textview = (TextView) findViewById(R.id.start_textview);
        record_textview = (TextView) findViewById(R.id.record_textview);
    }

    private void setListener() {
        back_linearlayout.setOnClickListener(this);
        start_textview.setOnClickListener(this);
        record_textview.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id, so a view registered in setListener without a matching case
        // would be ignored.
        switch (v.getId()){
            case R.id.back_linearlayout:
                finish();
                break;
            case R.id.start_textview:
                // Only the target screen is passed in the intent; no extras are sent to it.
                Intent intent = new Intent(mContext, StepCounterActivity.class);
                startActivity(intent);

                break;
            case R.id.record_textview:
                Intent intent1 = new Intent(mContext, SportRecordsActivity.class);
                startActivity(intent1);
                break;
        }
    }


    private void initStatusBar() {
        // FLAG_TRANSLUCENT_STATUS exists only from KitKat (API 19), so older devices return here
        // with the window unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        Window window = getWindow();
        // Translucent status bar
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
