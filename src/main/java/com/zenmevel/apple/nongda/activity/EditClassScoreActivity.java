/*
 * Android screen that records one student's score for one assessment item, where the item is
 * chosen by the "title" intent extra. onCreate reads the extras and maps the title to a numeric
 * type. That type decides which inputs stay visible, which bounds the score watcher enforces, and
 * which parameters the save request sends. For type 7, getRule loads candidate scores from the
 * server into the list, and tapping one fills the score field. Save runs editClassScore; a "yes"
 * reply returns RESULT_OK and closes the screen. A tap outside the focused EditText hides the soft
 * keyboard.
 */
package com.zenmevel.apple.nongda.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.adapter.BeUpRuleAdapter;
import com.zenmevel.apple.nongda.custem.Loger;
import com.zenmevel.apple.nongda.info.Constants;
import com.zenmevel.apple.nongda.model.BeUpRuleModel;
import com.zenmevel.apple.nongda.utils.StringUtils;
import com.zenmevel.apple.nongda.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Handles its own back, cancel and save clicks through onClick. Every value the screen needs
 * arrives as intent extras before onCreate finishes.
 */
public class EditClassScoreActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout back_linearlayout;
    private TextView title_textview;
    private TextView name_textview;
    private TextView studentno_textview;
    private TextView score_textview;
    private TextView manner_textview;
    private TextView margin_textview;
    private TextView spirit_textview;
    private EditText score_edittext;
    private EditText manner_edittext;
    private EditText margin_edittext;
    private EditText spirit_edittext;
    private TextView cancel_textview;
    private TextView save_textview;
    private ListView listview;
    private Context mContext;
    private Gson gson;
    /**
     * Candidate rules for type 7. It stays null until getRule succeeds and is replaced on each
     * response. Its positions match the adapter rows, because the same list is handed to
     * BeUpRuleAdapter.
     */
    private List<BeUpRuleModel> list;
    private String title = "";
    private String sex = "";
    private String sportclassId = "";
    private String studentNo = "";
    private String name = "";
    /**
     * Item code sent as the "type" request parameter: 1, 2, 3, 4, 6, 7 or 8, depending on the
     * title. An unmatched title leaves it at 0, so the score watcher applies no upper bound.
     */
    private int type;
    private BeUpRuleAdapter adapter;
    private TextView dw_tv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_class_score);
        mContext = this;
        gson = new Gson();
        // A missing "title" extra makes the string switch below throw NullPointerException,
        // because a switch on a String dereferences it.
        title = getIntent().getStringExtra("title");
        sex = getIntent().getStringExtra("sex");
        sportclassId = getIntent().getStringExtra("sportclassId");
        studentNo = getIntent().getStringExtra("studentNo");
        name = getIntent().getStringExtra("name");

        // Must run before the switch, which reads every view field.
        findViewById();
        // For each case, show the unit label and hide the manner, margin and spirit rows. With the
        // extra rows hidden, only score_edittext carries a value to editClassScore.
        switch (title) {
            case "立定跳远":
                type = 1;
                dw_tv.setVisibility(View.VISIBLE);
                dw_tv.setText("(单位-厘米)");
                listview.setVisibility(View.GONE);
                manner_textview.setVisibility(View.GONE);
                margin_textview.setVisibility(View.GONE);
                spirit_textview.setVisibility(View.GONE);
                manner_edittext.setVisibility(View.GONE);
                margin_edittext.setVisibility(View.GONE);
                spirit_edittext.setVisibility(View.GONE);
                break;
            case "30秒跳绳":
                type = 2;
                dw_tv.setVisibility(View.VISIBLE);
                dw_tv.setText("(单位-次/30秒)");
                listview.setVisibility(View.GONE);
                manner_textview.setVisibility(View.GONE);
                margin_textview.setVisibility(View.GONE);
                spirit_textview.setVisibility(View.GONE);
                manner_edittext.setVisibility(View.GONE);
                margin_edittext.setVisibility(View.GONE);
                spirit_edittext.setVisibility(View.GONE);
                break;
            case "50米跑":
                type = 3;
                dw_tv.setVisibility(View.VISIBLE);
                dw_tv.setText("(单位-秒)");
                listview.setVisibility(View.GONE);
                manner_textview.setVisibility(View.GONE);
                margin_textview.setVisibility(View.GONE);
                spirit_textview.setVisibility(View.GONE);
                manner_edittext.setVisibility(View.GONE);
                margin_edittext.setVisibility(View.GONE);
                spirit_edittext.setVisibility(View.GONE);
                break;
            case "冰上/理论课评价":
                type = 8;
                dw_tv.setVisibility(View.VISIBLE);
                dw_tv.setText("(单位-分)");
                listview.setVisibility(View.GONE);
                manner_textview.setVisibility(View.GONE);
                margin_textview.setVisibility(View.GONE);
                spirit_textview.setVisibility(View.GONE);
                manner_edittext.setVisibility(View.GONE);
                margin_edittext.setVisibility(View.GONE);
                spirit_edittext.setVisibility(View.GONE);
                break;
            case "技术评价":
                type = 6;
                dw_tv.setVisibility(View.VISIBLE);
                dw_tv.setText("(单位-分)");
                listview.setVisibility(View.GONE);
                manner_textview.setVisibility(View.GONE);
                margin_textview.setVisibility(View.GONE);
                spirit_textview.setVisibility(View.GONE);
                manner_edittext.setVisibility(View.GONE);
                margin_edittext.setVisibility(View.GONE);
                spirit_edittext.setVisibility(View.GONE);
                break;
            case "课堂表现评价":
                type = 4;
                dw_tv.setVisibility(View.VISIBLE);
                dw_tv.setText("(单位-分)");
                listview.setVisibility(View.GONE);
                // This case alone forces the score row visible. The others leave it as the layout
                // defines it.
                score_textview.setVisibility(View.VISIBLE);
                manner_textview.setVisibility(View.GONE);
                margin_textview.setVisibility(View.GONE);
                spirit_textview.setVisibility(View.GONE);
                score_edittext.setVisibility(View.VISIBLE);
                manner_edittext.setVisibility(View.GONE);
                margin_edittext.setVisibility(View.GONE);
                spirit_edittext.setVisibility(View.GONE);
                break;
            case "达标评价":
                type = 7;
                listview.setVisibility(View.VISIBLE);
                // The score field cannot be typed into, so its value comes only from a candidate
                // tap in the list. The no-rules branch in getRule makes it editable again.
                score_edittext.setFocusable(false);
                score_edittext.setHint("请选择下方候选分数");
                // The request is asynchronous. The lines after it run before any reply arrives.
                getRule();
                // The unit label stays hidden until a candidate is picked. The list click handler
                // shows it again.
                dw_tv.setVisibility(View.GONE);
                dw_tv.setText("(单位-分)");
                manner_textview.setVisibility(View.GONE);
                margin_textview.setVisibility(View.GONE);
                spirit_textview.setVisibility(View.GONE);
                manner_edittext.setVisibility(View.GONE);
                margin_edittext.setVisibility(View.GONE);
                spirit_edittext.setVisibility(View.GONE);

                break;
        }
        initStatusBar();
        title_textview.setText("成绩录入");
        name_textview.setText(name);
        studentno_textview.setText(studentNo);
        // Set after the switch for every type. It limits the keyboard to digits and a decimal
        // point, so parseDouble in the watchers normally sees numeric text.
        score_edittext.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        setListener();
    }

    private void findViewById() {
        back_linearlayout = (LinearLayout) findViewById(R.id.back_linearlayout);
        title_textview = (TextView) findViewById(R.id.title_textview);
        name_textview = (TextView) findViewById(R.id.name_textview);
        studentno_textview = (TextView) findViewById(R.id.studentno_textview);
        score_textview = (TextView) findViewById(R.id.score_textview);
        manner_textview = (TextView) findViewById(R.id.manner_textview);
        margin_textview = (TextView) findViewById(R.id.margin_textview);
        spirit_textview = (TextView) findViewById(R.id.spirit_textview);
        score_edittext = (EditText) findViewById(R.id.score_edittext);
        manner_edittext = (EditText) findViewById(R.id.manner_edittext);
        margin_edittext = (EditText) findViewById(R.id.margin_edittext);
        spirit_edittext = (EditText) findViewById(R.id.spirit_edittext);
        cancel_textview = (TextView) findViewById(R.id.cancel_textview);
        save_textview = (TextView) findViewById(R.id.save_textview);
        listview = (ListView) findViewById(R.id.listview);
        dw_tv = (TextView) findViewById(R.id.dw_tv);
    }

    /**
     * Wires the click handlers and the text watchers. Calling setText inside onTextChanged fires
     * the same watcher again. The recursion ends because the replacement text, either "" or the
     * cap, passes every check on the second call.
     */
    private void setListener() {
        back_linearlayout.setOnClickListener(this);
        cancel_textview.setOnClickListener(this);
        save_textview.setOnClickListener(this);
        // 限制分数的最低值和各评价类型的最高值
        score_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // String.matches tests the whole string, so this is true only for exactly "0".
                // Entering "05" or "0.5" passes through.
                if (score_edittext.getText().toString().trim().matches("^0")) {
                    // Type 7 keeps a 0 because its values come from the rule list, which may hold
                    // a 0 candidate.
                    if (type != 7) {
                        score_edittext.setText("");
                        ToastUtil.showToast("最低1分");
                    }
                } else if (!StringUtils.isEmpty(score_edittext.getText().toString().trim())) {
                    // A lone "." would make parseDouble throw, so it is cleared first.
                    if (".".equals(score_edittext.getText().toString().trim())) {
                        score_edittext.setText("");
                    }
                    else if ((type == 1) || (type == 2) || (type == 3) || (type == 7)) {
                        //不做任何操作
                    } else if (type == 6) {
                        // Type 6 is capped at 20. For example, typing "25" gives 25.0 > 20, and
                        // the text becomes "20". On the re-triggered call, 20.0 is not > 20, so it
                        // stays.
                        if (Double.parseDouble(score_edittext.getText().toString().trim()) > 20) {
                            score_edittext.setText("20");
                            ToastUtil.showToast("最高20分");
                        }
                    } else if (type == 4) {
                        // Type 4 is capped at 15.
                        if (Double.parseDouble(score_edittext.getText().toString().trim()) > 15) {
                            score_edittext.setText("15");
                            ToastUtil.showToast("最高15分");
                        }
                    } else if (type == 8) {
                        // Type 8 is capped at 10.
                        if (Double.parseDouble(score_edittext.getText().toString().trim()) > 10) {
                            score_edittext.setText("10");
                            ToastUtil.showToast("最高10分");
                        }
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The manner, margin and spirit watchers share one rule set: an exact "0" is cleared, a
        // lone "." is cleared, and anything above 20 becomes "20". No case in the switch shows
        // these fields.
        manner_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (manner_edittext.getText().toString().trim().matches("^0")) {
                    manner_edittext.setText("");
                    ToastUtil.showToast("最低1分");
                } else if (!StringUtils.isEmpty(manner_edittext.getText().toString().trim())) {
                    if (".".equals(manner_edittext.getText().toString().trim())) {
                        manner_edittext.setText("");
                    }
                    else if (Double.parseDouble(manner_edittext.getText().toString().trim()) > 20) {
                        manner_edittext.setText("20");
                        ToastUtil.showToast("最高20分");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Same bounds as the manner watcher, applied to the margin field.
        margin_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (margin_edittext.getText().toString().trim().matches("^0")) {
                    margin_edittext.setText("");
                    ToastUtil.showToast("最低1分");
                } else if (!StringUtils.isEmpty(margin_edittext.getText().toString().trim())) {
                    if (".".equals(margin_edittext.getText().toString().trim())) {
                        margin_edittext.setText("");
                    }
                    else if (Double.parseDouble(margin_edittext.getText().toString().trim()) > 20) {
                        margin_edittext.setText("20");
                        ToastUtil.showToast("最高20分");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Same bounds again, applied to the spirit field.
        spirit_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (spirit_edittext.getText().toString().trim().matches("^0")) {
                    spirit_edittext.setText("");
                    ToastUtil.showToast("最低1分");
                } else if (!StringUtils.isEmpty(spirit_edittext.getText().toString().trim())) {
                    if (".".equals(spirit_edittext.getText().toString().trim())) {
                        spirit_edittext.setText("");
                    }
                    else if (Double.parseDouble(spirit_edittext.getText().toString().trim()) > 20) {
                        spirit_edittext.setText("20");
                        ToastUtil.showToast("最高20分");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The list has an adapter only after getRule succeeds, so taps can happen only once list
        // is filled.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The score is concatenated with "" to make a string. Setting it runs the score
                // watcher, and type 7 skips both the minimum and the caps there.
                score_edittext.setText(list.get(position).getScore() + "");
                dw_tv.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Back and cancel both close the screen without setting a result.
        switch (v.getId()) {
            case R.id.back_linearlayout:
                finish();
                break;
            case R.id.cancel_textview:
                finish();
                break;
            case R.id.save_textview:
                // Only emptiness is checked here. Range checks happen earlier, in the watchers as
                // the user types.
                if (!StringUtils.isEmpty(score_edittext.getText().toString().trim())) {
                    editClassScore();
                } else {
                    ToastUtil.showToast("请输入该学生的成绩！");
                }
                break;
        }
    }

    /**
     * Posts the class id to the rule endpoint. The reply is JSON whose "message" field selects the
     * branch: "yes" fills the list, the not-found code switches to typed entry, and anything else
     * is shown as a toast.
     */
    private void getRule() {
        RequestParams params = new RequestParams(Constants.GETBEUPRULE_URL);
        params.addParameter("classid", sportclassId);

        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Loger.e("result", result);
                try {
                    // Reset before parsing, so a reply without "yes" leaves an empty list instead
                    // of the previous response's list.
                    list = new ArrayList<BeUpRuleModel>();
                    JSONObject object = new JSONObject(result);
                    String message = object.getString("message");
                    if ("yes".equals(message)) {
                        // "data" is itself a JSON array string, turned into BeUpRuleModel objects
                        // through Gson and a TypeToken for the generic list type.
                        list = gson.fromJson(object.getString("data"), new TypeToken<List<BeUpRuleModel>>() {
                        }.getType());

                        adapter = new BeUpRuleAdapter(mContext, list);

                        listview.setAdapter(adapter);
                    } else if ("standardEvaluationRulesWereNotFound".equals(message)) {
                        ToastUtil.showToast("暂无评分标准！请直接输入分数！");
                        // With no rules on the server, the score is typed: the label is changed and
                        // the field takes focus again.
                        score_textview.setText("分数");
                        // Setting focusable-in-touch-mode to true also makes the view focusable,
                        // which undoes the setFocusable(false) from onCreate.
                        score_edittext.setFocusableInTouchMode(true);
                    } else {
                        ToastUtil.showToast(object.getString("message"));
                    }
                } catch (JSONException e) {
                    // A malformed reply is only printed. The list then stays empty and no toast
                    // appears.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network failures are only logged, and the user sees no message.
                Loger.e("ex", ex.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Builds the save request from type, studentNo and sex. Integer.parseInt throws
     * NumberFormatException if the "sex" extra is null or not an integer, before anything is
     * posted.
     */
    private void editClassScore() {
        RequestParams params = new RequestParams(Constants.EDITSTUDENTSCORE_URL);
        params.addParameter("type", type);
        params.addParameter("qstudentNo", studentNo);
        params.addParameter("stusex", Integer.parseInt(sex));
        // Type 4 sends its value as qlearningAttitude, with "0" for the other two parts. Every
        // other type sends a single updateScore.
        if (type == 4) {
            params.addParameter("qlearningAttitude", score_edittext.getText().toString().trim());
            params.addParameter("qamplitudeOfIncrease", "0");
            params.addParameter("qmutualSpirit", "0");
        } else {
            params.addParameter("updateScore", score_edittext.getText().toString().trim());
        }

        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Loger.e("result", result);
                try {
                    JSONObject object = new JSONObject(result);
                    String message = object.getString("message");
                    // A successful save returns RESULT_OK with an empty intent and closes, so the
                    // caller can refresh. Any other message keeps the screen open for a retry.
                    if ("yes".equals(message)) {
                        ToastUtil.showToast("成绩录入成功！");
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        ToastUtil.showToast("成绩录入失败，请稍后尝试！！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only logged. The screen stays open and the user is not told.
                Loger.e("ex", ex.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * From API 19 (KitKat) on, the status bar becomes translucent. Older versions keep the default
     * bar.
     */
    private void initStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN can hide the keyboard, and it still goes to the base dispatch
        // afterwards. Focus stays on the EditText; only the keyboard is dismissed.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, event)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(event);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }

    /**
     * Returns true when the focused view is an EditText and the touch lies outside its bounds.
     * Views that are not EditText, or a null focus, always return false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            // getLocationInWindow gives window coordinates, matching the event's coordinates as
            // seen by the Activity's dispatch. For example, a field at (40,300), 200 wide and 60
            // tall, covers x 40–240 and y 300–360.
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The comparisons are strict, so a touch exactly on an edge, such as x = 40, counts as
            // outside and hides the keyboard.
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        // 如果焦点不是EditText则忽略
        return false;
    }
}
