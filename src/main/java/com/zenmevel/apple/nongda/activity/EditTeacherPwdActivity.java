/*
 * Lets a teacher reset their password by entering gonghao, dianhua and a new password. onCreate
 * binds the views and attaches both listeners directly. The submit listener trims the three
 * fields, checks that each is filled in order, and then calls editPWD. editPWD posts them with the
 * stored user id and closes the screen only when "melodyClass" in the reply equals "操作成功". Any
 * other value shows an error toast.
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

import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.info.Constants;
import com.zenmevel.apple.nongda.sp.SpImp;
import com.zenmevel.apple.nongda.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class EditTeacherPwdActivity extends AppCompatActivity {
    private Context context;
    private ImageView back_imageview;
    private EditText gonghao, dianhua, password;
    private Button btn_xiugaiPWd;
    /**
     * Trimmed values from the last submit click; editPWD sends these fields, so it depends on the
     * click handler setting them first.
     */
    private String teapassword, teadianhua, teagonghao;
    private SpImp spImp;
    private TextView title_textview;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_teacherpwd);
        context = this;
        // SpImp is built from context, so context must be assigned on the line above.
        spImp = new SpImp(context);
        initStatusBar();
        gonghao = (EditText) findViewById(R.id.gonghao);
        dianhua = (EditText) findViewById(R.id.dianhua);
        password = (EditText) findViewById(R.id.password);
        btn_xiugaiPWd = (Button) findViewById(R.id.btn_xiugaiPWd);
        back_imageview = (ImageView) findViewById(R.id.back_imageview);
        title_textview= (TextView) findViewById(R.id.title_textview);
        title_textview.setText("修改老师密码");
        back_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // There is no repeat field here, so the new password is sent after a single entry.
        btn_xiugaiPWd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each value is trimmed before the emptiness check, so a field holding only spaces
                // is checked and sent as an empty string.
                teadianhua = dianhua.getText().toString().trim();
                teapassword = password.getText().toString().trim();
                teagonghao = gonghao.getText().toString().trim();

                // Checks run gonghao, then dianhua, then password, and stop at the first empty
                // one; for example, if all three are empty only the gonghao toast appears.
                if (StringUtils.isEmpty(teagonghao.toString())) {
                    Toast.makeText(context, "请填写工号！", Toast.LENGTH_SHORT).show();
                } else if (StringUtils.isEmpty(teadianhua.toString())) {
                    Toast.makeText(context, "请填写电话！", Toast.LENGTH_SHORT).show();
                } else if (StringUtils.isEmpty(teapassword.toString())) {
                    Toast.makeText(context, "请填写新密码！", Toast.LENGTH_SHORT).show();
                } else {
                    editPWD();
                }
            }
        });
    }

    //老师修改密码
    private void editPWD() {
        // Sends gonghao as "cardNo", dianhua as "phone" and the new password as "password", along
        // with the stored user id.
        RequestParams params = new RequestParams(Constants.EDITPWD_TEACHER_URL);
        params.addParameter("id", spImp.getUser_id());
        params.addParameter("cardNo", teagonghao);
        params.addParameter("phone", teadianhua);
        params.addParameter("password", teapassword);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A non-JSON body or a missing key throws here; the exception is only logged,
                    // so no toast appears and the form stays open.
                    String s = jsonObject.getString("melodyClass");
                    // Success needs an exact match with this string; any other reply is reported
                    // as a wrong gonghao or phone, even if the server gave a different reason.
                    if (s.equals("操作成功")) {
                        Toast.makeText(context, "修改成功！", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(context, "工号或电话号错误！！", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Any request failure shows this toast and leaves the entered values in place.
                Toast.makeText(context, "错误了！！", Toast.LENGTH_SHORT).show();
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
        // FLAG_TRANSLUCENT_STATUS exists only from API 19 on, so earlier versions return before
        // touching the window.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

}
