/*
 * Lets a logged-in student change their password. onCreate builds the screen and binds the views,
 * then OnClick wires the listeners. Pressing the submit button trims the old, new and repeated
 * password fields, checks them in a fixed order and shows a toast for the first failure. Only when
 * every check passes does it call editPWD. editPWD posts the stored user id with the old and new
 * passwords and closes the screen when the JSON reply's "melodyClass" is "yes". A focus listener
 * on the repeat field keeps the buPiPei label in step with whether the two new passwords match.
 */
package com.zenmevel.apple.nongda.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.info.Constants;
import com.zenmevel.apple.nongda.sp.SpImp;
import com.zenmevel.apple.nongda.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class EditStudentPwdActivity extends AppCompatActivity {
    private EditText new_password, repeat_password, old_password;
    /**
     * Hold the trimmed values from the last submit click; editPWD reads newpassword and
     * oldpassword, so the click handler must fill them before it is called.
     */
    private String newpassword, oldpassword, chongfupwd;
    private ImageView back_imageview;
    private Context context;
    private SpImp spImp;
    private Button btn_xiugaiPWd;
    private Gson gson;
    private TextView title_textview, buPiPei;

    /**
     * setContentView must come before any findViewById, and context must be set before SpImp is
     * built from it.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_studentpwd);
        initStatusBar();
        gson = new Gson();
        context = this;
        spImp = new SpImp(context);
        back_imageview = (ImageView) findViewById(R.id.back_imageview);
        btn_xiugaiPWd = (Button) findViewById(R.id.btn_xiugaiPWd);
        old_password = (EditText) findViewById(R.id.old_password);
        new_password = (EditText) findViewById(R.id.new_password);
        repeat_password = (EditText) findViewById(R.id.repeat_password);
        title_textview = (TextView) findViewById(R.id.title_textview);
        buPiPei = (TextView) findViewById(R.id.buPiPei);
        title_textview.setText("修改学生密码");
        // Runs last because it attaches listeners to the views bound above; calling it earlier
        // would dereference null fields.
        OnClick();
    }

    private void OnClick() {
        btn_xiugaiPWd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newpassword = new_password.getText().toString().trim();
                oldpassword = old_password.getText().toString().trim();
                chongfupwd = repeat_password.getText().toString().trim();
                // Checks run in order and stop at the first failure; for example, an empty old
                // password with mismatched new passwords shows only the old-password toast.
                if (StringUtils.isEmpty(oldpassword.toString())) {
                    Toast.makeText(context, "请填写原密码！", Toast.LENGTH_SHORT).show();
                } else if (StringUtils.isEmpty(newpassword.toString())) {
                    Toast.makeText(context, "请填写新密码！", Toast.LENGTH_SHORT).show();
                } else if (StringUtils.isEmpty(chongfupwd.toString())) {
                    Toast.makeText(context, "请填写重复密码！", Toast.LENGTH_SHORT).show();
                } else if (!newpassword.equals(chongfupwd)) {
                    Toast.makeText(context, "新密码和重复密码不同", Toast.LENGTH_SHORT).show();
                } else {
                    editPWD();
                }
            }
        });
        back_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Fires on both gaining and losing focus, since the flag is ignored. It compares untrimmed
        // text, unlike the submit check.
        repeat_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {

                // The label is cleared when the repeat field is empty or matches, and shows the
                // mismatch text otherwise.
                if (repeat_password.getText().toString().equals("")) {
                    buPiPei.setText("");
                } else if (new_password.getText().toString().equals(repeat_password.getText().toString())) {
                    buPiPei.setText("");
                } else {
                    buPiPei.setText("");
                    buPiPei.setText("新密码和重复密码不同");
                }
            }
        });
    }

    //学生修改密码
    private void editPWD() {
        // Sends the user id from SpImp as "id", the old password as "topas" and the new one as
        // "pwdByStu"; the reply arrives later through the callback.
        RequestParams params = new RequestParams(Constants.EDITPWD_STUDENT_URL);
        params.addParameter("id", spImp.getUser_id());
        params.addParameter("topas", oldpassword);
        params.addParameter("pwdByStu", newpassword);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getString throws when the body is not JSON or lacks this key; the catch only
                    // logs it, so the user sees no toast and the screen stays open.
                    String s = jsonObject.getString("melodyClass");
                    // Only the exact value "yes" counts as success; any other value shows the
                    // failure toast and keeps the form for another try.
                    if (s.equals("yes")) {
                        Toast.makeText(context, "修改成功！请妥善管理好您的信息", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(context, "修改失败！", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network or server errors land here and leave the form filled in.
                Toast.makeText(context, "网络不给力，请重新尝试！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void initStatusBar() {
        // The translucent status flag exists only from API 19 on, so older devices keep the
        // default bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
