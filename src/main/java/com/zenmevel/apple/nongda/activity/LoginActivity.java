/*
 * Signs a user in against the login endpoint and sends them to the next screen according to the
 * role in the server's reply. onCreate binds the views and restores the remember-me checkbox from
 * SpImp. It may show the agreement dialog, and it calls login() at once when SpImp already holds
 * both a user name and a password. A manual login copies the edit texts into the username and
 * password fields before calling the same login(), so those two fields are the state the request
 * reads. The reply decides whether credentials are saved or cleared and whether the activity
 * finishes; leaving by back needs two presses within two seconds.
 */
package com.zenmevel.apple.nongda.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.base.BaseActivity;
import com.zenmevel.apple.nongda.custem.Loger;
import com.zenmevel.apple.nongda.dialog.AgreementDialog;
import com.zenmevel.apple.nongda.dialog.LoadingDialog;
import com.zenmevel.apple.nongda.dialog.SignInDialog;
import com.zenmevel.apple.nongda.info.Constants;
import com.zenmevel.apple.nongda.listener.CheckPermissionsListener;
import com.zenmevel.apple.nongda.model.LoginModel;
import com.zenmevel.apple.nongda.sp.SpImp;
import com.zenmevel.apple.nongda.utils.StringUtils;
import com.zenmevel.apple.nongda.utils.ToastUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LoginActivity extends BaseActivity implements View.OnClickListener, CheckPermissionsListener {
    private EditText phone_edittext;
    private EditText pwd_edittext;
    private CheckBox rmb_checkbox;
    private TextView login_textview;
    private TextView forget_textview;
    private TextView admin_textview;

    private Gson gson;//声明Gson对象

    private Context mContext;
    private SignInDialog signInDialog;
    private AgreementDialog agreementDialog;

    private SpImp spImp;

    /**
     * Filled either from SpImp for auto-login or from the edit texts on a login click; login()
     * posts these values, and a later successful login with the checkbox on writes them back to
     * SpImp.
     */
    private String username = "";
    private String password = "";

    /**
     * Shown at the start of each login() request and closed in the request's onFinished callback.
     */
    public LoadingDialog loadingDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mContext = this;
        gson = new Gson();
        spImp = new SpImp(mContext);

        // The dialog theme is resolved by name at runtime; getIdentifier returns 0 when this
        // package has no style called MyDialogStyle.
        loadingDialog = new LoadingDialog(mContext, mContext.getResources().
                getIdentifier("MyDialogStyle", "style", getPackageName()));

        // Runs xUtils view injection for this activity; the widgets used below are still bound by
        // the explicit findViewById() call that follows.
        x.view().inject(this);

        // Must run before setListener() and before rmb_checkbox is read, since those calls use the
        // fields this method assigns.
        findViewById();
        setListener();
        initStatusBar();

        if (spImp.getIscheck()) {
            rmb_checkbox.setChecked(true);
        } else {
            rmb_checkbox.setChecked(false);
        }

        // Runtime permission requests exist only from API 23 on; the onGranted and onDenied
        // callbacks in this class are empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(this, neededPermissions, this);
        }

        // An agreement value of 0 means not yet accepted: Yes stores 1 so the dialog is skipped on
        // later launches, while No stores 0, closes any open sign-in dialog and ends the process.
        if (spImp.getAgreement() == 0) {
            agreementDialog = new AgreementDialog(mContext);
            agreementDialog.builder()
                    .btnYes(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            spImp.setAgreement(1);
                        }
                    })
                    .btnNo(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            spImp.setAgreement(0);
                            if (signInDialog != null) {
                                signInDialog.dismiss();
                            }
                            System.exit(0);
                        }
                    }).showAgreement(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The agreement link opens WebActivity, passing the page title and the
                    // agreement address as extras.
                    Intent intent = new Intent(mContext, WebActivity.class);
                    intent.putExtra("title", "隐私政策与用户协议");
                    intent.putExtra("url", Constants.AGREEMNET);
                    startActivity(intent);
                }
            });
            agreementDialog.show();
        }

        // Auto-login needs both stored values to be non-empty; in this class they are written
        // non-empty only after a successful login with the checkbox checked.
        if (!StringUtils.isEmpty(spImp.getUser_name()) && !StringUtils.isEmpty(spImp.getPassword())) {
            username = spImp.getUser_name();
            password = spImp.getPassword();
            login();
        }

    }

    /**
     * All three text views share the onClick switch below, which tells them apart by view id.
     */
    private void setListener() {
        login_textview.setOnClickListener(this);
        admin_textview.setOnClickListener(this);
        forget_textview.setOnClickListener(this);
    }

    private void findViewById() {
        phone_edittext = findViewById(R.id.phone_edittext);
        pwd_edittext = findViewById(R.id.pwd_edittext);
        rmb_checkbox = findViewById(R.id.rmb_checkbox);//记住密码
        login_textview = findViewById(R.id.login_textview);
        forget_textview = findViewById(R.id.forget_textview);
        admin_textview = findViewById(R.id.admin_textview);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_textview://登录
                // The fields are set before validation, so even a rejected attempt overwrites
                // them; a phone field of only spaces trims to an empty string and gets the account
                // prompt.
                username = phone_edittext.getText().toString().trim();
                password = pwd_edittext.getText().toString().trim();
                if (!StringUtils.isEmpty(phone_edittext.getText().toString().trim())) {
                    if (!StringUtils.isEmpty(pwd_edittext.getText().toString().trim())) {
                        login();
                    } else {
                        ToastUtil.showToast("请输入密码！");
                    }
                } else {
                    ToastUtil.showToast("请输入账号！");
                }
                break;
            case R.id.forget_textview:
                startActivity(new Intent(mContext, ForgetPasswordActivity.class));
                break;
            case R.id.admin_textview://管理员登录
                // A new dialog is built on each click and kept in the field so the agreement
                // dialog's No handler can dismiss it; Yes with a value of 0 keeps it open with a
                // prompt, and any other value is shown in a toast before it closes.
                signInDialog = new SignInDialog(mContext);
                signInDialog.setTitle("请选择", "111111111");
                signInDialog.setYesOnclickListener("确定", new SignInDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        if (signInDialog.getData() != 0) {
                            ToastUtil.showToast(signInDialog.getData());
                            signInDialog.dismiss();
                        } else {
                            ToastUtil.showToast("请选择状态或点击取消！");
                        }
                    }
                });
                signInDialog.setNoOnclickListener("取消", new SignInDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        signInDialog.dismiss();
                    }
                });
                signInDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Posts the name and password as form parameters with xUtils; onFinished closes the loading
     * dialog after success, error or cancel alike.
     */
    private void login() {
        loadingDialog.showLoadingDialog("登录中……");
        RequestParams params = new RequestParams(Constants.LOGIN_URL);
        params.addParameter("name", username);
        params.addParameter("password", password);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Loger.e("ex", ex.toString());
                ToastUtil.showToast("网络不给力，请重新尝试！");
            }

            @Override
            public void onFinished() {
                if (loadingDialog.isShowing()) loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(String result) {
                Loger.e("result", result);
                Intent intent;
                // Every '[' and ']' is removed, so a one-element array reply such as [{...}]
                // becomes a single object; brackets inside string values are stripped too.
                String string = result.replace("[", "").replace("]", "");
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    // getString throws JSONException when loginSta is absent, and the catch below
                    // only prints it, so the user stays on this screen with no message.
                    String loginSta = jsonObject.getString("loginSta");
                    Loger.e("loginSta", loginSta);
                    Loger.e("loginSta", "fail".equals(loginSta));
                    // Any loginSta other than "fail" counts as accepted, including "formation".
                    if (!"fail".equals(loginSta)) {
                        LoginModel model = gson.fromJson(string, new TypeToken<LoginModel>() {
                        }.getType());
                        // User id and name are saved for every accepted reply, even when the
                        // status branch below turns the user away.
                        spImp.setUser_id(model.getId());
                        spImp.setName(model.getName());
                        if ("1".equals(model.getStatus())) {//学生
                            // For "formation" the raw JSON goes to TieUpPhoneActivity under
                            // "data"; student number and class ids are not saved in that path, but
                            // the remember-me handling and finish() below still run.
                            if ("formation".equals(loginSta)) {
                                intent = new Intent(mContext, TieUpPhoneActivity.class);
                                intent.putExtra("data", string);
                                startActivity(intent);
                            } else {
                                spImp.setStudentNo(model.getStudentNo());
                                spImp.setClassId(model.getClassId());
                                spImp.setSportsClassId(model.getSportsClassId());
                                spImp.setStatus(model.getStatus());
                                intent = new Intent(mContext, MainTabActivity.class);
                                intent.putExtra("name", model.getName());
                                intent.putExtra("status", model.getStatus());
                                startActivity(intent);
                            }
                        } else if ("3".equals(model.getStatus())) {//老师
                            // Status "3" saves the card number instead of the student fields
                            // before opening the same tab screen.
                            spImp.setCardNo(model.getCardNo());
                            spImp.setStatus(model.getStatus());
                            intent = new Intent(mContext, MainTabActivity.class);
                            intent.putExtra("name", model.getName());
                            intent.putExtra("status", model.getStatus());
                            startActivity(intent);
                        } else {
                            ToastUtil.showToast("管理员请在网页端登录！");
                            // Admins stay on this screen and are not remembered for auto-login.
                            spImp.setUser_name("");
                            spImp.setPassword("");
                            return;
                        }
                        // Runs only after a status "1" or "3" reply; unchecking the box, for
                        // example, stores empty credentials, so the next launch skips auto-login.
                        if (rmb_checkbox.isChecked()) {
                            spImp.setIscheck(true);
                            spImp.setUser_name(username);
                            spImp.setPassword(password);
                        } else {
                            spImp.setIscheck(false);
                            spImp.setUser_name("");
                            spImp.setPassword("");
                        }
                        // Closing this screen keeps back on the next screen from returning to the
                        // login form.
                        finish();
                    } else {
                        // A "fail" reply clears both inputs so the user types them again.
                        ToastUtil.showToast("用户名或密码错误，请重新输入！");
                        phone_edittext.setText("");
                        pwd_edittext.setText("");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void onGranted() {
    }

    @Override
    public void onDenied(List<String> deniedPermission) {
    }

    private void initStatusBar() {
        //当系统版本为4.4或者4.4以上时可以使用沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        }
    }

    /**
     * On ACTION_DOWN the keyboard is hidden when the touch lands outside the focused EditText,
     * then normal dispatch runs; other actions repeat Activity's default path of window dispatch
     * and then onTouchEvent.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            //1.获取当前处于焦点的View
            View view = getCurrentFocus();
            //2.判断事件处理是否要隐藏软键盘，调用isShouldHideInput判断
            if (isShouldHideInput(view, event)) {
                //3.获取输入法管理器，调用隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(event);
        }
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }

    /**
     * 判断触摸点是否在当前输入框之外
     *
     * @param v     为当前有焦点的View
     * @param event 事件
     * @return 是否隐藏输入法
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // Compares the touch point with the view's box in window coordinates; a field at left 40,
        // top 300, 600 wide and 120 high spans (40,300) to (640,420), so a touch at (100,500)
        // returns true and one at (100,350) returns false. The comparisons are strict, so a touch
        // on the exact edge counts as outside, and a null or non-EditText focus always returns
        // false.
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

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // firstTime starts at 0, so the first press always shows the toast; a second press 1500 ms
        // later ends the process, while one 2500 ms later shows the toast again and restarts the
        // window.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long secondTime = System.currentTimeMillis();
            if (secondTime - firstTime > 2000) {
                ToastUtil.showToast("再按一次退出程序");
                firstTime = secondTime;
                return true;
            }
            System.exit(0);
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Time in milliseconds of the last back press that showed the exit toast.
     */
    private long firstTime = 0;
}
