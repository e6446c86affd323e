/*
 * Drives a teacher's sign-in screen for one course, using the class id, state and date from the
 * launching intent. Each tapped panel is routed through onClick to one action: start QR sign-in,
 * take a one-shot AMap location fix, turn location sign-in off, begin or end the class, or merge
 * classes. Network calls go through xUtils x.http() with asynchronous callbacks. The inherited
 * loadingDialog is shown before a request and dismissed in the callbacks. The fields classId,
 * classState, classDate, the last coordinates and the user id held by spImp are shared by every
 * request, and begin and end responses set isbegin.
 */
package com.zenmevel.apple.nongda.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.gyf.barlibrary.ImmersionBar;
import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.activity.newactivity.CourseAttendanceActivity;
import com.zenmevel.apple.nongda.base.BaseActivity;
import com.zenmevel.apple.nongda.custem.Loger;
import com.zenmevel.apple.nongda.dialog.WarnDialog;
import com.zenmevel.apple.nongda.info.Constants;
import com.zenmevel.apple.nongda.service.LocationService;
import com.zenmevel.apple.nongda.sp.SpImp;
import com.zenmevel.apple.nongda.utils.StringUtils;
import com.zenmevel.apple.nongda.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class TeacherSignInActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each of these clickable panels is bound to this activity in setListener and handled by one
     * case in onClick.
     */
    private LinearLayout back_linearlayout, qrcode_view, relocation_view, locationoff_view, kpi_view, merge_view, classesbegin_view, classesend_view;
    private TextView title_textview, location_textview;
    private ImageView location_imageview;
    /**
     * Filled from the "classId" int extra, defaulting to 0, and sent with the QR, location, begin,
     * beginTime and close requests.
     */
    private int classId;
    private int classState;
    private WarnDialog warnDialog;
    /**
     * Stays null until location() first runs, and each call to location() assigns a new client.
     */
    private AMapLocationClient locationClient = null;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption locationOption;
    private LocationService locationService;
    /**
     * Both coordinates stay 0.0 until a fix succeeds, and a failed fix leaves the previous values
     * in place.
     */
    private double longitude;
    private double latitude;

    /**
     * getStringExtra replaces this initial value and returns null when the launching intent has no
     * "classDate" extra.
     */
    private String classDate = "";
    private SpImp spImp;
    private Context mContext;
    /**
     * Set to true when a begin request succeeds and set back to false when an end request returns
     * "yes".
     */
    private boolean isbegin = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin);
        mContext = this;
        ImmersionBar.with(this).init();
        spImp = new SpImp(mContext);
        findViewById();
        title_textview.setText("课程签到");
        setListener();
        // Missing int extras read as 0, so an intent without "classState" also shows the merge
        // panel below.
        classId = getIntent().getIntExtra("classId", 0);
        classState = getIntent().getIntExtra("classState", 0);
        classDate = getIntent().getStringExtra("classDate");

        // Merging is offered only when the class state is 0, and any other value hides the panel.
        if (classState == 0) {
            merge_view.setVisibility(View.VISIBLE);
        } else {
            merge_view.setVisibility(View.GONE);
        }

    }

    private void findViewById() {
        location_imageview = (ImageView) findViewById(R.id.location_imageview);
        location_textview = (TextView) findViewById(R.id.location_textview);
        title_textview = (TextView) findViewById(R.id.title_textview);
        back_linearlayout = (LinearLayout) findViewById(R.id.back_linearlayout);
        qrcode_view = (LinearLayout) findViewById(R.id.qrcode_view);
        relocation_view = (LinearLayout) findViewById(R.id.relocation_view);
        locationoff_view = (LinearLayout) findViewById(R.id.locationoff_view);
        kpi_view = (LinearLayout) findViewById(R.id.kpi_view);
        merge_view = (LinearLayout) findViewById(R.id.merge_view);
        classesbegin_view = (LinearLayout) findViewById(R.id.classesbegin_view);
        classesend_view = (LinearLayout) findViewById(R.id.classesend_view);
    }

    private void setListener() {
        back_linearlayout.setOnClickListener(this);
        qrcode_view.setOnClickListener(this);
        relocation_view.setOnClickListener(this);
        locationoff_view.setOnClickListener(this);
        kpi_view.setOnClickListener(this);
        merge_view.setOnClickListener(this);
        classesbegin_view.setOnClickListener(this);
        classesend_view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id, and the ids match the panels registered in
        // setListener.
        switch (v.getId()) {
            case R.id.back_linearlayout:
                finish();
                break;
            case R.id.qrcode_view:
                // The QR sign-in screen receives only the class id.
                Intent intents = new Intent(mContext, QrCodeSignInActivity.class);
                intents.putExtra("classId", classId);
                startActivity(intents);

                break;
            case R.id.relocation_view:
                // If GPS is off, only a toast is shown and no location request starts; if it is
                // on, the label and icon show the locating state until the listener reports a
                // result.
                if (StringUtils.checkGPSIsOpen(mContext)) {
                    ToastUtil.showToast("重新定位中……");
                    location_textview.setText("定位中……");
                    location_imageview.setImageResource(R.mipmap.location_off);
                    location();
                } else {
                    ToastUtil.showToast("请先打开GPS定位服务！");
                }
                break;
            // The local UI switches to "off" at once, before closeLocation's server reply arrives
            // and whatever that reply says.
            case R.id.locationoff_view:
                // the location client only exists once location() has run
                if (locationClient != null) {
                    locationClient.stopLocation();
                }
                ToastUtil.showToast("定位已关闭");
                location_textview.setText("定位已关闭");
                location_imageview.setImageResource(R.mipmap.location_off);
                closeLocation();
                break;
            case R.id.kpi_view:
                // Beginning from this panel asks for confirmation first, and confirming calls
                // classesBegin(true) so that a successful start also opens the attendance page;
                // cancel does nothing.
                warnDialog = new WarnDialog(mContext);
                warnDialog.builder()
                        .setMsg("是否确认开始上课！")
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                classesBegin(true);
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
                break;
            case R.id.merge_view:
                Intent intenta = new Intent(mContext, MergeActivity.class);
                // The merge screen receives only the class state.
                intenta.putExtra("classState", classState);
                startActivity(intenta);
                break;
            case R.id.classesbegin_view:
                // Unlike kpi_view, this begins the class without a confirmation and without
                // opening the attendance page.
                classesBegin(false);
                break;
            case R.id.classesend_view:
                classesEnd();
                break;
        }
    }

    /**
     * Asks for a single high-accuracy fix with address details. The client is kept in a field so
     * that locationoff_view can stop it. The fix opens the attendance list, which uploads it.
     */
    private void location() {
        // The listener below dismisses this dialog on the first result, whether the fix succeeded
        // or failed.
        loadingDialog.showLoadingDialog("定位中……");
        //初始化定位
        locationClient = new AMapLocationClient(getApplicationContext());
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                loadingDialog.dismiss();
                // On any error code the label shows failure, the coordinates keep their earlier
                // values and nothing is opened.
                if (aMapLocation.getErrorCode() != AMapLocation.LOCATION_SUCCESS) {
                    location_textview.setText("定位失败");
                    return;
                }
                longitude = aMapLocation.getLongitude();
                latitude = aMapLocation.getLatitude();
                // The label shows longitude first, so a fix at longitude 113.5 and latitude 23.1
                // reads "113.5,23.1".
                location_textview.setText(longitude + "," + latitude);
                // RecordsActivity receives the class id, the date and both coordinates as doubles.
                Intent intent = new Intent(mContext, RecordsActivity.class);
                intent.putExtra("classId", classId);
                intent.putExtra("classDate", classDate);
                intent.putExtra("longitude", longitude);
                intent.putExtra("latitude", latitude);
                startActivity(intent);
            }
        });
        //初始化定位参数
        locationOption = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //获取一次定位结果
        locationOption.setOnceLocation(true);
        //设置是否返回地址信息
        locationOption.setNeedAddress(true);
        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);
        //启动定位
        locationClient.startLocation();
    }

    /**
     * Requires locationService to be assigned before the call; the loading dialog shown here is
     * not dismissed in this method.
     */
    private void setLocationService() {
        loadingDialog.showLoadingDialog("定位中……");
        locationService.start();
    }

    private void initLocation() {

    }

    /**
     * 上传定位
     */
    private void startLocation() {
        // Sends the teacher id as a string together with the last stored coordinates, which are
        // 0.0 and 0.0 if no fix has succeeded.
        RequestParams params = new RequestParams(Constants.STARTLOCATION_URL);
        params.addParameter("teacherid", spImp.getUser_id() + "");
        params.addParameter("longitude", longitude);
        params.addParameter("latitude", latitude);
        params.addParameter("classId", classId);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Any HTTP success shows the confirmation toast, and the response body is only
                // logged, not checked.
                Loger.e("result", result);
                ToastUtil.showToast("定位上传成功，学生可以开始定位签到了！");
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
                // The dialog is dismissed here rather than in onSuccess or onError, so it closes
                // on both outcomes.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * 上课
     */
    private void classesBegin(final boolean openAttendance) {
        // The dialog is dismissed in several places because onFinished below is empty: beginTime's
        // callback closes it on a successful start, and the refusal, parse-error and onError paths
        // close it themselves.
        loadingDialog.showLoadingDialog("加载中……");
        RequestParams params = new RequestParams(Constants.CLASSESBEGIN_URL);
        params.addParameter("teacherId", spImp.getUser_id());// 老师id
        params.addParameter("sportsClassId", classId);//当前课程id
        params.addParameter("HaveAclassState", classState);//当前课程状态

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Loger.e("result", result);
                try {
                    // A body that is not JSON also throws JSONException and ends in the catch.
                    JSONObject jsonObject = new JSONObject(result);
                    // getString throws if melodyClass is absent. The catch below then leaves
                    // isbegin unchanged, shows no toast and closes the loading dialog.
                    String melodyClass = jsonObject.getString("melodyClass");
                    // The "melodyClass" value picks the outcome: "yes" starts the class normally,
                    // "NotClickOnTheClass" refuses to start, and any other value starts it as
                    // substitute teaching.
                    if ("yes".equals(melodyClass)) {
                        // beginTime sends the class-state update, and its onFinished closes the
                        // loading dialog shown at the start of this method.
                        beginTime();
                        ToastUtil.showToast("开始上课！");
                        isbegin = true;
                        if (openAttendance) {
                            // The page address is the constant followed by the class id as text,
                            // so class 42 gives COURSEATTENDANCEHTML followed by "42".
                            String url = Constants.COURSEATTENDANCEHTML + classId;

                            Intent intent = new Intent(mContext, CourseAttendanceActivity.class);
                            intent.putExtra("url", url);
                            startActivity(intent);
                        }
                    } else if ("NotClickOnTheClass".equals(melodyClass)) {
                        ToastUtil.showToast("请至少一名学生签到成功后开始上课！");
                        loadingDialog.dismiss();
                    } else {
                        ToastUtil.showToast("开始代课！");
                        beginTime();
                        isbegin = true;
                        if (openAttendance) {
                            String url = Constants.COURSEATTENDANCEHTML + classId;
                            Intent intent = new Intent(mContext, CourseAttendanceActivity.class);
                            intent.putExtra("url", url);
                            startActivity(intent);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // This dismissal is needed because onFinished does nothing.
                Loger.e("ex", ex.toString());
                loadingDialog.dismiss();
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
     * 下课
     */
    private void classesEnd() {
        // Only the teacher id is sent, not the class id.
        loadingDialog.showLoadingDialog("加载中……");
        RequestParams params = new RequestParams(Constants.CLASSESEND_URL);
        params.addParameter("teacherId", spImp.getUser_id());// 当前老师id

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Loger.e("result", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String melodyClass = jsonObject.getString("melodyClass");
                    // Any value other than "yes" shows no toast and leaves isbegin unchanged.
                    if ("yes".equals(melodyClass)) {
                        ToastUtil.showToast("下课！");
                        isbegin = false;
                    }
                } catch (JSONException e) {
                    // A parse failure is only printed, and onFinished still closes the dialog.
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

    /**
     * 上课状态
     */
    private void beginTime() {
        // Sends attendState "1" for this teacher and class, and only logs the response. It shows
        // no dialog of its own but closes the one classesBegin left open.
        RequestParams params = new RequestParams(Constants.BEGINTIME_URL);
        params.addParameter("teacherid", spImp.getUser_id());//当前老师id
        params.addParameter("attendState", "1");//上课状态
        params.addParameter("sportsClassid", classId);//课程id

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Loger.e("beginTime", result);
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

    /**
     * 关闭定位签到
     */
    private void closeLocation() {
        // A "result" of "1" shows the toast and closes this screen, any other value shows the same
        // toast and keeps it open, and a parse failure shows nothing.
        loadingDialog.showLoadingDialog("关闭中……");
        RequestParams params = new RequestParams(Constants.CLOSELOCATION_URL);
        params.addParameter("teacherid", spImp.getUser_id());
        params.addParameter("sportclassId", classId);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Loger.e("result", result);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    String result1 = jsonObject.getString("result");
                    if ("1".equals(result1)) {
                        ToastUtil.showToast("定位签到已关闭！");
                        // The outer activity is named because a plain this here would refer to the
                        // callback object.
                        TeacherSignInActivity.this.finish();

                    } else {
                        ToastUtil.showToast("定位签到已关闭！");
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

}
