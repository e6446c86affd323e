/*
 * Settings screen for what is displayed: seven switches, plus two choice rows for the time format
 * and the wearing hand. Current values come from static int fields on MyApplication, where 1 means
 * on. Every change is written twice, through SpImp and into the matching MyApplication field, so
 * both hold the same 0 or 1. onCreate fills the choice lists, binds the views, sets the switch
 * states in init and only after that attaches the listeners in setListener. The two choice rows
 * open a ChooseDataDialog and change a setting only when its confirm button is pressed.
 */
package com.zenmevel.apple.nongda.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.zenmevel.apple.nongda.MyApplication;
import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.dialog.ChooseDataDialog;
import com.zenmevel.apple.nongda.sp.SpImp;
import com.zenmevel.apple.nongda.utils.StringUtils;
import com.zenmevel.apple.nongda.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class DisplayActivity extends AppCompatActivity implements View.OnClickListener {

    private Context mContext;
    private ImageView back_imageview;
    private TextView title_textview;
    private LinearLayout time_view;
    private TextView time_textview;
    private CompoundButton steps_switchbutton;
    private CompoundButton distance_switchbutton;
    private CompoundButton calorie_switchbutton;
    private CompoundButton heartrate_switchbutton;
    private CompoundButton bloodpressure_switchbutton;
    private CompoundButton battery_switchbutton;
    private CompoundButton wrist_switchbutton;
    private LinearLayout hand_view;
    private TextView hand_textview;

    /**
     * Entries shown by ChooseDataDialog. The same strings are compared again in onClick, so any
     * change to them has to be made there too.
     */
    private List<String> timelist;
    private List<String> handlist;

    /**
     * Holds the dialog opened last; the confirm listeners read the chosen entry through this
     * field.
     */
    private ChooseDataDialog chooseDataDialog;
    private SpImp spImp;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display);
        mContext = this;
        spImp = new SpImp(mContext);
        handlist = new ArrayList<>();
        handlist.add("左手");
        handlist.add("右手");
        timelist = new ArrayList<>();
        timelist.add("仅显示时间");
        timelist.add("显示时间和日期");
        ImmersionBar.with(this).init();
        findViewById();
        // init must come before setListener, because setChecked with a listener attached would
        // call it and write the loaded value back.
        init();
        setListener();
        // The hand row is shown only while wrist rotation is on. This covers the first display,
        // because init set the wrist switch before its listener existed.
        if (wrist_switchbutton.isChecked()) {
            hand_view.setVisibility(View.VISIBLE);
        } else {
            hand_view.setVisibility(View.GONE);
        }
    }

    private void findViewById() {
        back_imageview = (ImageView) findViewById(R.id.back_imageview);
        title_textview = (TextView) findViewById(R.id.title_textview);
        time_view = (LinearLayout) findViewById(R.id.time_view);
        time_textview = (TextView) findViewById(R.id.time_textview);
        steps_switchbutton = (CompoundButton) findViewById(R.id.steps_switchbutton);
        distance_switchbutton = (CompoundButton) findViewById(R.id.distance_switchbutton);
        calorie_switchbutton = (CompoundButton) findViewById(R.id.calorie_switchbutton);
        heartrate_switchbutton = (CompoundButton) findViewById(R.id.heartrate_switchbutton);
        bloodpressure_switchbutton = (CompoundButton) findViewById(R.id.bloodpressure_switchbutton);
        battery_switchbutton = (CompoundButton) findViewById(R.id.battery_switchbutton);
        wrist_switchbutton = (CompoundButton) findViewById(R.id.wrist_switchbutton);
        hand_view = (LinearLayout) findViewById(R.id.hand_view);
        hand_textview = (TextView) findViewById(R.id.hand_textview);

    }

    private void init() {
        title_textview.setText("显示设置");
        // A time value of 0 shows time only; any other value, such as 1, shows time and date.
        if (MyApplication.time == 0) {
            time_textview.setText("仅显示时间");
        } else {
            time_textview.setText("显示时间和日期");
        }
        // Each switch is checked only for a stored value of exactly 1; 0 or any other number
        // leaves it unchecked.
        if (MyApplication.steps == 1) {
            steps_switchbutton.setChecked(true);
        } else {
            steps_switchbutton.setChecked(false);
        }
        if (MyApplication.distance == 1) {
            distance_switchbutton.setChecked(true);
        } else {
            distance_switchbutton.setChecked(false);
        }
        if (MyApplication.calorie == 1) {
            calorie_switchbutton.setChecked(true);
        } else {
            calorie_switchbutton.setChecked(false);
        }
        if (MyApplication.heartrate == 1) {
            heartrate_switchbutton.setChecked(true);
        } else {
            heartrate_switchbutton.setChecked(false);
        }
        if (MyApplication.bloodpressure == 1) {
            bloodpressure_switchbutton.setChecked(true);
        } else {
            bloodpressure_switchbutton.setChecked(false);
        }
        if (MyApplication.battery == 1) {
            battery_switchbutton.setChecked(true);
        } else {
            battery_switchbutton.setChecked(false);
        }
        // The wrist switch is driven by MyApplication.rotate, and its listener below writes the
        // same flag back through setRotate.
        if (MyApplication.rotate == 1) {
            wrist_switchbutton.setChecked(true);
        } else {
            wrist_switchbutton.setChecked(false);
        }
    }

    /**
     * Sends clicks on back and on the two choice rows to onClick. Each switch gets its own
     * listener, which writes 1 when checked and 0 when not.
     */
    private void setListener() {
        back_imageview.setOnClickListener(this);
        time_view.setOnClickListener(this);
        hand_view.setOnClickListener(this);
        steps_switchbutton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The value goes to SpImp and to the static field in the same step, so the two
                    // do not drift apart.
                    spImp.setSteps(1);
                    MyApplication.steps = 1;
                } else {
                    spImp.setSteps(0);
                    MyApplication.steps = 0;
                }
            }
        });
        distance_switchbutton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    spImp.setDistance(1);
                    MyApplication.distance = 1;
                } else {
                    spImp.setDistance(0);
                    MyApplication.distance = 0;
                }
            }
        });
        calorie_switchbutton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    spImp.setCalorie(1);
                    MyApplication.calorie = 1;
                } else {
                    spImp.setCalorie(0);
                    MyApplication.calorie = 0;
                }
            }
        });
        heartrate_switchbutton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    spImp.setHeartrate(1);
                    MyApplication.heartrate = 1;
                } else {
                    spImp.setHeartrate(0);
                    MyApplication.heartrate = 0;
                }
            }
        });
        bloodpressure_switchbutton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    spImp.setBloodpressure(1);
                    MyApplication.bloodpressure = 1;
                } else {
                    spImp.setBloodpressure(0);
                    MyApplication.bloodpressure = 0;
                }
            }
        });
        battery_switchbutton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    spImp.setBattery(1);
                    MyApplication.battery = 1;
                } else {
                    spImp.setBattery(0);
                    MyApplication.battery = 0;
                }
            }
        });
        wrist_switchbutton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Besides storing rotate, this switch shows or hides the hand row, the same rule
                // onCreate applies on first display.
                if (isChecked) {
                    spImp.setRotate(1);
                    MyApplication.rotate = 1;
                    hand_view.setVisibility(View.VISIBLE);
                } else {
                    spImp.setRotate(0);
                    MyApplication.rotate = 0;
                    hand_view.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Picks the action by the clicked view's id. Back closes the screen, and each choice row opens
     * a new dialog and stores the pick only on confirm.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_imageview:
                finish();
                break;
            case R.id.time_view://时间显示
                // A fresh dialog on every click, kept in the field so the confirm listener reads
                // this dialog's selection.
                chooseDataDialog = new ChooseDataDialog(mContext);
                chooseDataDialog.builder().setData(timelist)
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // An empty selection leaves the setting and the label unchanged
                                // and asks the user to choose.
                                if (!StringUtils.isEmpty(chooseDataDialog.getData())) {
                                    // Only the exact text "仅显示时间" stores 0; every other pick
                                    // stores 1, e.g. "显示时间和日期" gives time = 1.
                                    if ("仅显示时间".equals(chooseDataDialog.getData())) {
                                        spImp.setTime(0);
                                        MyApplication.time = 0;
                                    } else {
                                        spImp.setTime(1);
                                        MyApplication.time = 1;
                                    }
                                    // The label shows the picked text itself, which is the same
                                    // text init shows for the stored value.
                                    time_textview.setText(chooseDataDialog.getData());
                                } else {
                                    ToastUtil.showToast("请选择时间格式！");
                                }

                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            // Cancel stores nothing and leaves the label as it was.
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
                break;
            case R.id.hand_view://佩戴习惯
                chooseDataDialog = new ChooseDataDialog(mContext);
                chooseDataDialog.builder().setData(handlist)
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!StringUtils.isEmpty(chooseDataDialog.getData())) {
                                    // "右手" stores lift 1, and any other pick, here "左手", stores 0.
                                    if ("右手".equals(chooseDataDialog.getData())) {
                                        spImp.setLift(1);
                                        MyApplication.lift = 1;
                                    } else {
                                        spImp.setLift(0);
                                        MyApplication.lift = 0;
                                    }
                                    hand_textview.setText(chooseDataDialog.getData());
                                } else {
                                    ToastUtil.showToast("请选择佩戴习惯！");
                                }

                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
                break;
        }
    }
}
