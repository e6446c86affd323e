/*
 * A screen with three alarm rows, each with a switch and a text view; only the first row reacts to
 * taps, by opening a time picker. onCreate sets the immersive status bar, binds the views,
 * registers this activity as the click handler, builds the picker, and then forces the first row
 * visible. The picker's result goes through getTime and is only written to the log; the shown code
 * does not store or schedule it. All clicks are sent through the single onClick switch by view id.
 */
package com.zenmevel.apple.nongda.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.gyf.barlibrary.ImmersionBar;
import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.custem.Loger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SmartAlarmActivity extends AppCompatActivity implements View.OnClickListener {


    private ImageView title_left_imageview;
    private TextView title_middle_textview, smartalarm_one_textview, smartalarm_two_textview, smartalarm_three_textview;
    private CompoundButton smartalarm_one_switchbutton, smartalarm_two_switchbutton, smartalarm_three_switchbutton;
    private LinearLayout smartalarm_one_view, smartalarm_two_view, smartalarm_three_view;
    private Context mContext;
    private TimePickerView customTimePicker;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smartalarm);
        // Views are bound after the status bar setup and before setListener, which needs the bound
        // fields to be non-null.
        init();
        findViewById();
        setListener();
        // The picker is built once here, so each later tap reuses the same instance through
        // show().
        initCustomTimePicker();
        // Only the first row is forced visible; the other two rows keep whatever visibility the
        // layout gives them.
        smartalarm_one_view.setVisibility(View.VISIBLE);
    }

    private void init() {
        //沉浸式状态栏
        ImmersionBar.with(this).init();

    }

    private void findViewById() {
        title_left_imageview = (ImageView) findViewById(R.id.title_left_imageview);
        title_middle_textview = (TextView) findViewById(R.id.title_middle_textview);
        smartalarm_one_switchbutton = (CompoundButton) findViewById(R.id.smartalarm_one_switchbutton);
        smartalarm_two_switchbutton = (CompoundButton) findViewById(R.id.smartalarm_two_switchbutton);
        smartalarm_three_switchbutton = (CompoundButton) findViewById(R.id.smartalarm_three_switchbutton);
        smartalarm_one_view = (LinearLayout) findViewById(R.id.smartalarm_one_view);
        smartalarm_two_view = (LinearLayout) findViewById(R.id.smartalarm_two_view);
        smartalarm_three_view = (LinearLayout) findViewById(R.id.smartalarm_three_view);

        smartalarm_one_textview = (TextView) findViewById(R.id.smartalarm_one_textview);
        smartalarm_two_textview = (TextView) findViewById(R.id.smartalarm_two_textview);
        smartalarm_three_textview = (TextView) findViewById(R.id.smartalarm_three_textview);
    }


    /**
     * Only the back image and the first row get this listener; the switches and rows two and three
     * have no handler in this class.
     */
    private void setListener() {
        title_left_imageview.setOnClickListener(this);

        smartalarm_one_view.setOnClickListener(this);


    }

    private void initCustomTimePicker() {
        // The picker opens on the current moment, because selectedDate is never changed.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Calendar months count from zero, so the month 1 here means February and the 2 in endDate
        // means March; the current time of day is kept.
        startDate.set(2014, 1, 23);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2027, 2, 28);
        //时间選擇器
        customTimePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The chosen time is only formatted and logged.
                Loger.e(getTime(date));
            }
        })
                .setDate(selectedDate)
                .setRangDate(startDate,endDate)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        // Both ids must exist in pickerview_custom_time, or findViewById returns
                        // null and the setOnClickListener calls below throw.
                        final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                        final ImageView ivCancel = (ImageView) v.findViewById(R.id.iv_cancel);
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData passes the wheel's current value to the
                                // OnTimeSelectListener above; it has to run before dismiss so the
                                // selection is delivered.
                                customTimePicker.returnData();
                                customTimePicker.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancel only dismisses, so onTimeSelect is not called and nothing
                                // is logged.
                                customTimePicker.dismiss();
                            }
                        });
                    }
                })
                .setContentTextSize(18)
                .setType(new boolean[]{false, false, false, true, true, true})
                .setLabel("年","月","日","时","分","秒")
                .setLineSpacingMultiplier(1.2f)
                .setTextXOffset(0, 0, 0, 40, 0, -40)
                .isCenterLabel(false)
                .setDividerColor(0xFF24AD9D)
                .build();
    }

    private String getTime(Date date) {
        Log.d("getTime()", "choice date millis: " + date.getTime());
        // A new formatter is made on each call, using the device's default time zone; the
        // year-month-day part comes from selectedDate, since the date wheels are hidden.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here, including rows two and three, fall to the default branch and do
        // nothing.
        switch (v.getId()) {
            case R.id.title_left_imageview:
                finish();
                break;
            case R.id.smartalarm_one_view:
                // customTimePicker is built in onCreate before any click can arrive, so it is
                // non-null here.
                customTimePicker.show();

                break;

            default:
                break;


        }
    }
}
