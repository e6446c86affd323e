/*
 * Counts steps while a switch is on and submits the count to the server. Turning the switch on
 * starts AccelerometerSensorService and a background thread. Every 500 ms, while the service's
 * isRun flag is set, that thread posts an empty message to a main-thread Handler. The Handler
 * copies the static step count from AccelerometerSensorListener into steps and the counter text.
 * The submit button sends steps with the user id and closes the screen on success, and onDestroy
 * interrupts the thread and stops the service.
 */
package com.zenmevel.apple.nongda.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.custem.Loger;
import com.zenmevel.apple.nongda.dialog.LoadingDialog;
import com.zenmevel.apple.nongda.info.Constants;
import com.zenmevel.apple.nongda.service.AccelerometerSensorListener;
import com.zenmevel.apple.nongda.service.AccelerometerSensorService;
import com.zenmevel.apple.nongda.sp.SpImp;
import com.zenmevel.apple.nongda.utils.ToastUtil;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class StepCounterActivity extends AppCompatActivity implements View.OnClickListener {

    private Context mContext;
    private LoadingDialog loadingDialog;
    private LinearLayout back_linearlayout;
    private TextView title_textview, counter_textview, decide_textview;
    private CompoundButton switchbutton;
    private Intent intent;
    private boolean ischecked = false;
    private static final int REFRESH_STEP_WHAT = 0;
    private Thread thread;
    /**
     * Last value copied from the listener's static counter by the Handler. Both the zero check and
     * the submit request use it.
     */
    private int steps;
    /**
     * Polling period in milliseconds for the refresh thread; at 500 the counter updates at most
     * twice per second.
     */
    private long TIME_INTERVAL_REFRESH = 500;
    private SpImp spImp;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_counter);
        mContext = this;
        loadingDialog = new LoadingDialog(mContext, getResources().getIdentifier("MyDialogStyle", "style", getPackageName()));
        spImp = new SpImp(mContext);
        intent = new Intent(this, AccelerometerSensorService.class);
        findViewById();
        initStatusBar();
        title_textview.setText("运动开始");
        decide_textview.setText("提交");
        decide_textview.setVisibility(View.VISIBLE);
        setListener();
        getRule();
    }

    private void findViewById() {
        decide_textview = (TextView) findViewById(R.id.decide_textview);
        title_textview = (TextView) findViewById(R.id.title_textview);
        switchbutton = (CompoundButton) findViewById(R.id.switchbutton);
        counter_textview = (TextView) findViewById(R.id.counter_textview);
        back_linearlayout = (LinearLayout) findViewById(R.id.back_linearlayout);
    }

    private void setListener() {
        back_linearlayout.setOnClickListener(this);
        decide_textview.setOnClickListener(this);
        switchbutton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ischecked = isChecked;
                // Reset on every toggle, on or off, so any other change to this shared static
                // value is overwritten here.
                AccelerometerSensorListener.SENSITIVITY = 8;//传感器灵敏值初始化
                if (isChecked) {
                    Loger.e("isChecked", isChecked);
                    startService(intent);
                    mSubThread();
                } else {
                    Loger.e("isChecked", isChecked);
                    stopService(intent);
                    // mSubThread returns early once a thread exists, so switching off leaves the
                    // polling thread looping. It posts only while AccelerometerSensorService.isRun
                    // is true.
                    mSubThread();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_linearlayout:
                finish();
                break;
            case R.id.decide_textview:
                // A count of 0, including before any refresh has run, blocks submission with a
                // toast.
                if (steps != 0) {
                    commitWorkout();
                } else {
                    ToastUtil.showToast("现在没有运动量，无法提交！");
                }
                break;
        }
    }

    /**
     * 刷新步数
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs on the main thread because the Handler was created during field setup with the
            // activity's looper. The message carries no data and only triggers this copy of the
            // static counter.
            steps = AccelerometerSensorListener.CURRENT_SETP;
            Loger.e("steps", steps);
            counter_textview.setText(steps + "步");
        }
    };

    /**
     * 开启子线程
     */
    private void mSubThread() {
        // The null check keeps a single polling thread per activity; destroyThread resets the
        // field to null.
        if (thread == null) {
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (true) {
                        try {
                            Thread.sleep(TIME_INTERVAL_REFRESH);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            // An interrupt from destroyThread ends the loop. If the interrupt
                            // arrives between sleeps, the flag stays set and the next sleep throws
                            // at once.
                            break;
                        }
                        if (AccelerometerSensorService.isRun) {
                            Message msg = new Message();
                            handler.sendMessage(msg);
                        }
                    }
                }
            });
            thread.start();
        }
    }

    /**
     * 获取规则
     */
    private void getRule() {
        RequestParams params = new RequestParams(Constants.GETRULE_URL);
        params.addParameter("studentId", spImp.getUser_id());
        // steps is still 0 here, because getRule runs from onCreate before any refresh, and the
        // response is only logged.
        params.addParameter("step", steps);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Loger.e("result", result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Loger.e("ex", ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 运动提交
     */
    private void commitWorkout() {
        loadingDialog.showLoadingDialog("加载中……");
        RequestParams params = new RequestParams(Constants.WORKOUTCOMMIT_URL);
        params.addParameter("studentId", spImp.getUser_id());
        params.addParameter("step", steps);
        // Submission uses GET with the user id and step count as query parameters.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Loger.e("result", result);
                ToastUtil.showToast("提交成功！");
                // Closing the screen triggers onDestroy, which stops the polling thread and the
                // service.
                finish();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors are only logged; the screen stays open so the user can submit again.
                Loger.e("ex", ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }
        });
    }

    /**
     * 结束线程
     */
    private void destroyThread() {
        try {
            if (null != thread && thread.isAlive()) {
                try {
                    // The 500 ms pause blocks the calling thread, which is the main thread when
                    // called from onDestroy, before the interrupt is sent.
                    Thread.sleep(500);
                    thread.interrupt();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Cleared in every case, so a later mSubThread call would create a fresh thread.
            thread = null;
        }
    }

    private void initStatusBar() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyThread();
        // Stops the sensor service even if the switch was never turned on.
        stopService(intent);
    }
}
