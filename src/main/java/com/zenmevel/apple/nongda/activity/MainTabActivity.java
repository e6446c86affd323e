/*
 * Hosts the main screen: a bottom radio group swaps one of three fragments into a single
 * container, and a badge shows an unread count kept in SpImp. onCreate registers a receiver for
 * the "exit_application" broadcast, which onDestroy unregisters. It also queues a handler message
 * that registers the stored user id as the push alias. The handler and the alias callback form a
 * retry loop: a timeout result posts the same message again after sixty seconds. The public static
 * isForeground flag is set in onResume and cleared in onPause.
 */
package com.zenmevel.apple.nongda.activity;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.gyf.barlibrary.ImmersionBar;
import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.base.BaseFragment;
import com.zenmevel.apple.nongda.callback.onIndexCallBack;
import com.zenmevel.apple.nongda.custem.Loger;
import com.zenmevel.apple.nongda.dialog.LoadingDialog;
import com.zenmevel.apple.nongda.fragment.HomeFragment;
import com.zenmevel.apple.nongda.fragment.MeFragment;
import com.zenmevel.apple.nongda.fragment.MsgFragment;
import com.zenmevel.apple.nongda.receiver.BroadcastToExit;
import com.zenmevel.apple.nongda.sp.SpImp;
import com.zenmevel.apple.nongda.utils.StringUtils;
import com.zenmevel.apple.nongda.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MainTabActivity extends FragmentActivity implements View.OnClickListener, onIndexCallBack {
    private Context mContext;

    public LoadingDialog loadingDialog;
    private String status = "";
    private BroadcastToExit broadcastToExit;

    private FragmentTabHost mTabHost;
    private FrameLayout tab_framelayout;//frameLayout

    private RadioGroup bottom_radioGroup;
    private RadioButton homepage_radiobutton;
    private RadioButton msg_radiobutton;
    private RadioButton me_radiobutton;
    private TextView num_textview;

    private List<Fragment> list;
    private Fragment homeFragment;
    private MsgFragment msgFragment;
    private Fragment meFragment;

    private SpImp spImp;

    private String alias = "";
    /**
     * True only between onResume and onPause of this activity.
     */
    public static boolean isForeground = false;

    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";

    /**
     * The only message code the handler below acts on; its obj carries the alias string.
     */
    private static final int MSG_SET_ALIAS = 1001;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_main_tab);
        spImp = new SpImp(mContext);

        broadcastToExit = new BroadcastToExit();
        loadingDialog = new LoadingDialog(mContext, mContext.getResources().
                getIdentifier("MyDialogStyle", "style", mContext.getPackageName()));

        IntentFilter filter = new IntentFilter("exit_application");
        status = getIntent().getStringExtra("status");
        // Paired with unregisterReceiver in onDestroy, so the receiver lives for the whole life of
        // this activity.
        registerReceiver(broadcastToExit, filter);

        initView();
        ImmersionBar.with(this).init();
        Loger.e("sha1", StringUtils.getCertificateSHA1Fingerprint(mContext));

        Set<String> set = new HashSet<>();
        set.add(spImp.getUser_id() + "");
        // The stored user id, turned into text, serves as the push alias.
        alias = spImp.getUser_id() + "";
        // The alias is set by the handler when it processes this message, not during onCreate.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
    }
    private void initView() {
        tab_framelayout = this.findViewById(R.id.tab_framelayout);
        bottom_radioGroup = this.findViewById(R.id.bottom_radioGroup);
        num_textview = this.findViewById(R.id.num_textview);
        homepage_radiobutton = this.findViewById(R.id.homepage_radiobutton);
        msg_radiobutton = this.findViewById(R.id.msg_radiobutton);
        me_radiobutton = this.findViewById(R.id.me_radiobutton);

        homeFragment = new HomeFragment();
        msgFragment = new MsgFragment();
        meFragment = new MeFragment();

        list = new ArrayList<>();
        list.add(homeFragment);
        list.add(meFragment);
        list.add(msgFragment);

        // The home button starts checked and the home fragment is placed first, so the bar and the
        // content agree at launch.
        bottom_radioGroup.check(R.id.homepage_radiobutton);
        homepage_radiobutton.setOnClickListener(this);
        msg_radiobutton.setOnClickListener(this);
        me_radiobutton.setOnClickListener(this);
        addFragment(homeFragment);
    }
    /**
     * replace() leaves only the given fragment in the container; the same instances are reused on
     * each switch.
     */
    private void addFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.tab_framelayout, fragment);
        transaction.commit();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.homepage_radiobutton://首页
                addFragment(homeFragment);
                break;
            case R.id.msg_radiobutton://消息
                // Opening messages zeroes the stored count and hides the badge before switching.
                spImp.setNum(0);
                num_textview.setVisibility(View.GONE);
                addFragment(msgFragment);
                break;
            case R.id.me_radiobutton://我的
                addFragment(meFragment);
                break;

        }
    }

    /**
     * Lets a fragment switch the content itself; for "Message" the radio button is checked so the
     * bar matches, and setChecked does not fire onClick, so the stored count is not reset here.
     */
    @Override
    public void onindex(BaseFragment fragment, String s) {
        addFragment(fragment);//添加fragment
        switch (s) {
            case "Message"://消息
                msg_radiobutton.setChecked(true);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastToExit);
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
        // SpImp is rebuilt on every resume before the count is read, so a count stored while the
        // activity was away shows up here.
        spImp = new SpImp(mContext);
        Loger.e("spImp.getNum()", spImp.getNum());
        // A count of 0 hides the badge; any other value, for example 3, shows it with the text
        // "3".
        if (spImp.getNum() == 0) {
            num_textview.setVisibility(View.GONE);
        } else {
            num_textview.setVisibility(View.VISIBLE);
        }
        num_textview.setText(spImp.getNum() + "");
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Same double-press exit as the login screen: two back presses within 2000 ms end the
        // process.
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

    private long firstTime = 0;

    /**
     * Code 0 is success and 6002 is a timeout that retries with the same alias after 60 s; any
     * other code is only logged and never retried.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Loger.i("success", logs);
                    break;
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Loger.i("Failed", logs);
                    // 延迟 60 秒来调用 Handler 设置别名
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;
                default:
                    logs = "Failed with errorCode = " + code;
                    Loger.e("errorCode", logs);
                    break;
            }

        }

    };

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity; each
     * MSG_SET_ALIAS sets the alias from msg.obj with no tags and reports back to mAliasCallback.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Loger.d("msg", "Set alias in handler.");
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;
                default:
                    Loger.i("msg", "Unhandled msg - " + msg.what);
            }
        }
    };
}
