/*
 * Loads the signed-in user's club class from the server and fills fixed text views with its
 * course, teacher, time, room and head counts. onCreate builds the loading dialog, Gson and SpImp,
 * binds the views, sets the title and then calls getClub, which posts the user id with xUtils. The
 * reply is read twice: org.json decides whether classList is empty, and Gson maps the same text to
 * ClubModel to fill the views. The loading dialog opened before the request is closed in
 * onFinished.
 */
package com.zenmevel.apple.nongda.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.adapter.ClubAdapter;
import com.zenmevel.apple.nongda.custem.Loger;
import com.zenmevel.apple.nongda.dialog.LoadingDialog;
import com.zenmevel.apple.nongda.info.Constants;
import com.zenmevel.apple.nongda.model.ClubModel;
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

public class ClubActivity extends AppCompatActivity {

    private ListView listView_Julebu;
    private List<ClubModel> juLeBuList = null;
    private ClubAdapter juLeBuadapter;
    private TextView title_textview, kecheng, laoshi, jiaoshi, shijian, shijirenshu, edingrenshu, shenqing;
    private ImageView back_imageview;
    private Context context;
    private LoadingDialog loadingDialog;
    private Gson gson;
    private SpImp spImp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club);
        context = this;
        // The dialog theme is looked up by name at run time; getIdentifier returns 0 when no style
        // called MyDialogStyle exists in this package.
        loadingDialog = new LoadingDialog(context, getResources().getIdentifier("MyDialogStyle", "style", getPackageName()));
        gson = new Gson();
        spImp = new SpImp(context);
        x.view().inject(this);
        ImmersionBar.with(this).init();
        // Views must be bound before the title is set and before getClub, whose callback writes
        // into them.
        findViewById();
        title_textview.setText("俱乐部");
        back_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getClub();

    }

    /**
     * Shows the loading dialog first, then posts the id held by SpImp to Constants.CLUB_URL.
     */
    private void getClub() {
        loadingDialog.showLoadingDialog("加载中……");
        RequestParams params = new RequestParams(Constants.CLUB_URL);
        params.addParameter("id", spImp.getUser_id());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Drops the first and last character of the body before parsing, so the JSON
                // object must sit inside one wrapping character on each side; a body shorter than
                // two characters makes substring throw.
                String rst = result.substring(1, result.length() - 1);
                Log.e("result", rst);
                try {
                    JSONObject json = new JSONObject(rst);
                    juLeBuList = new ArrayList<>();
                    Loger.e("", json.getString("classList"));
                    // getString on an array value returns its JSON text, so an empty classList
                    // arrives as exactly "[]"; a missing classList throws JSONException instead,
                    // and the views keep their layout text.
                    if ("[]".equals(json.getString("classList"))) {
                        ToastUtil.showToast("暂无数据！");
                        kecheng.setText("无");
                        laoshi.setText("无");
                        shijian.setText("无");
                        jiaoshi.setText("没有教室");
                        shijirenshu.setText("没有实际人数/");
                        edingrenshu.setText("没有额定人数");
                    } else {
                        // Here Gson maps classList as a single object, and every field below is
                        // read from it through getClassList.
                        ClubModel clubModel = new ClubModel();
                        clubModel = gson.fromJson(rst, new TypeToken<ClubModel>() {
                        }.getType());
                        kecheng.setText(clubModel.getClassList().getSportsClassName());
                        laoshi.setText(clubModel.getClassList().getTeacherName());
                        // Date and start time are joined with a slash, e.g. classDate "Mon" and
                        // startTime "08:00" give "Mon/08:00".
                        shijian.setText(clubModel.getClassList().getClassDate() + "/" + clubModel.getClassList().getStartTime());
                        if (StringUtils.isEmpty(clubModel.getClassList().getSchoolDistrictId())) {
                            jiaoshi.setText("没有教室");
                        } else {
                            jiaoshi.setText(clubModel.getClassList().getSchoolDistrictId());
                        }
                        // The actual count keeps a trailing slash so it pairs with the rated count
                        // set next, e.g. 25 and 30 give "25/" and "30"; the placeholder keeps the
                        // same slash.
                        if (StringUtils.isEmpty(clubModel.getClassList().getFactAmount())) {
                            shijirenshu.setText("没有实际人数/");
                        } else {
                            shijirenshu.setText(clubModel.getClassList().getFactAmount() + "/");
                        }
                        if (StringUtils.isEmpty(clubModel.getClassList().getRatingAmount())) {
                            edingrenshu.setText("没有额定人数");
                        } else {
                            edingrenshu.setText(clubModel.getClassList().getRatingAmount());
                        }
                    }

                } catch (JSONException e) {
                    // Only org.json parse failures land here; they are printed, and the views stay
                    // as they were.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request is logged and shown as a short toast; the views are not
                // changed.
                Log.e("ex", ex.toString());
                Toast.makeText(context, "错误了", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error or cancel, so this is the one place
                // the dialog is closed; isShowing skips a dialog that is no longer on screen.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Must run after setContentView, since findViewById finds nothing before a layout is set.
     */
    private void findViewById() {
        listView_Julebu = (ListView) findViewById(R.id.listView_Julebu);
        title_textview = (TextView) findViewById(R.id.title_textview);
        back_imageview = (ImageView) findViewById(R.id.back_imageview);
        kecheng = (TextView) findViewById(R.id.kecheng);
        laoshi = (TextView) findViewById(R.id.laoshi);
        jiaoshi = (TextView) findViewById(R.id.jiaoshi);
        shijian = (TextView) findViewById(R.id.shijian);
        shijirenshu = (TextView) findViewById(R.id.shijirenshu);
        edingrenshu = (TextView) findViewById(R.id.edingrenshu);
        shenqing = (TextView) findViewById(R.id.shenqing);
    }

}
