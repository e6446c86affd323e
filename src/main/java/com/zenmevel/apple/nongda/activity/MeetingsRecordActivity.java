/*
 * Shows one meeting's details and runs location-based attendance for it. The meeting arrives as
 * JSON in the "meetingRecordList" intent extra. If its admin id matches the stored user id, the
 * user is the organiser: a location fix is written into location_textview, and that view's text
 * watcher uploads it with meetType 1 to open sign-in. Leaving the screen or ending the meeting
 * uploads meetType 2 or 3. Any other user is a member: a fix triggers getCoordinate, which fetches
 * the meeting's centre and radius, checks that the fix lies inside a box around it, and only then
 * calls sign. The longitude and latitude fields are written by the location callbacks and read by
 * every upload, so they stay 0.0 until a fix arrives.
 */
package com.zenmevel.apple.nongda.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.base.BaseActivity;
import com.zenmevel.apple.nongda.custem.Loger;
import com.zenmevel.apple.nongda.dialog.EditDialog;
import com.zenmevel.apple.nongda.dialog.LoadingDialog;
import com.zenmevel.apple.nongda.dialog.WarnDialog;
import com.zenmevel.apple.nongda.info.Constants;
import com.zenmevel.apple.nongda.listener.CheckPermissionsListener;
import com.zenmevel.apple.nongda.model.MeetingCoordinateModel;
import com.zenmevel.apple.nongda.model.MeetingsModel;
import com.zenmevel.apple.nongda.service.LocationService;
import com.zenmevel.apple.nongda.sp.SpImp;
import com.zenmevel.apple.nongda.utils.StringUtils;
import com.zenmevel.apple.nongda.utils.ToastUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Describe:会议(考勤)
 */
public class MeetingsRecordActivity extends BaseActivity implements View.OnClickListener,CheckPermissionsListener {

    private LinearLayout back;
    private TextView title, decide_textview;
    private Context mContext;
    private TextView release_time, state, publisher, theme, starttime, place, briefintroduction;

    private MeetingsModel model;

    private SpImp spImp;

    private LinearLayout master_view, member_view;
    private TextView open_location_textview, kpi_textview, meeting_end_textview, punch_textview, ask_leave_textview, location_textview;

    /**
     * Metres per degree, used by getCoordinate to turn the server's radius in metres into a degree
     * offset; for example, a radius of 500 gives 500 / 111300 ≈ 0.0044924 degrees.
     */
    private double unit = 111300;   // 每一纬度距离差

    /**
     * Set once in onCreate. It decides whether a location fix is shown and uploaded (organiser) or
     * checked against the meeting's range (member), and whether back asks for confirmation.
     */
    private boolean isMaster = false;    // 是否为本次会议主导者

    private LocationService locationService;
    /**
     * Last accepted fix, shared by both location listeners and read by openLocation and
     * getCoordinate; both are 0.0 before any fix.
     */
    private double longitude, latitude;
    /**
     * Baidu location callback, attached only through initLocation. Any result except a server
     * error is stored and then routed exactly as the AMap listener does, by isMaster.
     */
    private BDAbstractLocationListener mListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            int locType = location.getLocType();
            if (location != null && locType != BDLocation.TypeServerError){
                longitude = location.getLongitude();
                latitude = location.getLatitude();
                if(isMaster)
                    location_textview.setText(longitude + "," + latitude);
                else {
                    getCoordinate();
                }
                // Stopping after the first accepted result means one start of the service gives at
                // most one upload or range check.
                locationService.stop();
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {
            // Any hot-spot message is reported to the user as a location failure.
            ToastUtil.showToast("定位失败");
        }
    };

    private LoadingDialog loadingDialog;
    private Gson gson;


    private WarnDialog warnDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meetings_record);
        mContext = MeetingsRecordActivity.this;

        initStatusBar();

        // 加载动画
        int themeId = getResources().getIdentifier("MyDialogStyle", "style", getPackageName());
        // The dialog theme is looked up by name at runtime; getIdentifier returns 0 if no style
        // with that name exists.
        loadingDialog = new LoadingDialog(mContext, themeId);

        gson = new Gson();

        spImp = new SpImp(mContext);

        // On Android 6.0 and above, permissions are requested with this activity as the listener;
        // a denial ends in onDenied, which closes the screen after two seconds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            requestPermissions(MeetingsRecordActivity.this, neededPermissions, MeetingsRecordActivity.this);

        // Views must be bound before setListener attaches handlers to them and before the meeting
        // fields are written below.
        findViewById();
        setListener();

        title.setText("详细信息");
        decide_textview.setText("重新定位");
        // The title bar's right-hand button is reused as the re-locate action, which onClick
        // routes to location().
        decide_textview.setVisibility(View.VISIBLE);

        // 获取本次会议信息
        String meetingRecordList = getIntent().getStringExtra("meetingRecordList");
        // Every later request takes the meeting id from this parsed model.
        model = gson.fromJson(meetingRecordList, new TypeToken<MeetingsModel>() {
        }.getType());

        // 判断本用户是否为本次会议发起人，判断显示输入内容
        if (model.getAdminId() == spImp.getUser_id()) {
            // Only one of the two button panels is shown, so organiser and member actions never
            // appear together.
            isMaster = true;
            master_view.setVisibility(View.VISIBLE);
            member_view.setVisibility(View.GONE);
        } else {
            isMaster = false;
            master_view.setVisibility(View.GONE);
            member_view.setVisibility(View.VISIBLE);
        }

        release_time.setText(model.getRelTime());
        // A meeting type of "0" means sign-in not started and "1" means open; any other value is
        // shown as closed. The punch button tests the same "1".
        if ("0".equals(model.getMeetType())) {
            state.setText("签到未开始");
        } else if ("1".equals(model.getMeetType())) {
            state.setText("已开始签到");
        } else {
            state.setText("签到已关闭");
        }
        publisher.setText(model.getTeacherinfoName());
        theme.setText(model.getTheme());
        starttime.setText(model.getMeetingTime());
        place.setText(model.getPlace());
        briefintroduction.setText(model.getIntroduction());
    }



    private void findViewById() {
        back = (LinearLayout) findViewById(R.id.back_linearlayout);
        title = (TextView) findViewById(R.id.title_textview);
        decide_textview = (TextView) findViewById(R.id.decide_textview);
        release_time = (TextView) findViewById(R.id.release_time);
        state = (TextView) findViewById(R.id.state);
        publisher = (TextView) findViewById(R.id.publisher);
        theme = (TextView) findViewById(R.id.theme);
        starttime = (TextView) findViewById(R.id.starttime);
        place = (TextView) findViewById(R.id.place);
        briefintroduction = (TextView) findViewById(R.id.briefintroduction);

        master_view = (LinearLayout) findViewById(R.id.master_view);
        member_view = (LinearLayout) findViewById(R.id.member_view);

        open_location_textview = (TextView) findViewById(R.id.open_location_textview);
        kpi_textview = (TextView) findViewById(R.id.kpi_textview);
        meeting_end_textview = (TextView) findViewById(R.id.meeting_end_textview);
        punch_textview = (TextView) findViewById(R.id.punch_textview);
        ask_leave_textview = (TextView) findViewById(R.id.ask_leave_textview);
        location_textview = (TextView) findViewById(R.id.location_textview);
    }

    private void setListener() {
        back.setOnClickListener(this);
        decide_textview.setOnClickListener(this);
        open_location_textview.setOnClickListener(this);
        kpi_textview.setOnClickListener(this);
        meeting_end_textview.setOnClickListener(this);
        punch_textview.setOnClickListener(this);
        ask_leave_textview.setOnClickListener(this);
        // This watcher is the organiser's upload trigger. Only the isMaster branches of the two
        // location listeners write this view, so each new non-blank fix marks location as done and
        // posts openLocation(1). Every re-locate therefore uploads the new position again.
        location_textview.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!StringUtils.isEmpty(location_textview.getText().toString().trim())) {
                    open_location_textview.setText("定位成功");
                    open_location_textview.setTextColor(Color.GREEN);
                    openLocation(1);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs right after onTextChanged has queued the upload, so the dialog closes
                // before the response arrives; openLocation's onFinished then finds it already
                // dismissed.
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }
        });
    }

    /**
     * submit：>= KITKAT 即：Android 4.4以上时状态栏透明
     */
    private void initStatusBar() {
        // Below Android 4.4 the translucent status bar flag is not applied.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_linearlayout:
                // An organiser must confirm leaving, because confirming posts meetType 2, which
                // closes sign-in for the meeting. finish() is called straight after posting,
                // without waiting for the response.
                if (isMaster) {
                    warnDialog = new WarnDialog(mContext);
                    warnDialog
                            .builder()
                            .setMsg("是否确认退出？退出本页面后定位签到将会关闭，其他成员将无法签到！")
                            .setPositiveButton("确认", new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    openLocation(2);
                                    finish();
                                }
                            })
                            .setNegativeButton("取消", new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                }
                            })
                            .show();
                } else {
                    finish();
                }
                break;
            case R.id.decide_textview:  // 重新定位
                // Both the title button and the open-location button start a fresh one-shot AMap
                // fix through location().
                location();
                break;
            case R.id.open_location_textview:   // 开启定位
                location();
                break;
            case R.id.kpi_textview: // KPI
                Intent kpi = new Intent(mContext, MeetingKpiActivity.class);
                // The KPI screen gets only the meeting id under the key "meetingId".
                kpi.putExtra("meetingId", model.getId());
                startActivity(kpi);
                break;
            case R.id.meeting_end_textview: // 会议结束
                warnDialog = new WarnDialog(mContext);
                warnDialog
                        .builder()
                        .setMsg("是否确认结束会议！")
                        .setPositiveButton("确认", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Confirming posts meetType 3 with the current coordinates and
                                // closes the screen at once.
                                openLocation(3);
                                finish();
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                            }
                        })
                        .show();
                break;
            case R.id.punch_textview:   // 签到
                // Checks the meeting type captured from the intent when the screen opened; a
                // member whose meeting is open then gets a fix, and getCoordinate runs the
                // server-side range check.
                if ("1".equals(model.getMeetType())) {
                    location();
                } else {
                    ToastUtil.showToast("会议发起人未开启签到！");
                }
                break;
            case R.id.ask_leave_textview:   // 请假
                EditDialog dialog = new EditDialog(mContext);
                dialog
                        .builder()
                        .setMsg("请假原因！")
                        .setRemarkHint("请输入请假原因！")
                        .setCertain("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // An empty reason is refused with a toast; any other text is sent
                                // by meetingLeave.
                                if (!StringUtils.isEmpty(dialog.getRemark())) {
                                    meetingLeave(dialog.getRemark());
                                } else {
                                    ToastUtil.showToast("请假理由不可为空！");
                                }
                            }
                        })
                        .setCancel("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        })
                        .show();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the Baidu LocationService with mListener and its default options; setLocationService
     * then shows the loading dialog and starts it.
     */
    private void initLocation() {
        // -----------location config ------------
        locationService = new LocationService(mContext);
        //注册监听
        locationService.registerListener(mListener);
        //设置定位参数
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());

    }

    private void setLocationService() {
        loadingDialog.showLoadingDialog("定位中……");
        locationService.start();    // 定位SDK
    }

    /**
     * Holds the client from the latest location() call; each call replaces it with a new one.
     */
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = new AMapLocationClientOption();

    /**
     * AMap callback for location(). Of the values read from a successful fix, only longitude and
     * latitude are kept, and they are routed by isMaster. On a failure code or a null result it
     * shows a toast and closes the loading dialog. On success the dialog is left for whichever
     * step follows to close.
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {
                if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    //可在其中解析amapLocation获取相应内容。
                    aMapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果
                    aMapLocation.getLatitude();//获取纬度
                    aMapLocation.getLongitude();//获取经度
                    aMapLocation.getAccuracy();//获取精度信息
                    aMapLocation.getAddress();//地址
                    aMapLocation.getCountry();//国家信息
                    aMapLocation.getProvince();//省信息
                    aMapLocation.getCity();//城市信息
                    aMapLocation.getDistrict();//城区信息
                    aMapLocation.getStreet();//街道信息
                    aMapLocation.getStreetNum();//街道门牌号信息
                    aMapLocation.getCityCode();//城市编码
                    aMapLocation.getAdCode();//地区编码
                    aMapLocation.getAoiName();//获取当前定位点的AOI信息

                    Date date = new Date(aMapLocation.getTime());
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//定位时间
                    df.format(date);

                    // Overwrites the shared fix, so any later upload, including the close-sign-in
                    // and end-meeting posts, sends this position.
                    longitude = aMapLocation.getLongitude();
                    latitude = aMapLocation.getLatitude();
                    if (isMaster)   // 会议发起人
                        location_textview.setText(longitude + "," + latitude);
                    else {
                        getCoordinate();
                    }

                } else {
                    //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息
                    Log.e("AmapError", "location Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());
                    ToastUtil.showToast("定位失败！");
                    if (loadingDialog.isShowing())
                        loadingDialog.dismiss();
                }
            }else {
                ToastUtil.showToast("定位失败！");
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }
        }
    };


    /**
     * Each call shows the loading dialog and creates a new client in high-accuracy mode. With
     * once-location set, the listener receives a single result per call; address details are
     * requested as well.
     */
    private void location(){
        loadingDialog.showLoadingDialog("定位中……");
        //初始化client
        locationClient = new AMapLocationClient(getApplicationContext());

        //设置定位监听
        locationClient.setLocationListener(locationListener);

        locationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        //只获取一次定位结果
        locationOption.setOnceLocation(true);

        // 设置返回地址信息
        locationOption.setNeedAddress(true);

        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);

        //启动定位
        locationClient.startLocation();

    }

    /**
     * param meetType: 会议状态，1 开启签到，2 关闭签到，3 结束会议
     * Annotaion:定位上传（开启签到、关闭签到、结束会议）
     */
    private void openLocation(final int meetType){

        // Sends the meeting id, the current shared coordinates and the requested state (1 open
        // sign-in, 2 close it, 3 end the meeting) to the meeting-location endpoint.
        RequestParams params = new RequestParams(Constants.MEETINGLOCATION_URL);
        params.addParameter("meetingId", model.getId());
        params.addParameter("longitude", longitude);
        params.addParameter("latitude", latitude);
        params.addParameter("meetType", meetType);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Loger.e("result", s);
                try {
                    JSONObject json = new JSONObject(s);
                    // The server reports success as the string "yes" under "melodyClass"; each of
                    // the three types has its own toast. A body that is not JSON or lacks the key
                    // only prints a stack trace.
                    if ("yes".equals(json.getString("melodyClass"))) {  // 操作成功
                        if (meetType == 1) {
                            ToastUtil.showToast("定位上传成功，会议成员可以开始定位签到了！");
                        } else if (meetType == 2) {
                            ToastUtil.showToast("定位签到已关闭！");
                        } else if (meetType == 3) {
                            ToastUtil.showToast("会议结束！");
                        }
                    } else {
                        ToastUtil.showToast("定位上传失败，请稍后尝试！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Toast.makeText(mContext, "数据访问异常,请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                // The loading dialog is closed here whether the request succeeded or failed.
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }
        });
    }

    /**
     * Annotaion:会员获取定位半径，是否在范围内判断
     */
    private void getCoordinate() {

        // Asks for the meeting's sign-in centre and radius, sent with this user's id under
        // "teacherId".
        RequestParams params = new RequestParams(Constants.TEACHERGETCOORDINATE_URL);
        params.addParameter("meetingId", model.getId());
        params.addParameter("teacherId", spImp.getUser_id());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Loger.e("result", s);
                // An empty JSON array means the organiser has not uploaded a location, so it is
                // reported as sign-in not yet open.
                if (!"[]".equals(s)) {  // 获取成功
                    // Removing every bracket turns a one-element array into the bare object that
                    // gson parses below.
                    s = s.replace("[", "").replace("]", "");
                    // This local model shadows the meeting model only inside this callback; sign()
                    // still reads the activity's field.
                    MeetingCoordinateModel model = gson.fromJson(s, new TypeToken<MeetingCoordinateModel>() {
                    }.getType());

                    // The radius in metres, divided by unit and rounded up at ten decimals,
                    // becomes a degree offset. For example, a radius of 500 gives 0.0044923630.
                    BigDecimal bigDecimal = new BigDecimal(Double.parseDouble(model.getFanwei()) / unit).setScale(10, RoundingMode.UP);
                    Loger.e("unit", bigDecimal + "");

                    Loger.e("latitude" + latitude, (Double.parseDouble(model.getLatitude()) - Double.parseDouble(bigDecimal + "")) + "|"
                            + (Double.parseDouble(model.getLatitude()) + Double.parseDouble(bigDecimal + "")));
                    Loger.e("longitude" + longitude, (Double.parseDouble(model.getLongitude()) - Double.parseDouble(bigDecimal + "")) + "|"
                            + (Double.parseDouble(model.getLongitude()) + Double.parseDouble(bigDecimal + "")));
                    // The same degree offset is applied to both axes, so the accepted area is a
                    // box in degrees, not a circle. The bounds are strict, so a fix exactly on an
                    // edge is rejected. For example, with a centre latitude of 30.0 and a radius
                    // of 500, only latitudes between 29.9955076 and 30.0044924 pass.
                    if (latitude > (Double.parseDouble(model.getLatitude()) - Double.parseDouble(bigDecimal + ""))
                            && latitude < (Double.parseDouble(model.getLatitude()) + Double.parseDouble(bigDecimal + ""))) {
                        if (longitude > (Double.parseDouble(model.getLongitude()) - Double.parseDouble(bigDecimal + ""))
                                && longitude < (Double.parseDouble(model.getLongitude()) + Double.parseDouble(bigDecimal + ""))) {
                            // The loading dialog stays open here and is closed by sign's
                            // onFinished.
                            sign();
                        } else {
                            ToastUtil.showToast("不在可签到距离范围内！");
                            if (loadingDialog.isShowing())
                                loadingDialog.dismiss();
                        }
                    } else {
                        ToastUtil.showToast("不在可签到距离范围内！");
                        if (loadingDialog.isShowing())
                            loadingDialog.dismiss();
                    }
                } else {    // 签到未开启
                    ToastUtil.showToast("会议发起人未开启签到！");
                    if (loadingDialog.isShowing())
                        loadingDialog.dismiss();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Toast.makeText(mContext, "数据访问异常,请稍后重试", Toast.LENGTH_SHORT).show();
                // onFinished is empty for this request, so the network-error branch and each
                // result branch above close the dialog themselves.
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 签到
     */
    private void sign() {

        // Records attendance for this meeting, with the user's id sent as "id".
        RequestParams params = new RequestParams(Constants.MEETINGSIGN_URL);
        params.addParameter("meetingId", model.getId());
        params.addParameter("id", spImp.getUser_id());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onError(Throwable throwable, boolean b) {
                // A network error is only logged; the dialog is still closed in onFinished.
                Loger.e("ex", throwable.toString());
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(String s) {
                Loger.e("result", s);
                try {
                    JSONObject json = new JSONObject(s);
                    // On "yes" the punch button turns into a green success label; any other value
                    // shows a toast asking the user to contact an administrator.
                    if ("yes".equals(json.getString("melodyClass"))) {  // 签到成功
                        punch_textview.setText("签到成功");
                        punch_textview.setTextColor(Color.GREEN);
                    } else {    // 签到失败
                        ToastUtil.showToast("签到失败，请联系管理员！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Annotaion:请假
     */
    private void meetingLeave(String reason) {

        // The leave request has its own loading dialog because it does not pass through a location
        // flow.
        loadingDialog.showLoadingDialog("加载中……");

        RequestParams params = new RequestParams(Constants.MEETINGLEAVE_URL);
        params.addParameter("meetingId", model.getId());
        params.addParameter("id", spImp.getUser_id());
        params.addParameter("leaveReason", reason);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Loger.e("result", s);
                // The response body is only logged; any response that reaches onSuccess shows the
                // submitted toast.
                ToastUtil.showToast("提交成功！");
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Failure is reported with a toast, and onFinished still closes the dialog.
                Toast.makeText(mContext, "数据访问异常,请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }
        });
    }

    /**
     * 定时器
     */
    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {    // 计时完毕时触发
            finish();
        }
    }

    @Override
    public void onGranted() {

    }

    @Override
    public void onDenied(List<String> deniedPermissions) {
        ToastUtil.showToast("拒绝授权无法使用该功能，请到设置中开启权限！");
        // A 2000 ms countdown with 1000 ms ticks closes the screen about two seconds after the
        // denial toast.
        MyCountDownTimer timer = new MyCountDownTimer(2000, 1000);
        timer.start();
    }
}
