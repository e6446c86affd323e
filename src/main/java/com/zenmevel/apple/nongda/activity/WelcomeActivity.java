/*
 * Splash screen that fetches a poster address from the server and stores it when one is returned.
 * After a three-second countdown it opens the lead screen if an address was obtained, or the login
 * screen if not. The request callback and the timer share the url field: the callback writes it,
 * and the timer's onFinish reads it to choose the next screen.
 */
package com.zenmevel.apple.nongda.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.custem.Loger;
import com.zenmevel.apple.nongda.info.Constants;
import com.zenmevel.apple.nongda.sp.SpImp;
import com.zenmevel.apple.nongda.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class WelcomeActivity extends AppCompatActivity{

    private Context mContext;
    /**
     * Starts empty, so a failed or unparsable request leaves the login route chosen.
     */
    private String url="";
    private SpImp spImp;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        mContext = this;
        spImp = new SpImp(mContext);
        getImage();
    }

    private void getImage(){
        RequestParams params=new RequestParams(Constants.GETPOSTER_URL);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Loger.e("result",result);
                try {
                    JSONObject object=new JSONObject(result);
                    // getString throws when the key URL is absent, which lands in the catch below
                    // with url still empty.
                    url=object.getString("URL");
                    //存图片 URL
                    if(!StringUtils.isEmpty(url)){
                        spImp.setPoster(url);
                    }
                    // 3000 ms in total with 1000 ms ticks. onTick does nothing, so the timer only
                    // delays navigation by three seconds. Only the success, parse-failure and
                    // error paths start it.
                    MyCountDownTimer countDownTimer=new MyCountDownTimer(3000,1000);
                    countDownTimer.start();
                } catch (JSONException e) {
                    e.printStackTrace();
                    MyCountDownTimer countDownTimer=new MyCountDownTimer(3000,1000);
                    countDownTimer.start();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Loger.e("ex",ex.toString());
                MyCountDownTimer countDownTimer=new MyCountDownTimer(3000,1000);
                countDownTimer.start();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Reads the url left by the request callback. A response whose URL value is non-empty
            // routes to LeadActivity; anything else routes to LoginActivity.
            if(!StringUtils.isEmpty(url)){
                Intent i=new Intent(WelcomeActivity.this,LeadActivity.class);
                startActivity(i);
            }else{
                Intent i=new Intent(WelcomeActivity.this,LoginActivity.class);
                startActivity(i);
            }
            // Finishing removes the splash screen from the back stack, so Back from the next
            // screen does not return here.
            finish();
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    }
}
