/*
 * Shows and edits the signed-in user's sex, age, height and weight. On creation it wires up the
 * views. queryData then posts the stored user id and, when the reply's result is 1, fills the four
 * text views and caches the values through SpImp. Tapping a row opens a pick-list or text-entry
 * dialog whose confirm button writes into the matching text view. The title's right button checks
 * that all four are filled, and editData posts them, caches them again and closes the screen on
 * success. Sex is exchanged with the server as 0 for 男 and any other value for 女.
 */
package com.zenmevel.apple.nongda.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.custem.Loger;
import com.zenmevel.apple.nongda.dialog.ChooseDataDialog;
import com.zenmevel.apple.nongda.dialog.EditTextDialog;
import com.zenmevel.apple.nongda.dialog.LoadingDialog;
import com.zenmevel.apple.nongda.info.Constants;
import com.zenmevel.apple.nongda.model.PersonalModel;
import com.zenmevel.apple.nongda.sp.SpImp;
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
 * 个人信息界面
 */
public class PersonalActivity extends AppCompatActivity implements View.OnClickListener {

    private Context mContext;
    private Gson gson;
    private LoadingDialog loadingDialog;
    /**
     * Recreated each time a row is tapped; the confirm listeners read back from these fields, so
     * they always refer to the dialog most recently built.
     */
    private EditTextDialog editTextDialog;
    private ChooseDataDialog chooseDataDialog;
    /**
     * Choices for the sex picker, filled in init with 男 then 女; editData matches the same 男 string
     * to choose the 0 or 1 code.
     */
    private List<String> list;
    /**
     * Local store for the user id and for the profile values cached after each successful query or
     * save.
     */
    private SpImp spImp;

    private ImageView title_left_imageview;
    private TextView title_middle_textview, title_right_textview;

    private LinearLayout sex_view, age_view, height_view, weight_view;//性别，年龄，身高，体重布局
    private TextView sex_textview, age_textview, height_textview, weight_textview,
            height_unit_textview, weight_unit_textview;// 性别，年龄，身高，体重，身高单位，体重单位
    private TextView logout_textview;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);

        // Order matters: init creates the loading dialog and SpImp, the views must be found before
        // listeners are attached, and queryData comes last because its callback writes into those
        // views and uses the dialog.
        init();
        findViewById();
        setListener();

        title_middle_textview.setText("个人信息");
        title_middle_textview.setVisibility(View.VISIBLE);
        title_right_textview.setText("确定");
        title_right_textview.setVisibility(View.VISIBLE);

        queryData();
    }

    private void init() {
        mContext = this;
        // 初始化沉浸式
        ImmersionBar.with(this).init();
        gson = new Gson();
        spImp = new SpImp(mContext);
        // The dialog style is looked up by name at runtime, and getIdentifier returns 0 if no
        // style called MyDialogStyle exists.
        loadingDialog = new LoadingDialog(mContext, this.getResources().getIdentifier(
                "MyDialogStyle", "style", this.getPackageName()));
        list = new ArrayList<>();
        list.add("男");
        list.add("女");
    }

    private void findViewById() {
        title_left_imageview = (ImageView) findViewById(R.id.title_left_imageview);
        title_middle_textview = (TextView) findViewById(R.id.title_middle_textview);
        title_right_textview = (TextView) findViewById(R.id.title_right_textview);

        sex_view = (LinearLayout) findViewById(R.id.sex_view);
        age_view = (LinearLayout) findViewById(R.id.age_view);
        height_view = (LinearLayout) findViewById(R.id.height_view);
        weight_view = (LinearLayout) findViewById(R.id.weight_view);

        sex_textview = (TextView) findViewById(R.id.sex_textview);
        age_textview = (TextView) findViewById(R.id.age_textview);
        height_textview = (TextView) findViewById(R.id.height_textview);
        weight_textview = (TextView) findViewById(R.id.weight_textview);
        height_unit_textview = (TextView) findViewById(R.id.height_unit_textview);
        weight_unit_textview = (TextView) findViewById(R.id.weight_unit_textview);
        logout_textview = (TextView) findViewById(R.id.logout_textview);
    }

    private void setListener() {
        title_left_imageview.setOnClickListener(this);
        title_right_textview.setOnClickListener(this);

        sex_view.setOnClickListener(this);
        age_view.setOnClickListener(this);
        height_view.setOnClickListener(this);
        weight_view.setOnClickListener(this);
        logout_textview.setOnClickListener(this);

        // The unit label shows only while the height has non-blank text, so a bare unit never
        // appears without a value. This fires both for dialog input and for values set by
        // queryData.
        height_textview.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!StringUtils.isEmpty(height_textview.getText().toString().trim())) {
                    height_unit_textview.setVisibility(View.VISIBLE);
                } else {
                    height_unit_textview.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Mirrors the height watcher for the weight unit label.
        weight_textview.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!StringUtils.isEmpty(weight_textview.getText().toString().trim())) {
                    weight_unit_textview.setVisibility(View.VISIBLE);
                } else {
                    weight_unit_textview.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_imageview:
                finish();
                break;
            case R.id.title_right_textview:
                // Fields are checked in the order sex, age, height, weight, and only the first
                // blank one is reported; editData runs only when all four have non-blank text.
                if (!StringUtils.isEmpty(sex_textview.getText().toString().trim())) {
                    if (!StringUtils.isEmpty(age_textview.getText().toString().trim())) {
                        if (!StringUtils.isEmpty(height_textview.getText().toString().trim())) {
                            if (!StringUtils.isEmpty(weight_textview.getText().toString().trim())) {
                                editData();
                            } else {
                                ToastUtil.showToast("请设置体重！");
                            }
                        } else {
                            ToastUtil.showToast("请设置身高！");
                        }
                    } else {
                        ToastUtil.showToast("请设置年龄！");
                    }
                } else {
                    ToastUtil.showToast("请设置性别！");
                }
                break;
            case R.id.logout_textview:
                // Logging out only sets the stored user id to -1 locally before closing; no
                // request is sent.
                spImp.setUser_id(-1);
                ToastUtil.showToast("账号已退出！");
                finish();
                break;
            case R.id.sex_view:
                // A new dialog is built on each tap; an empty selection leaves the current sex
                // unchanged and shows a prompt.
                chooseDataDialog = new ChooseDataDialog(mContext);
                chooseDataDialog.builder()
                        .setData(list)
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!StringUtils.isEmpty(chooseDataDialog.getData())) {
                                    sex_textview.setText(chooseDataDialog.getData());
                                } else {
                                    ToastUtil.showToast("请选择性别！");
                                }
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        })
                        .show();
                break;
            case R.id.age_view:
                // Age is accepted as any non-empty text, with no numeric check, and is later sent
                // and cached as that string.
                editTextDialog = new EditTextDialog(mContext);
                editTextDialog.builder()
                        .setHint("请输入年龄")
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!StringUtils.isEmpty(editTextDialog.getData())) {
                                    age_textview.setText(editTextDialog.getData());
                                } else {
                                    ToastUtil.showToast("请输入年龄！");
                                }
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        })
                        .show();
                break;
            case R.id.height_view:
                // Height, like age, is only checked for being non-empty and is stored and sent as
                // the entered text.
                editTextDialog = new EditTextDialog(mContext);
                editTextDialog.builder()
                        .setHint("请输入身高")
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!StringUtils.isEmpty(editTextDialog.getData())) {
                                    height_textview.setText(editTextDialog.getData());
                                } else {
                                    ToastUtil.showToast("请输入身高！");
                                }
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        })
                        .show();
                break;
            case R.id.weight_view:
                editTextDialog = new EditTextDialog(mContext);
                editTextDialog.builder()
                        .setHint("请输入体重")
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The weight is saved as whole kilograms, so only digits are taken.
                                if (editTextDialog.getData().matches("\\d{1,3}")) {
                                    weight_textview.setText(editTextDialog.getData());
                                } else if (!StringUtils.isEmpty(editTextDialog.getData())) {
                                    ToastUtil.showToast("体重请输入整数！");
                                } else {
                                    ToastUtil.showToast("请输入体重！");
                                }
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        })
                        .show();
                break;
        }
    }

    private void queryData() {
        // The loading dialog is closed in onFinished, which runs after success, error or cancel,
        // so every outcome dismisses it.
        loadingDialog.showLoadingDialog("获取中……");

        RequestParams params = new RequestParams(Constants.QUERYDATA);
        // The stored user id is sent as userid to select whose profile comes back.
        params.addParameter("userid", spImp.getUser_id());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Loger.e("result", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A result of 1 means success; any other value shows the reply's msg text and
                    // leaves the fields untouched.
                    int ret = jsonObject.getInt("result");
                    if (ret == 1) {
                        // The data member is read as a string and mapped onto PersonalModel by
                        // Gson.
                        PersonalModel personalModel = gson.fromJson(
                                jsonObject.getString("data"),
                                new TypeToken<PersonalModel>() {
                                }.getType());
                        // Sex code 0 shows 男 and every other code shows 女, matching the 0/1 codes
                        // editData sends.
                        if (personalModel.getSex() == 0) {
                            sex_textview.setText("男");
                        } else {
                            sex_textview.setText("女");
                        }
                        spImp.setSex(personalModel.getSex());
                        age_textview.setText(personalModel.getAge());
                        spImp.setAge(personalModel.getAge());
                        height_textview.setText(personalModel.getHeight());
                        spImp.setHeight(personalModel.getHeight());
                        // Weight is appended to an empty string to make display text, while the
                        // raw value goes to the cache.
                        weight_textview.setText(personalModel.getWeight() + "");
                        spImp.setWeight(personalModel.getWeight());
                    } else {
                        ToastUtil.showToast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network errors are only logged, with no message to the user.
                Loger.e("ex", ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // The isShowing check avoids dismissing a dialog that is already closed.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    private void editData() {
        loadingDialog.showLoadingDialog("获取中……");

        RequestParams params = new RequestParams(Constants.EDITDATA);
        params.addParameter("userid", spImp.getUser_id());
        // The sex text is turned back into the server code: exactly 男 sends 0 and anything else
        // sends 1.
        if ("男".equals(sex_textview.getText().toString().trim())) {
            params.addParameter("sex", 0);
        } else {
            params.addParameter("sex", 1);
        }
        params.addParameter("age", age_textview.getText().toString().trim());
        // Weight is the only value sent as an int. Its text is set only from a 1–3 digit dialog
        // entry or from the server's weight, so it is expected to parse.
        params.addParameter("weight",
                Integer.parseInt(weight_textview.getText().toString().trim()));
        params.addParameter("height", height_textview.getText().toString().trim());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Loger.e("result", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int ret = jsonObject.getInt("result");
                    // The local cache is updated only after the server confirms, so a failed save
                    // leaves SpImp holding the last queried or saved values; after a successful
                    // save the screen closes.
                    if (ret == 1) {
                        if ("男".equals(sex_textview.getText().toString().trim())) {
                            spImp.setSex(0);
                        } else {
                            spImp.setSex(1);
                        }
                        spImp.setAge(age_textview.getText().toString().trim());
                        spImp.setHeight(height_textview.getText().toString().trim());
                        spImp.setWeight(Integer.parseInt(weight_textview.getText().toString().trim()));
                        finish();
                    } else {
                        ToastUtil.showToast("保存失败，请稍后尝试！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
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
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each finger-down, the keyboard is hidden when an EditText has focus and the touch
        // lands outside it. In both cases the event is then dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View
            View view = getCurrentFocus();
            if (isShouldHideInput(view, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (null != imm) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }

        // Other actions go straight to the window's view hierarchy and fall back to the activity's
        // onTouchEvent only when no view handled them.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when v is an EditText and the touch lies strictly outside its rectangle in
     * window coordinates; null or non-EditText views return false. For an EditText at (100, 200)
     * sized 300×50, a touch at (150, 220) is inside and returns false, and a touch at (50, 220)
     * returns true. A touch exactly on an edge, such as x = 100, also counts as outside.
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
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }
}
