/*
 * Shows the signed-in user's profile page and sends each row tap to its screen. onCreateView
 * reuses the view that the base class returns when there is one, detaches it from any old parent
 * and then calls initView. initView reads the name, role and number from the shared store spImp
 * and hides the rows that do not fit the role. All six rows share this fragment as click listener,
 * and onClick switches on the view id. The logout row clears the stored password, broadcasts
 * exit_application, opens the login screen and finishes the host activity.
 */
package com.zenmevel.apple.nongda.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.activity.EditStudentPwdActivity;
import com.zenmevel.apple.nongda.activity.EditTeacherPwdActivity;
import com.zenmevel.apple.nongda.activity.FeedBackActivity;
import com.zenmevel.apple.nongda.activity.LoginActivity;
import com.zenmevel.apple.nongda.activity.MyQrCodeActivity;
import com.zenmevel.apple.nongda.activity.StudentSignInActivity;
import com.zenmevel.apple.nongda.activity.TeacherAttendanceActivity;
import com.zenmevel.apple.nongda.base.BaseFragment;
import com.zenmevel.apple.nongda.dialog.WarnDialog;

/**
 * 我的: the user's name and number and the user's own screens; students and teachers see their own rows.
 */
public class MeFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;
    private TextView title_textview, name_textview, type_textview, num_textview;
    private LinearLayout signin_view, qrcode_view, attendance_view, pwd_view, feedback_view, logout_view;
    private Context mContext;
    /**
     * Set once in initView from the stored status; onClick also uses it to pick the password
     * screen.
     */
    private boolean isStudent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class may hand back a view it already built; fragment_me is inflated only when
        // it returns null.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_me, container, false);
        }
        // A reused view may still be attached to a container from an earlier call, and the
        // framework throws when it adds a view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        mContext = getActivity();
        ImmersionBar.with(this).init();
        initView();
        return rootView;
    }

    private void initView() {
        title_textview = (TextView) rootView.findViewById(R.id.title_textview);
        name_textview = (TextView) rootView.findViewById(R.id.name_textview);
        type_textview = (TextView) rootView.findViewById(R.id.type_textview);
        num_textview = (TextView) rootView.findViewById(R.id.num_textview);
        signin_view = (LinearLayout) rootView.findViewById(R.id.signin_view);
        qrcode_view = (LinearLayout) rootView.findViewById(R.id.qrcode_view);
        attendance_view = (LinearLayout) rootView.findViewById(R.id.attendance_view);
        pwd_view = (LinearLayout) rootView.findViewById(R.id.pwd_view);
        feedback_view = (LinearLayout) rootView.findViewById(R.id.feedback_view);
        logout_view = (LinearLayout) rootView.findViewById(R.id.logout_view);

        title_textview.setText("我的");
        name_textview.setText(spImp.getName());
        // Any status other than "1" takes the teacher branch, e.g. "3" shows 工号 with the card
        // number and hides the sign-in and QR rows; a null status throws here.
        isStudent = spImp.getStatus().equals("1");
        if (isStudent) {
            type_textview.setText("学号：");
            num_textview.setText(spImp.getStudentNo());
            attendance_view.setVisibility(View.GONE);
        } else {
            type_textview.setText("工号：");
            num_textview.setText(spImp.getCardNo());
            signin_view.setVisibility(View.GONE);
            qrcode_view.setVisibility(View.GONE);
        }

        // Hidden rows get listeners too, but GONE views receive no taps, so each role reaches only
        // its visible rows.
        signin_view.setOnClickListener(this);
        qrcode_view.setOnClickListener(this);
        attendance_view.setOnClickListener(this);
        pwd_view.setOnClickListener(this);
        feedback_view.setOnClickListener(this);
        logout_view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.signin_view: // 上课签到
                startActivity(new Intent(mContext, StudentSignInActivity.class));
                break;
            case R.id.qrcode_view: // 我的二维码
                startActivity(new Intent(mContext, MyQrCodeActivity.class));
                break;
            case R.id.attendance_view: // 考勤信息
                startActivity(new Intent(mContext, TeacherAttendanceActivity.class));
                break;
            case R.id.pwd_view: // 修改密码
                // One row opens a different screen per role, chosen by the isStudent value
                // captured in initView.
                startActivity(new Intent(mContext, isStudent ? EditStudentPwdActivity.class : EditTeacherPwdActivity.class));
                break;
            case R.id.feedback_view: // 意见反馈
                startActivity(new Intent(mContext, FeedBackActivity.class));
                break;
            case R.id.logout_view: // 退出登录
                // Nothing happens until the user confirms; the cancel handler is empty.
                new WarnDialog(mContext).builder().setMsg("是否确认退出账号！")
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Without the password the login screen does not sign straight back in.
                                spImp.setPassword("");
                                // Sends the exit_application action through the host activity so
                                // any receiver registered for it can react to the logout.
                                Intent intent = new Intent();
                                intent.setAction("exit_application");
                                mActivity.sendBroadcast(intent);
                                // LoginActivity is started before the host finishes, so a new
                                // screen is queued to replace it.
                                startActivity(new Intent(mContext, LoginActivity.class));
                                mActivity.finish();
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
                break;
        }
    }
}
