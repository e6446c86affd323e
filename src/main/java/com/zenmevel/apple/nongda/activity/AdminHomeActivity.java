/*
 * Administrator home screen that shows the name passed in the launching intent and offers logout.
 * onCreate binds the views, reads the "status" and "name" extras, and hides the avatar when status
 * is "1". Logout asks for confirmation through CustomDialog, then broadcasts "exit_application",
 * opens LoginActivity and finishes this screen.
 */
package com.zenmevel.apple.nongda.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.custem.Loger;
import com.zenmevel.apple.nongda.dialog.CustomDialog;
import com.zenmevel.apple.nongda.sp.SpImp;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 管理员主界面
 */

public class AdminHomeActivity extends AppCompatActivity implements View.OnClickListener {

    private CircleImageView head_imageview;
    private TextView logout_textview, name_textview;
    private Context mContext;
    private LinearLayout club_view, kpi_view, teacher_view, record_view, activity_view, msg_view;
    /**
     * Both are overwritten by intent extras in onCreate and are null when the launching intent
     * lacks them.
     */
    private String status = "", name = "";
    private SpImp spImp;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        mContext = this;
        spImp = new SpImp(mContext);
        findViewById();
        setListener();
        Loger.e("getUser_id", spImp.getUser_id());
        status = getIntent().getStringExtra("status");
        name = getIntent().getStringExtra("name");
        // Calling equals on the literal means a missing status simply leaves the avatar visible.
        if ("1".equals(status)) {
            // INVISIBLE keeps the avatar's space in the layout, so the surrounding views do not
            // shift.
            head_imageview.setVisibility(View.INVISIBLE);
        }
        name_textview.setText(name);
    }

    /**
     * Takes no arguments, so it overloads the framework method; each call inside goes to the
     * framework version with a view id.
     */
    private void findViewById() {
        logout_textview = (TextView) this.findViewById(R.id.logout_textview);
        name_textview = (TextView) this.findViewById(R.id.name_textview);
        head_imageview = (CircleImageView) this.findViewById(R.id.head_imageview);
        club_view = (LinearLayout) this.findViewById(R.id.club_view);
        kpi_view = (LinearLayout) this.findViewById(R.id.kpi_view);
        teacher_view = (LinearLayout) this.findViewById(R.id.teacher_view);
        record_view = (LinearLayout) this.findViewById(R.id.record_view);
        activity_view = (LinearLayout) this.findViewById(R.id.activity_view);
        msg_view = (LinearLayout) this.findViewById(R.id.msg_view);
    }

    private void setListener() {
        logout_textview.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.logout_textview:
                // The confirm handler below does the logout; the cancel handler does nothing.
                new CustomDialog(this).builder().setMsg("是否确认退出账号！").setPositiveButton(
                        "确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                // The broadcast goes out before LoginActivity starts and this
                                // screen finishes.
                                intent.setAction("exit_application");
                                sendBroadcast(intent);
                                Intent intent1 = new Intent(mContext, LoginActivity.class);
                                startActivity(intent1);
                                finish();
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
                break;
            case R.id.club_view:
                Intent intent1 = new Intent();
                break;
            case R.id.kpi_view:
                new Intent();
                break;
            case R.id.teacher_view:
                new Intent();
                break;
            case R.id.record_view:
                new Intent();
                break;
            case R.id.activity_view:
                new Intent();
                break;
            case R.id.msg_view:
                new Intent();
                break;

        }
    }
}
