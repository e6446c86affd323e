/*
 * Splash screen shown before login: it loads the poster image whose location SpImp returns and
 * runs a five-second countdown on the skip label. The login screen opens either when the countdown
 * finishes or when the label is tapped. Tapping also cancels the timer, so it cannot start login a
 * second time; either path finishes this activity. A back press within two seconds of the previous
 * one exits the process.
 */
package com.zenmevel.apple.nongda.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.custem.Loger;
import com.zenmevel.apple.nongda.sp.SpImp;
import com.zenmevel.apple.nongda.utils.ToastUtil;

public class LeadActivity extends AppCompatActivity {

    private Context mContext;
    private ImageView poster_imageview;
    private TextView jumpto_textview;
    /**
     * Time of the last counted back press; starting at 0 makes the first press always count as the
     * first of a pair.
     */
    private long firstTime = 0;
    private SpImp spImp;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lead);
        mContext = this;
        spImp = new SpImp(mContext);
        findViewById();

        Loger.e("getPoster", spImp.getPoster());
        Glide.with(mContext).load(spImp.getPoster()).into(poster_imageview);
        // Runs for 5000 ms with a tick every 1000 ms, so the label updates roughly once a second.
        MyCountDownTimer myCountDownTimer = new MyCountDownTimer(5000,1000);
        myCountDownTimer.start();
        jumpto_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LeadActivity.this,LoginActivity.class);
                startActivity(intent);
                myCountDownTimer.cancel();
                LeadActivity.this.finish();
            }
        });

    }

    private void findViewById() {
        poster_imageview = (ImageView) findViewById(R.id.poster_imageview);
        jumpto_textview = (TextView) findViewById(R.id.jumpto_textview);
    }

    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 4,300 ms remaining shows 4 and the label reads 4秒/跳过.
            jumpto_textview.setText(millisUntilFinished/1000 + "秒/跳过");
        }

        @Override
        public void onFinish() {
            jumpto_textview.setText("跳过");
            Intent intent = new Intent(LeadActivity.this,LoginActivity.class);
            startActivity(intent);
            LeadActivity.this.finish();
        }

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long secondTime = System.currentTimeMillis();
            // For example, presses at t and t+1500 ms: the second falls within 2000 ms and exits.
            // A second press at t+2500 only shows the toast again and restarts the window.
            if (secondTime - firstTime > 2000) {                                         //如果两次按键时间间隔大于2秒，则不退出
                ToastUtil.showToast("再按一次退出程序");
                firstTime = secondTime;//更新firstTime
                return true;
            } else {                                                    //两次按键小于2秒时，退出应用
                System.exit(0);
            }
        }
        return super.onKeyUp(keyCode, event);
    }
}
