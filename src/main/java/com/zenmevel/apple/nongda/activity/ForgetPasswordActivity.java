/*
 * Password-reset screen with a student tab and a teacher tab that share one submit button. Tapping
 * a tab sets iswho and swaps the highlighted label and the visible form. Tapping submit validates
 * the fields of the form that iswho selects, in a fixed order that stops at the first failure with
 * a toast, and only then calls the matching request method. Each request method re-reads its
 * form's fields and posts them to its own URL. It closes the screen when the JSON field
 * melodyClass is yes, and otherwise shows the server's massg text.
 */
package com.zenmevel.apple.nongda.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.custem.Loger;
import com.zenmevel.apple.nongda.info.Constants;
import com.zenmevel.apple.nongda.utils.StringUtils;
import com.zenmevel.apple.nongda.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ForgetPasswordActivity extends AppCompatActivity implements View.OnClickListener {

    private Context mContext;
    private LinearLayout back_linearlayout,student_view,teacher_view;
    private TextView title_textview, student_textview, teacher_textview, commit_textview;
    private EditText teacherNo_edittext, studentno_edittext, cardid_edittext, phone_stu_edittext,
            newpwd_stu_edittext, phone_teacher_edittext, newpwd_teacher_edittext;
    /**
     * Selects the active form: 0 means the student form and 1 the teacher form. It starts at 0, so
     * a submit before any tab is tapped validates and sends the student fields.
     */
    private int iswho = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpassword);

        mContext = this;
        initStatusBar();
        findViewById();
        title_textview.setText("忘记密码");
        setListener();
    }

    private void findViewById() {
        back_linearlayout = (LinearLayout) findViewById(R.id.back_linearlayout);
        student_view = (LinearLayout) findViewById(R.id.student_view);
        teacher_view = (LinearLayout) findViewById(R.id.teacher_view);
        title_textview = (TextView) findViewById(R.id.title_textview);
        student_textview = (TextView) findViewById(R.id.student_textview);
        teacher_textview = (TextView) findViewById(R.id.teacher_textview);
        commit_textview = (TextView) findViewById(R.id.commit_textview);
        studentno_edittext = (EditText) findViewById(R.id.studentno_edittext);
        cardid_edittext = (EditText) findViewById(R.id.cardid_edittext);
        phone_stu_edittext = (EditText) findViewById(R.id.phone_stu_edittext);
        newpwd_stu_edittext = (EditText) findViewById(R.id.newpwd_stu_edittext);
        teacherNo_edittext = (EditText) findViewById(R.id.teacherNo_edittext);
        phone_teacher_edittext = (EditText) findViewById(R.id.phone_teacher_edittext);
        newpwd_teacher_edittext = (EditText) findViewById(R.id.newpwd_teacher_edittext);

    }

    private void setListener() {
        back_linearlayout.setOnClickListener(this);
        student_textview.setOnClickListener(this);
        teacher_textview.setOnClickListener(this);
        commit_textview.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Scratch values used only for validation; the teacher branch reuses the same names, so
        // there studentNo holds the teacher number and phone_stu the teacher phone.
        String phone_stu="",studentNo="",IdNumber="",password_stu="";
        switch (v.getId()){
            case R.id.back_linearlayout:
                finish();
                break;

            case R.id.student_textview:
                iswho = 0;
                // The selected tab gets a gray background with white text (ARGB 0xFFFFFFFF) and
                // the other tab white with black text. Only the chosen form stays visible; the
                // other is set to GONE, so it takes no space.
                student_textview.setBackgroundResource(R.color.gray);
                teacher_textview.setBackgroundResource(R.color.white);
                student_textview.setTextColor(0xFFFFFFFF);
                teacher_textview.setTextColor(0xFF000000);
                student_view.setVisibility(View.VISIBLE);
                teacher_view.setVisibility(View.GONE);
                break;

            case R.id.teacher_textview:
                // Mirrors the student case: iswho 1 makes the next submit read and check the
                // teacher fields.
                iswho = 1;
                student_textview.setBackgroundResource(R.color.white);
                teacher_textview.setBackgroundResource(R.color.gray);
                student_textview.setTextColor(0xFF000000);
                teacher_textview.setTextColor(0xFFFFFFFF);
                student_view.setVisibility(View.GONE);
                teacher_view.setVisibility(View.VISIBLE);

                break;

            case R.id.commit_textview://提交修改密码
                if (iswho == 0){
                    phone_stu = phone_stu_edittext.getText().toString().trim();
                    studentNo = studentno_edittext.getText().toString().trim();
                    IdNumber = cardid_edittext.getText().toString().trim();
                    password_stu = newpwd_stu_edittext.getText().toString().trim();
                    // Checks run in this order and stop at the first failure: number, ID empty, ID
                    // format, phone empty, phone format, new password empty. For example, an empty
                    // number together with a bad phone shows only the number message.
                    if (StringUtils.isEmpty(studentNo)){
                        ToastUtil.showToast("学生编号不可为空！");
                    } else if (StringUtils.isEmpty(IdNumber)){
                        ToastUtil.showToast("身份证号不可为空！");
                    } else if (!StringUtils.isIDCard(IdNumber)){
                        ToastUtil.showToast("身份证号格式错误，请重新输入！");
                    } else if (StringUtils.isEmpty(phone_stu)){
                        ToastUtil.showToast("手机号不可为空！");
                    } else if (!StringUtils.isPhoneNumberValid(phone_stu)){
                        ToastUtil.showToast("手机号格式错误，请重新输入！");
                    } else if (StringUtils.isEmpty(password_stu)){
                        ToastUtil.showToast("新密码不可为空！");
                    } else {
                        // Reached only when every check passes, so this form never sends an empty
                        // field.
                        stuForgetPassword();
                    }
                } else {
                    phone_stu = phone_teacher_edittext.getText().toString().trim();
                    // The teacher form is checked for number, phone and new password only, in that
                    // order, with the same first-failure rule.
                    studentNo = teacherNo_edittext.getText().toString().trim();
                    password_stu = newpwd_teacher_edittext.getText().toString().trim();
                    if (StringUtils.isEmpty(studentNo)){
                        ToastUtil.showToast("教师工号不可为空！");
                    } else if (StringUtils.isEmpty(phone_stu)){
                        ToastUtil.showToast("手机号不可为空！");
                    } else if (!StringUtils.isPhoneNumberValid(phone_stu)){
                        ToastUtil.showToast("手机号格式错误，请重新输入！");
                    } else if (StringUtils.isEmpty(password_stu)){
                        ToastUtil.showToast("新密码不可为空！");
                    } else {
                        teacherForgetPassword();
                    }
                }
        }
    }

    /**
     * 学生忘记密码
     */

    private void stuForgetPassword() {
        // Values are read again from the fields and trimmed rather than taken from onClick's
        // locals; they match what was validated because both reads happen within the same click.
        RequestParams params = new RequestParams(Constants.STUFORGETPASSWORD_URL);
        params.addParameter("phone", phone_stu_edittext.getText().toString().trim());
        params.addParameter("studentNo", studentno_edittext.getText().toString().trim());
        params.addParameter("IdNumber", cardid_edittext.getText().toString().trim());
        params.addParameter("password", newpwd_stu_edittext.getText().toString().trim());
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                Loger.e("result", result);
                try {
                    JSONObject object = new JSONObject(result);
                    String yesorno = object.getString("melodyClass");
                    // Success requires melodyClass to equal yes exactly; on success the screen
                    // closes, and otherwise the server's massg text is shown as the toast.
                    if ("yes".equals(yesorno)){
                        ToastUtil.showToast("密码修改成功！");
                        finish();
                    } else {
                        ToastUtil.showToast(object.getString("massg"));
                    }
                } catch (JSONException e) {
                    // If the body is not JSON, lacks melodyClass, or lacks massg on a failure
                    // reply, the exception is only printed and the user sees no message.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network or server errors are only logged; no toast appears, so the user gets no
                // sign that the request failed.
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
     * 老师忘记密码
     */
    private void teacherForgetPassword() {
        RequestParams params = new RequestParams(Constants.TEACHERFORGOTPASSWORD_URL);
        params.addParameter("phone", phone_teacher_edittext.getText().toString().trim());
        // The teacher number is sent under the key cardNo, whereas the student request uses
        // studentNo and IdNumber.
        params.addParameter("cardNo", teacherNo_edittext.getText().toString().trim());
        params.addParameter("password", newpwd_teacher_edittext.getText().toString().trim());
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Loger.e("result", result);
                try {
                    JSONObject object = new JSONObject(result);
                    String yesorno = object.getString("melodyClass");
                    if ("yes".equals(yesorno)){
                        ToastUtil.showToast("密码修改成功！");
                        finish();
                    } else {
                        ToastUtil.showToast(object.getString("massg"));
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

            }
        });
    }

    /**
     * 状态栏相关
     */
    private void initStatusBar() {
        // FLAG_TRANSLUCENT_STATUS exists from KitKat (API 19) on, so earlier versions return early
        // and keep the default status bar.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) return;

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
