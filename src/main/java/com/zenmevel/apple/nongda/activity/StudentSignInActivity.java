/*
 * Lets a student pick a course and sign in or out of it, either by scanning a QR code or by
 * showing they are near the teacher. On create it loads the student's courses and then takes a
 * one-shot AMap fix. The fix writes an address into add_textview, and that text change is the
 * signal that a position exists: it closes the loading dialog, sets the GPS icon and stops the
 * Baidu service. A row click opens SignDialog. QR choices go through DecoderActivity and come back
 * in onActivityResult, while location choices first fetch the teacher's position and radius. Both
 * paths end in sign(), which posts the attempt and turns the server's melodyClass flag into a
 * message.
 */
package com.zenmevel.apple.nongda.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.google.gson.reflect.TypeToken;
import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.adapter.CourseAdapter;
import com.zenmevel.apple.nongda.base.BaseActivity;
import com.zenmevel.apple.nongda.custem.Loger;
import com.zenmevel.apple.nongda.dialog.SignDialog;
import com.zenmevel.apple.nongda.dialog.WarnDialog;
import com.zenmevel.apple.nongda.info.Constants;
import com.zenmevel.apple.nongda.listener.CheckPermissionsListener;
import com.zenmevel.apple.nongda.model.CourseModel;
import com.zenmevel.apple.nongda.service.LocationService;
import com.zenmevel.apple.nongda.sp.SpImp;
import com.zenmevel.apple.nongda.utils.StringUtils;
import com.zenmevel.apple.nongda.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

// 上课签到
@SuppressWarnings({"deprecation", "deprecation"})
public class StudentSignInActivity extends BaseActivity implements View.OnClickListener, CheckPermissionsListener {
    private ListView course_listview;
    private LinearLayout back_linearlayout, sign_view;
    private TextView title_textview, add_textview, classname_textview;
    private Context mContext;
    private CourseAdapter adapter;
    // Courses from the last successful getCourses call, and it stays null until that call
    // succeeds. Row positions index into this list in every dialog callback and in sign().
    private List<CourseModel> list;
    private ImageView refresh_imageview, loc_state_imageview, sign_state_imageview;
    private WarnDialog warnDialog;
    private int classId, classState;
    private SpImp spImp;
    private LocationService locationService;
    private SignDialog dialog;
    // longitude and latitude hold the last fix from either AMap or Baidu and stay 0 until one
    // arrives. unit is metres per degree and turns the server's radius into degrees.
    private double longitude, latitude, unit = 111300.0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stu_sign);
        mContext = StudentSignInActivity.this;
        spImp = new SpImp(mContext);

        findViewById();
        title_textview.setText("上课签到");
        add_textview.setSingleLine(true); // 不换行
        add_textview.setHorizontallyScrolling(true); // 设置水平滚动
        setListener();
        initStatusBar();

        // The course request below starts at once and does not wait for the permission answer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) requestPermissions(StudentSignInActivity.this, neededPermissions, StudentSignInActivity.this); // 检查权限--6.0以上

        // Positioning starts from the course request's success callback, not here. If the course
        // load fails, no location is requested and the address stays empty.
        getCourses();
    }

    private void findViewById() {
        title_textview = (TextView) findViewById(R.id.title_textview);
        back_linearlayout = (LinearLayout) findViewById(R.id.back_linearlayout);
        add_textview = (TextView) findViewById(R.id.add_textview);
        refresh_imageview = (ImageView) findViewById(R.id.refresh_imageview);
        loc_state_imageview = (ImageView) findViewById(R.id.loc_state_imageview);
        classname_textview = (TextView) findViewById(R.id.classname_textview);
        sign_state_imageview = (ImageView) findViewById(R.id.sign_state_imageview);
        course_listview = (ListView) findViewById(R.id.course_listview);
        sign_view = (LinearLayout) findViewById(R.id.sign_view);
    }

    private void setListener() {
        back_linearlayout.setOnClickListener(this);
        refresh_imageview.setOnClickListener(this);

        add_textview.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Any non-blank address means a provider delivered a fix, so the loading dialog opened
            // by getCourses or location() is closed here.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!StringUtils.isEmpty(add_textview.getText().toString().trim())) {
                    if (loadingDialog.isShowing()) loadingDialog.dismiss();
                    loc_state_imageview.setImageResource(R.drawable.gps_ok);
                    // 百度定位服务只在 initLocation() 之后才存在
                    if (locationService != null) locationService.stop();
                }
            }
        });

        course_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // An empty address means no fix yet, so longitude and latitude may still be 0 and
                // signing is refused.
                if (StringUtils.isEmpty(add_textview.getText().toString().trim())) {
                    ToastUtil.showToast("定位中，请稍后");
                    return;
                }

                dialog = new SignDialog(mContext);
                dialog.builder().setMsg("提醒方式！")
                        .setQrSignInTextview(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The expected QR value is built from the row's id, number and
                                // sport class id. It goes to DecoderActivity as judge, together
                                // with the row position and type 1 for sign-in.
                                String judgeCode = list.get(position).getId() + list.get(position).getNumber() + list.get(position).getSportClassId();
                                Intent intent = new Intent(mContext, DecoderActivity.class);
                                intent.putExtra("position", position);
                                intent.putExtra("type", 1);
                                intent.putExtra("judge", judgeCode);
                                intent.putExtra("signType", "One");
                                startActivityForResult(intent, 0);
                            }
                        })
                        .setQrSignOutTextview(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Sign-out uses the literal 1001 where sign-in uses the course
                                // number, the same literal sign() posts as itemId. It is sent with
                                // type 2.
                                String judgeCode = list.get(position).getId() + "1001" + list.get(position).getSportClassId();
                                Intent intent = new Intent(mContext, DecoderActivity.class);
                                intent.putExtra("position", position);
                                intent.putExtra("type", 2);
                                intent.putExtra("judge", judgeCode);
                                intent.putExtra("signType", "One");
                                startActivityForResult(intent, 0);
                            }
                        })
                        .setLocSignInTextview(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Location sign-in requires the device GPS to be switched on. Type
                                // 1 makes sign() report a sign-in.
                                if (StringUtils.checkGPSIsOpen(mContext)) {
                                    getTeacherCoordinate(position, 1);
                                } else {
                                    ToastUtil.showToast("请先打开GPS定位服务！");
                                }
                            }
                        })
                        .setLocSignOutTextview(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (StringUtils.checkGPSIsOpen(mContext)) {
                                    getTeacherCoordinate(position, 2);
                                } else {
                                    ToastUtil.showToast("请先打开GPS定位服务！");
                                }
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_linearlayout:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both QR options start DecoderActivity with request code 0, so their results arrive here,
        // and a result without data is ignored. The returned position is used to index list in
        // sign(), so it must still name a valid row.
        if (requestCode == 0 && data != null) {
            String judgeCode = data.getStringExtra("data");
            String signType = data.getStringExtra("signType");
            int type = data.getIntExtra("type", -1);
            int position = data.getIntExtra("position", -1);
            sign(position, type, judgeCode, signType);
        }
    }

    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = new AMapLocationClientOption(); // 声明AMapLocationClientOption对象

    // Builds a fresh AMap client on each call with one-shot, high-accuracy, address-returning
    // options, so each call asks for a single fix. It is called after the course list loads and
    // again when MyCountDownTimer finishes.
    private void location() {
        loadingDialog.showLoadingDialog("定位中……");
        locationClient = new AMapLocationClient(getApplicationContext());
        locationClient.setLocationListener(locationListener); // 设置定位监听
        locationOption = new AMapLocationClientOption();

        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy); // 高精度模式
        locationOption.setOnceLocation(true); // 是否单次定位
        locationOption.setNeedAddress(true); // 设置是否返回地址信息
        locationOption.setMockEnable(false); // 不允许模拟位置
        locationOption.setWifiActiveScan(false); // 不强制刷新WIFI
        locationOption.setLocationCacheEnable(true); // 是否使用定位缓存
        locationClient.setLocationOption(locationOption); // 给客户端设置options
        locationClient.startLocation(); // 开始定位
    }

    AMapLocationListener locationListener = new AMapLocationListener() {
        public void onLocationChanged(AMapLocation location) {
            if (location != null) {
                if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    location.getLocationType(); // 获取当前定位结果来源
                    location.getLatitude(); // 获取纬度
                    location.getLongitude(); // 获取经度
                    location.getAccuracy(); // 精度信息
                    location.getAddress(); // 地址
                    location.getCountry(); // 国家信息
                    location.getProvince(); // 省信息
                    location.getCity(); // 城市信息
                    location.getDistrict(); // 城区信息
                    location.getStreet(); // 街道信息
                    location.getStreetNum(); // 街道门牌号信息
                    location.getCityCode(); // 城市编码
                    location.getAdCode(); // 地区编码
                    location.getAoiName(); // 获取当前定位点的AOI信息
                    // 获取定位时间
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    df.format(new Date(location.getTime()));

                    // Only the coordinates and the address are kept. Writing the address fires the
                    // TextWatcher, which closes the loading dialog and marks GPS as ready.
                    longitude = location.getLongitude();
                    latitude = location.getLatitude();
                    add_textview.setText(location.getAddress());
                } else {//显示错误信息ErrCode是错误码，errInfo是错误信息
                    Log.e("AmapError", "location Error, ErrCode:" + location.getErrorCode() + ", errInfo:" + location.getErrorInfo());
                    // On an error code no address text arrives to fire the watcher, so the dialog
                    // has to be closed here.
                    if (loadingDialog.isShowing()) loadingDialog.dismiss();
                    ToastUtil.showToast("定位失败！");
                }
            } else ToastUtil.showToast("定位失败！");
        }
    };

    // ----------------百度定位服务的回调函数---------------
    private void initLocation() {
        // Creates the Baidu service with its default options and registers mListener. It must run
        // before setLocationService, which starts the service; the watcher stops it once an
        // address is shown.
        locationService = new LocationService(mContext);
        locationService.registerListener(mListener);
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
    }

    private void setLocationService() {
        locationService.start();// 定位SDK[start之后请调用stop方法]
    }

    private BDAbstractLocationListener mListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            int type = location.getLocType();
            // Any result other than a server error is accepted. As in the AMap path, setting the
            // address text fires the watcher.
            if (location != null && type != BDLocation.TypeServerError) {
                StringUtils.extractLocation(location.getCity(), location.getDistrict());
                location.getLocationDescribe();

                longitude = location.getLongitude();
                latitude = location.getLatitude();

                add_textview.setText(location.getAddrStr());
            }
        }

        @Override
        public void onConnectHotSpotMessage(String connectType, int state) {
            // The hotspot callback is treated as a failure: it only shows a toast and leaves the
            // coordinates unchanged.
            ToastUtil.showToast("定位失败");
        }
    };

    // ====================获取课程===============================================================================
    private void getCourses() {
        // The dialog says locating because it stays open through the course request and the
        // location() call that follows. It closes when an address appears or an error path
        // dismisses it.
        loadingDialog.showLoadingDialog("定位中……");

        RequestParams params = new RequestParams(Constants.GETCOURSES_URL);
        params.addParameter("id", spImp.getUser_id() + "");
        x.http().get(params, new Callback.CommonCallback<String>() {
            public void onCancelled(Callback.CancelledException cex) {
            }

            public void onError(Throwable ex, boolean isOnCallback) {
                Loger.e("ex", ex.toString());
                if (loadingDialog.isShowing()) loadingDialog.dismiss();
                ToastUtil.showToast("数据访问异常,请稍后重试");
            }

            public void onFinished() {
            }

            public void onSuccess(String result) {
                Loger.e("result", result);

                list = new ArrayList<>();
                // The JSON array is mapped onto CourseModel. The adapter and every position-based
                // lookup share this same list.
                list = gson.fromJson(result, new TypeToken<List<CourseModel>>() {
                }.getType());
                adapter = new CourseAdapter(mContext, list);
                course_listview.setAdapter(adapter);

                // Positioning begins only after the courses are shown, so list exists before any
                // row can be signed.
                location();
            }
        });
    }

    // ==================获取教师坐标===========================================================================
    private void getTeacherCoordinate(final int pos, final int type) {
        RequestParams params = new RequestParams(Constants.GETCOORDINATE);
        // The course row's id is sent as teacherId, the same value sign() posts.
        params.addParameter("teacherId", list.get(pos).getId());
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Loger.e("result", result);
                try {
                    // While location sign-in is open the reply holds the teacher's position and its
                    // radius fanwei in metres (unit metres to a degree); this position must be inside.
                    JSONObject object = new JSONObject(result);
                    // Example: fanwei 200 gives 200 / 111300 ≈ 0.0018 degrees. A student 0.001
                    // degrees from the teacher on both axes passes, while 0.002 on either axis is
                    // refused. The area is a square box, with each axis compared against the same
                    // degree range.
                    double range = object.optDouble("fanwei") / unit;
                    // If the reply has no fanwei, optDouble gives NaN, the range test is skipped
                    // and the sign request goes out directly. A reply with fanwei but no latitude
                    // or longitude throws, and nothing is sent.
                    if (object.has("fanwei") && (Math.abs(latitude - object.getDouble("latitude")) >= range
                            || Math.abs(longitude - object.getDouble("longitude")) >= range)) {
                        ToastUtil.showToast("不在可签到距离范围内！");
                    } else {
                        // Location sign-ins send the fixed key theKey and signType Zero, whereas
                        // QR sign-ins send the scanned value and One.
                        sign(pos, type, "theKey", "Zero");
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
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    // ===================签到、签退==============================================================================
    private void sign(final int pos, final int type, String judgeCode, String signType) {
        // Both the QR and the location paths end here. It posts the student number and sports
        // class id from preferences, the chosen row's id and class date, the key and sign type,
        // and type as state (1 for in, 2 for out).
        RequestParams params = new RequestParams(Constants.SIGNBYLOC_URL);
        params.addParameter("itemId", "1001");
        params.addParameter("studentNo", spImp.getStudentNo());
        params.addParameter("classid", spImp.getSportsClassId());
        Loger.e("spImp.getSportsClassId()", spImp.getSportsClassId());
        params.addParameter("teacherId", list.get(pos).getId());
        params.addParameter("classDate", list.get(pos).getClassDate());
        params.addParameter("theKey", judgeCode);
        params.addParameter("signType", signType);
        params.addParameter("state", type);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Loger.e("result", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // melodyClass carries the outcome. A flag not listed below gives no feedback,
                    // and a missing key throws and is only logged.
                    String flag = jsonObject.getString("melodyClass");
                    if("yes".equals(flag)) {
                        // A successful sign-in reveals sign_view with the course name. A
                        // successful sign-out only swaps the status icon and leaves the panel as
                        // it was.
                        if(type == 1){
                            ToastUtil.showToast("定位签到成功！");
                            sign_state_imageview.setImageResource(R.drawable.check);
                            sign_view.setVisibility(View.VISIBLE);
                            classname_textview.setText(list.get(pos).getSportClassName());
                        }else if(type ==2){
                            ToastUtil.showToast("定位签退成功！");
                            sign_state_imageview.setImageResource(R.drawable.cancel);
                        }

                    }else if("late".equals(flag)){
                        ToastUtil.showToast("您已迟到！");
                    }else if("exist".equals(flag)){
                        ToastUtil.showToast("您已签到！");
                    }else if("no".equals(flag)){
                        ToastUtil.showToast("签到失败！");
                    }else if("DateError".equals(flag)) {
                        ToastUtil.showToast("签到失败！日期错误！");
                    }else if("channelNotOpen".equals(flag)) {
                        ToastUtil.showToast("签到失败！签到已关闭！");
                    }else if("theKeyNotCorrect".equals(flag)) {
                        ToastUtil.showToast("签到失败！二维码已过期！");
                    }else if("NotInClass".equals(flag)) {
                        ToastUtil.showToast("签退失败,未上课！");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network failures are only logged, and the user sees no message.
                Loger.e("ex", ex.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    // Once started, it waits out its duration and then calls location() again for a new one-shot
    // fix. Ticks do nothing.
    @SuppressWarnings("deprecation")
    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            location();
        }
    }

    private void initStatusBar() {
        // FLAG_TRANSLUCENT_STATUS exists from API 19 (KitKat), so older devices keep the default
        // status bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    // Permission results are not acted on. Positioning starts from getCourses whether or not
    // access was granted.
    @Override
    public void onGranted() {
    }

    @Override
    public void onDenied(List<String> deniedPermissions) {
    }
}
