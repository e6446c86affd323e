/*
 * Screen for entering a work plan and posting it to the server. onCreate prefills the creation
 * time with the current minute, wires the clicks and builds the begin picker; picking a begin time
 * fills addbeginDate and rebuilds the end picker so it opens at that time, and an end time is kept
 * only when compareDate finds it not before the begin. The submit click snapshots every field,
 * shows a toast for the first empty one, and otherwise getData posts them with the stored user id
 * as teacherId. A success reply hands a status extra back to the caller and closes the screen, and
 * dispatchTouchEvent hides the keyboard when a touch lands outside the focused EditText.
 */
package com.zenmevel.apple.nongda.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.gyf.barlibrary.ImmersionBar;
import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.custem.Loger;
import com.zenmevel.apple.nongda.info.Constants;
import com.zenmevel.apple.nongda.sp.SpImp;
import com.zenmevel.apple.nongda.utils.StringUtils;
import com.zenmevel.apple.nongda.utils.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 添加计划
 */

public class AddWorkplanActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout back_linearlayout;
    private Context mContext;
    private TextView title_textview, decide_textview;
    private EditText addtitle, addworkContent, addsummary;
    private TextView addcreateDate, addbeginDate, addendDate;
    private RadioButton addstatus0, addstatus1;
    /**
     * Plan state sent as "state": 0 or 1 from the two radio buttons; if neither is checked it
     * keeps its previous value, 0 at first.
     */
    private int getStatus;
    /**
     * Snapshots of the inputs taken on the submit click and read by getData.
     */
    private String gettitle, getcreateDate, getbeginDate, getendDate, getworkContent, getsummary;
    private SpImp spImp;
    private TimePickerView startCustomTime, endCustomTime;
    /**
     * Shared "yyyy-MM-dd HH:mm" formatter, used for the creation time, the pickers' threshold text
     * and parsing the begin text back into calendar.
     */
    private SimpleDateFormat formatter;
    /**
     * Current time plus two hours in ms, recomputed on every picker selection.
     */
    private long curren;
    /**
     * Parsed begin time; endCustomTimePicker opens the end picker at this value, so it must be
     * assigned before that call.
     */
    private Calendar calendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_workplan);
        mContext = this;
        spImp = new SpImp(mContext);
        // Minute precision: seconds are dropped from every displayed time, matching the pickers,
        // which hide their seconds column.
        formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        initView();
        ImmersionBar.with(this).init();
        title_textview.setText("添加计划");
        getStatus = 0;
        decide_textview.setText("提交");
        decide_textview.setVisibility(View.VISIBLE);
        // The creation time is set once here; clicking addcreateDate does nothing.
        addcreateDate.setText(formatter.format(new Date()));
        setListener();
        // Only the begin picker is built now; the end picker is built later, each time a begin
        // time is chosen.
        startCustomTimePicker();

    }

    private void initView() {
        title_textview = (TextView) this.findViewById(R.id.title_textview);
        back_linearlayout = (LinearLayout) this.findViewById(R.id.back_linearlayout);
        decide_textview = (TextView) this.findViewById(R.id.decide_textview);
        addtitle = (EditText) this.findViewById(R.id.addtitle);
        addcreateDate = (TextView) this.findViewById(R.id.addcreateDate);
        addbeginDate = (TextView) this.findViewById(R.id.addbeginDate);
        addendDate = (TextView) this.findViewById(R.id.addendDate);
        addworkContent = (EditText) this.findViewById(R.id.addworkContent);
        addsummary = (EditText) this.findViewById(R.id.addsummary);
        addstatus0 = (RadioButton) this.findViewById(R.id.addstatus0);
        addstatus1 = (RadioButton) this.findViewById(R.id.addstatus1);
    }

    private void setListener() {
        back_linearlayout.setOnClickListener(this);
        addcreateDate.setOnClickListener(this);
        addbeginDate.setOnClickListener(this);
        addendDate.setOnClickListener(this);
        decide_textview.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_linearlayout:
                finish();
                break;
            case R.id.addcreateDate:

                break;
            case R.id.addbeginDate:
                startCustomTime.show();
                break;
            case R.id.addendDate:
                // endCustomTime is built only when a begin time is selected, and this check
                // requires begin text before the end picker is shown.
                if (!StringUtils.isEmpty(addbeginDate.getText().toString().trim())) {
                    endCustomTime.show();
                } else {
                    ToastUtil.showToast("请先选择开始时间！");
                }
                break;
            case R.id.decide_textview:
                gettitle = addtitle.getText().toString().trim();
                getcreateDate = addcreateDate.getText().toString().trim();
                getbeginDate = addbeginDate.getText().toString().trim();
                getendDate = addendDate.getText().toString().trim();
                getworkContent = addworkContent.getText().toString().trim();
                getsummary = addsummary.getText().toString().trim();
                if (addstatus0.isChecked()) {
                    getStatus = 0;
                } else if (addstatus1.isChecked()) {
                    getStatus = 1;
                }
                // Checks run in field order and only the first empty field gets a toast; a blank
                // title together with a blank summary reports only the title.
                if (StringUtils.isEmpty(gettitle)) {
                    Toast.makeText(mContext, "请输入标题", Toast.LENGTH_SHORT).show();
                } else if (StringUtils.isEmpty(getcreateDate)) {
                    Toast.makeText(mContext, "请输入创建时间", Toast.LENGTH_SHORT).show();
                } else if (StringUtils.isEmpty(getbeginDate)) {
                    Toast.makeText(mContext, "请输入开始时间", Toast.LENGTH_SHORT).show();
                } else if (StringUtils.isEmpty(getendDate)) {
                    Toast.makeText(mContext, "请输入结束时间", Toast.LENGTH_SHORT).show();
                } else if (StringUtils.isEmpty(getworkContent)) {
                    Toast.makeText(mContext, "请输入计划", Toast.LENGTH_SHORT).show();
                } else if (StringUtils.isEmpty(getsummary)) {
                    Toast.makeText(mContext, "请输入总结", Toast.LENGTH_SHORT).show();
                } else {
                    getData();
                }
                break;
        }
    }

    /**
     * Posts the snapshot fields to Constants.ADDWORKPLAN_URL through xUtils; the reply is read as
     * one JSON object whose "state" string picks the outcome.
     */
    private void getData() {
        RequestParams params = new RequestParams(Constants.ADDWORKPLAN_URL);
        params.addParameter("title", gettitle);
        params.addParameter("createDate", getcreateDate);
        params.addParameter("beginDate", getbeginDate);
        params.addParameter("endDate", getendDate);
        params.addParameter("workContent", getworkContent);
        params.addParameter("state", getStatus);
        params.addParameter("summary", getsummary);
        params.addParameter("teacherId", spImp.getUser_id());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // Every "[" and "]" is stripped, so a one-element array such as [{"state":"x"}]
                // parses as the object {"state":"x"}.
                String replace = s.replace("[", "").replace("]", "");
                Log.e("result", replace.toString());
                try {
                    JSONObject jsonObject = new JSONObject(replace);
                    // getString throws JSONException when "state" is absent; the catch below only
                    // prints the trace, so no toast appears in that case.
                    String state = jsonObject.getString("state");
                    if (state.equals("增加成功")) {
                        Toast.makeText(mContext, "添加计划成功", Toast.LENGTH_SHORT).show();
                        // The launching intent is reused as result data; the caller receives
                        // result code 0 and the "status" extra.
                        Intent intent = getIntent();
                        intent.putExtra("status", "添加成功");
                        setResult(0, intent);
                        finish();
                    } else if (state.equals("添加失败")) {
                        Toast.makeText(mContext, "添加失败请重试", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, "服务器异常", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Request failure: the screen stays open with the entered fields, so the user can
                // submit again.
                Toast.makeText(mContext, "请求服务器失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Builds the begin picker, opening two hours ahead of now and showing year to minute; its
     * selection handler sets the begin text, rebuilds the end picker from it, and clears an end
     * that no longer fits.
     */
    private void startCustomTimePicker() {
        //系统时间加两个小时（避免选择2个小时之内的时间）
        Calendar calendarStart = Calendar.getInstance();
        calendarStart.add(Calendar.HOUR_OF_DAY, 2);
        //起始日期
        Calendar startDate = Calendar.getInstance();
        startDate.set(2017, 1, 1);
        //结束日期
        Calendar endDate = Calendar.getInstance();
        endDate.set(2099, 12, 31);
        //时间选择器
        startCustomTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                   //系统时间加两个小时（将毫秒数加上两个小时的毫秒数）
                curren = System.currentTimeMillis();
                // 2 * 60 * 60 * 1000 = 7,200,000 ms.
                curren = curren + 2 * 60 * 60 * 1000;
                Date dateCurren = new Date(curren);
                // From here on this local String shadows the long field curren and holds the
                // threshold as text.
                String curren = formatter.format(dateCurren);
                //给选择的时间加上一分钟
                long l = date.getTime() + 60 * 1000;
                Date date1 = new Date(l);
                // Example: a pick of 14:30 gives endTime "14:31".
                String endTime = getTime(date1);
                Loger.e("time", dateCurren.getTime() < date.getTime());
                // Example with now at 12:00, so the threshold is 14:00: a pick of 14:30 sets the
                // begin to 14:31, while a pick of 13:00 is replaced by 14:00. In both branches the
                // begin text is parsed back into calendar before the end picker is rebuilt.
                if (dateCurren.getTime() < date.getTime()) {
                    addbeginDate.setText(endTime);
                    try {
                        Date parse = formatter.parse(endTime);
                        calendar = Calendar.getInstance();
                        calendar.setTime(parse);
                        // Rebuilding here makes the end picker open at the new begin time instead
                        // of an earlier one.
                        endCustomTimePicker();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                } else {
                    addbeginDate.setText(curren);
                    try {
                        Date parse = formatter.parse(curren);
                        calendar = Calendar.getInstance();
                        calendar.setTime(parse);
                        endCustomTimePicker();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
                // An end already picked that now precedes the begin is cleared.
                try {
                    String end = addendDate.getText().toString().trim();
                    // compareDate returns false only when the begin is later than the end, so an
                    // end equal to the begin is kept.
                    if (!StringUtils.isEmpty(end) && !compareDate(addbeginDate.getText().toString().trim(), end)) {
                        addendDate.setText("");
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }).setDate(calendarStart).setRangDate(startDate, endDate).setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                final TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                tvFinish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // returnData passes the wheel value to onTimeSelect above; cancel only
                        // dismisses, leaving the begin text as it was.
                        startCustomTime.returnData();
                        startCustomTime.dismiss();
                    }
                });
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startCustomTime.dismiss();
                    }
                });
            }
        })
                .setContentTextSize(18)
                .setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(1.2f)
                .setTextXOffset(0, 0, 0, 0, 0, -40)
                .isCenterLabel(true)
                .setDividerColor(0xFF24AD9D)
                .build();
    }

    /**
     * Builds the end picker opening at calendar, the parsed begin time; it is called from the
     * begin picker's selection handler right after calendar is set.
     */
    private void endCustomTimePicker() {
        Calendar calendarEnd = Calendar.getInstance();
        // The fresh instance is replaced by the shared calendar object, so the picker starts at
        // the begin time.
        calendarEnd = calendar;
        //起始日期
        Calendar startDate = Calendar.getInstance();
        startDate.set(2014, 1, 1);
        //结束日期
        Calendar endDate = Calendar.getInstance();
        endDate.set(2099, 2, 28);
        endCustomTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                curren = System.currentTimeMillis();
                curren = curren + 2 * 60 * 60 * 1000;
                Date dateCurren = new Date(curren);
                String curren = formatter.format(dateCurren);
                long l = date.getTime() + 60 * 1000;
                Date date1 = new Date(l);
                // Same two-hour threshold and one-minute shift as the begin picker.
                String endTime = getTime(date1);
                // A pick after the threshold is shifted by one minute. Otherwise now + 2 h is taken.
                // Either is kept only if compareDate accepts it against the begin text.
                if (dateCurren.getTime() < date.getTime()) {
                    try {
                        // Example: with begin 14:31, a pick of 15:00 becomes 15:01 and is
                        // accepted; a pick of 14:20 becomes 14:21, compareDate returns false, and
                        // the end is cleared with a toast.
                        if (compareDate(addbeginDate.getText().toString().trim(), endTime)) {
                            addendDate.setText(endTime);
                        } else {
                            addendDate.setText("");
                            ToastUtil.showToast("开始时间要大于结束时间！");
                        }

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                } else {
                    try {
                        // A pick not after now plus two hours is replaced by that threshold text,
                        // which then faces the same check against the begin.
                        if (compareDate(addbeginDate.getText().toString().trim(), curren)) {
                            addendDate.setText(curren);
                        } else {
                            addendDate.setText("");
                            ToastUtil.showToast("开始时间要大于结束时间！");
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).setDate(calendarEnd).setRangDate(startDate, endDate).setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                final TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                tvFinish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // returnData passes the wheel value to onTimeSelect above.
                        endCustomTime.returnData();
                        endCustomTime.dismiss();
                    }
                });
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        endCustomTime.dismiss();
                    }
                });
            }
        })
                .setContentTextSize(18)
                .setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(1.2f)
                .setTextXOffset(0, 0, 0, 0, 0, -40)
                .isCenterLabel(true)
                .setDividerColor(0xFF24AD9D)
                .build();
    }

    /**
     * Returns true when the begin is not later than the end at minute precision: 10:00 against
     * 10:00 gives true, 10:01 against 10:00 gives false. Throws ParseException when either text
     * does not match the pattern.
     */
    public boolean compareDate(String begin, String end) throws ParseException {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date1 = dfs.parse(begin);
        Date date2 = dfs.parse(end);
        Loger.e("(d1.getTime() - d2.getTime()) > 0", date1.getTime() - date2.getTime() > 0);
        if (date1.getTime() - date2.getTime() > 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Uses a new formatter on each call with the same pattern as formatter.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    /**
     * On ACTION_DOWN the keyboard is hidden if the touch falls outside the focused EditText, then
     * the event is dispatched normally; other actions go to the window first and fall back to
     * onTouchEvent.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // v is non-null here, because isShouldHideInput returns false for null.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * True only when the focused view is an EditText and the touch lies outside its window
     * rectangle; the edges are strict, so with left 40 and width 200 a touch at x = 240 counts as
     * outside. Null or other views give false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }


}
