/*
 * Builds the student home screen around a navigation drawer whose header shows the stored name and
 * student number. Menu selections open one screen each and then close the drawer. The exam item
 * first posts the student id to the question endpoint, then either offers a formal or mock exam or
 * shows why none is available. A custom drawer listener shares the isDrawer flag with a touch
 * listener on the content pane: while the drawer is sliding or open, the content is laid out to
 * the right of the menu and touches on it are forwarded to the menu.
 */
package com.zenmevel.apple.nongda.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmevel.apple.nongda.MyApplication;
import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.activity.BraceletActivity;
import com.zenmevel.apple.nongda.activity.ClubActivity;
import com.zenmevel.apple.nongda.activity.ExaminationActivity;
import com.zenmevel.apple.nongda.activity.MyQrCodeActivity;
import com.zenmevel.apple.nongda.activity.ResultsActivity;
import com.zenmevel.apple.nongda.activity.ShowTeacherActivity;
import com.zenmevel.apple.nongda.activity.SportActivity;
import com.zenmevel.apple.nongda.activity.StaffListActivity;
import com.zenmevel.apple.nongda.activity.StudentSignInActivity;
import com.zenmevel.apple.nongda.activity.TeacherEvaluationActivity;
import com.zenmevel.apple.nongda.activity.WebActivity;
import com.zenmevel.apple.nongda.base.BaseFragment;
import com.zenmevel.apple.nongda.custem.Loger;
import com.zenmevel.apple.nongda.dialog.CustomDialog;
import com.zenmevel.apple.nongda.info.Constants;
import com.zenmevel.apple.nongda.sp.SpImp;
import com.zenmevel.apple.nongda.utils.ToastUtil;
import com.zenmevel.apple.nongda.video.activity.VideoAllActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Student home tab; it is the listener for its own navigation menu.
 */
public class HomeStudentFragment extends BaseFragment implements NavigationView.OnNavigationItemSelectedListener {

    private View rootView;

    private TextView name_textview, type_textview, num_textview;
    private ImageView imageView;
    private ImageView back_imageview;
    private ListView school_listview;
    private NavigationView left;
    private CoordinatorLayout right;
    private DrawerLayout drawer;
    /**
     * Set on any drawer slide and cleared only when the drawer fully closes; the content pane's
     * touch listener reads it.
     */
    private boolean isDrawer = false;

    private Context mContext;
    private SpImp spImp;

    private boolean isOnce;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home_student, container, false);
        }
        // Detaches a reused root view from its previous parent so the framework can attach it
        // again without an exception.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Runs xUtils view injection for this fragment against the root view.
        x.view().inject(this, rootView);

        mContext = getActivity();
        // Name, student number and user id for the header and the exam request come from this
        // store.
        spImp = new SpImp(mContext);

        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        drawer = (DrawerLayout) rootView.findViewById(R.id.drawer_layout);

        right = (CoordinatorLayout) rootView.findViewById(R.id.right);
        left = (NavigationView) rootView.findViewById(R.id.nav_view);

        // This is the same nav_view as left, looked up again to register the menu listener.
        NavigationView navigationView = (NavigationView) rootView.findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // The toggle links the toolbar's navigation button to the drawer, and syncState sets the
        // button icon to match the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                mActivity, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // setDrawerListener keeps a single listener, so the one installed later in setListener
        // takes the place of this toggle for drawer callbacks.
        drawer.setDrawerListener(toggle);
        toggle.syncState();// 初始化

        // 得到头部布局View
        View headerView = navigationView.getHeaderView(0);
        name_textview = (TextView) headerView.findViewById(R.id.name_textview);
        type_textview = (TextView) headerView.findViewById(R.id.type_textview);
        num_textview = (TextView) headerView.findViewById(R.id.num_textview);
        imageView = (ImageView) headerView.findViewById(R.id.imageView);
        name_textview.setText(spImp.getName());
        num_textview.setText(spImp.getStudentNo());
        // The type label is fixed to the student-number caption, and the avatar is hidden.
        type_textview.setText("学号：");
        imageView.setVisibility(View.GONE);
        setListener();
        return rootView;
    }

    private void setListener() {
        // Returning the menu's dispatch result consumes the touch while the drawer is out;
        // returning false otherwise leaves normal touch handling in place.
        right.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 菜单抽屉开启时，将触摸事件转交给左侧菜单处理
                if (isDrawer) {
                    return left.dispatchTouchEvent(event);
                }
                return false;
            }
        });
        drawer.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // 获取屏幕的宽高
                isDrawer = true;
                WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                Display display = windowManager.getDefaultDisplay();
                // 将右侧内容布局移到左侧菜单右边缘之后
                right.layout(left.getRight(), 0, left.getRight() + display.getWidth(), display.getHeight());
            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                isDrawer = false;
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Intent intent;
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Every case except the exam item opens its screen at once; the exam item waits for a
        // server reply.
        switch (id) {
            case R.id.nav_club:
                intent = new Intent(mContext, ClubActivity.class);
                startActivity(intent);
                break;
            case R.id.nav_mark:
                intent = new Intent(mContext, TeacherEvaluationActivity.class);
                startActivity(intent);
                break;
            case R.id.nav_qrcode:
                intent = new Intent(mContext, MyQrCodeActivity.class);
                startActivity(intent);
                break;
            case R.id.nav_bracelet:
                intent = new Intent(mContext, BraceletActivity.class);
                startActivity(intent);
                break;
            case R.id.nav_show:
                intent = new Intent(mContext, ShowTeacherActivity.class);
                startActivity(intent);
                break;
            case R.id.nav_kpi:
                intent = new Intent(mContext, StudentSignInActivity.class);
                startActivity(intent);
                break;
            case R.id.nav_exterior:
                intent = new Intent(mContext, SportActivity.class);
                startActivity(intent);
                break;
            case R.id.nav_examination:
                getQuestion();
                break;
            case R.id.nav_record:
                intent = new Intent(mContext, ResultsActivity.class);
                startActivity(intent);
                break;
            case R.id.nav_feedback:

                intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("title", "意见反馈");
                // The feedback page URL comes from MyApplication.getRmark() and is shown in
                // WebActivity.
                intent.putExtra("url", MyApplication.getRmark());
                startActivity(intent);
                break;
            case R.id.video_exterior:
                intent = new Intent(mContext, VideoAllActivity.class);
                startActivity(intent);
                break;
            case R.id.nav_staff:
                intent = new Intent(mContext, StaffListActivity.class);
                startActivity(intent);
                break;
        }

        // The drawer closes after every selection, including the exam item, whose reply arrives
        // later.
        DrawerLayout drawer = (DrawerLayout) rootView.findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        // Returning true marks the item as handled and selected.
        return true;
    }

    private void getQuestion() {
        RequestParams params = new RequestParams(Constants.QUESTION_URL);
        // Posts the stored user id as "stuId" to the question endpoint.
        params.addParameter("stuId", spImp.getUser_id());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String result) {
                Loger.e("result", result);
                try {
                    // Length alone picks the branch: a reply longer than 50 characters is taken as
                    // exam data and passed as-is to ExaminationActivity, while a shorter one is
                    // parsed as a status object; for example {"no":"time"} is 13 characters and
                    // takes the status branch.
                    if (result.length() > 50) {
                        new CustomDialog(mContext).builder()
                                .setMsg("请选择！")
                                .setPositiveButton("正式答题", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(mContext, ExaminationActivity.class);
                                        // An empty "type" starts the formal exam and "simulation"
                                        // starts the mock exam, and both receive the same reply
                                        // text.
                                        intent.putExtra("type", "");
                                        intent.putExtra("result", result);
                                        startActivity(intent);
                                    }
                                })
                                .setNegativeButton("模拟答题", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(mContext, ExaminationActivity.class);
                                        intent.putExtra("type", "simulation");
                                        intent.putExtra("result", result);
                                        startActivity(intent);
                                    }
                                })
                                .show();
                    } else {
                        JSONObject jsonObject = new JSONObject(result);
                        // "true" means the exam is already done, and "time" means it is outside
                        // the answer period; any other value shows nothing.
                        if ("true".equals(jsonObject.getString("no"))) {
                            ToastUtil.showToast("已经完成答题！");
                            return;
                        }
                        if ("time".equals(jsonObject.getString("no"))) {
                            ToastUtil.showToast("不在答题时间范围内！");
                            return;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Request failures are only logged; the user sees no message.
                Loger.e("ex", ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // The base class's loading dialog is closed once the request ends, whatever the
                // outcome, and only if it is showing.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

}
