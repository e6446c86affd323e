/*
 * Shows one team's details and runs its location-based sign-in, with one screen for the captain
 * and another for members. The team arrives as JSON in the intent, and the captain view is chosen
 * when the team's captain name equals the stored user name. Each location fix writes into
 * location_textview, and that view's text watcher decides what happens next. After a "relocate"
 * tap it only confirms the fix. Otherwise the captain posts the coordinates to open sign-in, and a
 * member fetches the allowed range, checks it and posts the sign-in. Coordinates, sign-in status,
 * leave text and the user number are fields shared across these asynchronous callbacks.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.google.gson.reflect.TypeToken;
import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.base.BaseActivity;
import com.zenmevel.apple.nongda.custem.Loger;
import com.zenmevel.apple.nongda.dialog.EditDialog;
import com.zenmevel.apple.nongda.dialog.LoadingDialog;
import com.zenmevel.apple.nongda.dialog.WarnDialog;
import com.zenmevel.apple.nongda.info.Constants;
import com.zenmevel.apple.nongda.listener.CheckPermissionsListener;
import com.zenmevel.apple.nongda.model.StaffModel;
import com.zenmevel.apple.nongda.model.StaffRangeModel;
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

public class StaffActivity extends BaseActivity implements View.OnClickListener, CheckPermissionsListener{

    private LinearLayout back_linearlayout;
    private TextView title_textview, decide_textview, stats_textview, classname_textview, teachername_textview, classnum_textview, classtime_textview;
    private LinearLayout master_view, member_view;
    private TextView open_location_textview, kpi_textview, ask_leave_textview, punch_textview;
    private Context mContext;
    private SpImp spImp;
    private LoadingDialog loadingDialog;
    private WarnDialog warnDialog;
    private LocationService locationService;
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = new AMapLocationClientOption();
    /**
     * Metres per degree, used in getCoordinate to turn the server's range in metres into a degree
     * offset.
     */
    private double unit = 111300;//1度
    private double latitude;//纬度
    private double longitude;//经度
    /**
     * Raw team JSON from the intent, parsed into model in initData.
     */
    private String data = "";
    private StaffModel model;
    /**
     * User number sent with each sign-in: the student number, or the card number when that is
     * empty; openLocation switches it to the card number before the captain's own sign-in.
     */
    private String number ;
    /**
     * Sent to the sign-in endpoint: 1 for a punch-in, 0 for a leave request.
     */
    private int signinstatus;
    /**
     * Leave reason from the last leave dialog; sign() sends whatever value it holds.
     */
    private String leavetext = "";
    /**
     * True when the current user is the team captain; decides whether a location fix opens sign-in
     * or checks the member's range.
     */
    private boolean isMaster = false;
    /**
     * Set by the "relocate" button so the next location fix only confirms success instead of
     * submitting anything; cleared by the watcher or by a failed fix.
     */
    private boolean isStatus = false;
    /**
     * Acts as the hand-off point between the location callbacks and the submit logic, through its
     * text watcher.
     */
    private TextView location_textview;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff);
        initStatusBar();
        mContext = this;
        spImp = new SpImp(mContext);
        loadingDialog = new LoadingDialog(mContext, getResources().getIdentifier("MyDialogStyle", "style", getPackageName()));
        // On Android 6.0 and later, permissions are requested at runtime; the answer arrives in
        // onGranted or onDenied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) requestPermissions(StaffActivity.this, neededPermissions, StaffActivity.this);

        // If both stored numbers are empty, number stays null until openLocation sets it.
        if (!StringUtils.isEmpty(spImp.getStudentNo())){
            number = spImp.getStudentNo();
        }else if (!StringUtils.isEmpty(spImp.getCardNo())){
            number = spImp.getCardNo();
        }

        // Views must be bound before initData writes to them and before setListener attaches
        // handlers.
        findViewById();
        initData();
        setListener();
    }

    private void initData() {
        data = getIntent().getStringExtra("data");
        // Parses the team JSON; a missing "data" extra or a missing captain name would throw here
        // or on the next line.
        model = gson.fromJson(data, new TypeToken<StaffModel>(){}.getType());
        // Captain detection compares names, not ids.
        if (model.getCaptain().equals(spImp.getName())){
            isMaster = true;
            master_view.setVisibility(View.VISIBLE);
            member_view.setVisibility(View.GONE);
        }else {
            isMaster = false;
            master_view.setVisibility(View.GONE);
            member_view.setVisibility(View.VISIBLE);
        }
        // The open_location_textview label set here also acts as the toggle state that onClick
        // reads to choose between opening and closing sign-in.
        if ("yes".equals(model.getSignintype())){
            stats_textview.setText("定位签到已开启");
            open_location_textview.setText("关闭签到");
        }else{
            stats_textview.setText("定位签到未开启");
            open_location_textview.setText("开启签到");
        }
        classname_textview.setText(model.getName());
        teachername_textview.setText(model.getCaptain());
        classnum_textview.setText(model.getNumber() + "");
        classtime_textview.setText(model.getDate());
    }

    private void findViewById() {
        back_linearlayout = (LinearLayout) findViewById(R.id.back_linearlayout);
        title_textview = (TextView) findViewById(R.id.title_textview);
        decide_textview = (TextView) findViewById(R.id.decide_textview);
        classname_textview = (TextView) findViewById(R.id.classname_textview);
        teachername_textview = (TextView) findViewById(R.id.teachername_textview);
        classnum_textview = (TextView) findViewById(R.id.classnum_textview);
        classtime_textview = (TextView) findViewById(R.id.classtime_textview);
        stats_textview = (TextView) findViewById(R.id.stats_textview);
        master_view = (LinearLayout) findViewById(R.id.master_view);
        member_view = (LinearLayout) findViewById(R.id.member_view);
        open_location_textview = (TextView) findViewById(R.id.open_location_textview);
        kpi_textview = (TextView) findViewById(R.id.kpi_textview);
        punch_textview = (TextView) findViewById(R.id.punch_textview);
        ask_leave_textview = (TextView) findViewById(R.id.ask_leave_textview);
        location_textview = (TextView) findViewById(R.id.location_textview);
        // Reuses the header's right-hand button as "relocate".
        title_textview.setText("代表队详情");
        decide_textview.setText("重新定位");
        decide_textview.setVisibility(View.VISIBLE);
    }

    private void setListener() {
        back_linearlayout.setOnClickListener(this);
        decide_textview.setOnClickListener(this);
        open_location_textview.setOnClickListener(this);
        kpi_textview.setOnClickListener(this);
        punch_textview.setOnClickListener(this);
        ask_leave_textview.setOnClickListener(this);
        location_textview.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every text set, so each successful fix (written by locationListener or
                // the Baidu listener) comes through here; empty text is ignored.
                if (!StringUtils.isEmpty(location_textview.getText().toString().trim())){
                    ToastUtil.showToast(location_textview.getText().toString().trim());
                    // A relocate request only needs confirmation: the loading dialog shown by
                    // location() is closed here because nothing else will close it.
                    if (isStatus){
                        if (loadingDialog.isShowing()) loadingDialog.dismiss();
                        isStatus = false;
                        ToastUtil.showToast("定位成功");
                    }else{
                        if (isMaster){
                            // Captain: send the fresh coordinates to open sign-in; openLocation's
                            // onFinished closes the loading dialog.
                            openLocation();
                        }else{
                            // Member: fetch the captain's range and check the fix against it;
                            // getCoordinate or sign closes the dialog.
                            getCoordinate();
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_linearlayout:
                finish();
                break;
            case R.id.decide_textview:
                // Flags the fix as a plain refresh so the watcher does not submit anything.
                isStatus = true;
                location();
                break;
            // A leave request skips location entirely; it posts directly with status 0 once a
            // non-empty reason is given.
            case R.id.ask_leave_textview: //请假
                if ("yes".equals(model.getSignintype())){
                    signinstatus = 0;
                    final EditDialog dialog = new EditDialog(mContext);
                    dialog.builder()
                            .setMsg("请假原因！").setRemarkHint("请输入请假原因！")
                            .setCertain("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (!StringUtils.isEmpty(dialog.getRemark())){
                                        leavetext = dialog.getRemark();
                                        sign();
                                    }else{
                                        ToastUtil.showToast("请假理由不可为空！");
                                    }
                                }
                            }).setCancel("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
                }else{
                    ToastUtil.showToast("代表队队长未开启签到！");
                }
                break;
            case R.id.punch_textview: //打卡
                // A punch-in needs a fresh fix: location() → watcher → getCoordinate → sign with
                // status 1.
                if ("yes".equals(model.getSignintype())){
                    signinstatus = 1;
                    location();
                }else {
                    ToastUtil.showToast("代表队队长未开启签到！");
                }
                break;
            case R.id.kpi_textview:
                Intent intent = new Intent(mContext, StaffSignActivity.class);
                Loger.e(model.getCaptain());
                // Only the team id is passed to the sign-in record screen.
                intent.putExtra("delegationByDelegationId", model.getId());
                startActivity(intent);
                break;
            case R.id.open_location_textview:
                // The label text is the state: "开启签到" gets a fix and opens sign-in through the
                // watcher, "关闭签到" closes it; changing either string in initData or elsewhere
                // breaks this check.
                if (open_location_textview.getText().toString().equals("开启签到")){
                    location();
                }else if (open_location_textview.getText().toString().equals("关闭签到")){
                    closeTeamCheckIn();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 关闭签到
     */
    private void closeTeamCheckIn() {
        // Closes team sign-in on the server and, on success, resets both labels so the next tap
        // opens it again.
        loadingDialog.showLoadingDialog("正在关闭……");

        RequestParams params = new RequestParams("http://203.0.113.10:9090/nongda/andTeamInfo_CloseTeamCheckIn.action");

        params.addParameter("delegationByDelegationId",model.getId());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Loger.e("result", result);
                try {
                    JSONObject object = new JSONObject(result);
                    // The server reports success by putting "yes" in the "Error" field.
                    if (object.getString("Error").equals("yes")){
                        ToastUtil.showToast("关闭签到成功！");
                        stats_textview.setText("定位签到未开启");
                        open_location_textview.setText("开启签到");
                    }else {
                        ToastUtil.showToast("关闭签到失败，请重试！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(mContext, "提交失败,请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancel, so the loading dialog is always closed
                // here.
                if (loadingDialog.isShowing()) loadingDialog.dismiss();
            }
        });
    }

    /**
     * Finishes the activity when the countdown ends; the tick callback does nothing.
     */
    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            finish();
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

    @Override
    public void onGranted() {
    }

    @Override
    public void onDenied(List<String> permissions) {
        ToastUtil.showToast("拒绝授权无法使用该功能，请到设置中开启权限！");
        // 2000 ms total with 1000 ms ticks, so the screen closes about two seconds after the
        // denial message.
        new MyCountDownTimer(2000, 1000).start();
    }

    /**
     * 高德定位
     */
    private void location(){
        // Starts a single high-accuracy fix with address lookup; the result goes to
        // locationListener, which writes it into location_textview.
        loadingDialog.showLoadingDialog("请稍后……");
        // A new client and option are built on each call, so every request starts from the same
        // settings.
        locationClient = new AMapLocationClient(mContext);
        locationClient.setLocationListener(locationListener);
        locationOption = new AMapLocationClientOption();
        // 设置为高精度定位模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setOnceLocation(true);
        locationOption.setNeedAddress(true);
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    /**
     * 队员签到
     */

    private void sign(){
        // Posts the user number, team id, signinstatus and leavetext; callers set signinstatus
        // (and leavetext for leave) before calling.
        RequestParams params = new RequestParams(Constants.STAFFSIGNINYES_URL);
        params.addParameter("delegationByStuNo", number);
        params.addParameter("delegationByDelegationId", model.getId());
        params.addParameter("signinstatus", signinstatus);
        params.addParameter("leavetext", leavetext);
        x.http().post(params,new Callback.CommonCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Loger.e("ex", ex.toString());
            }

            @Override
            public void onFinished() {
                // Closes the loading dialog left open by the punch-in and open-sign-in paths.
                if (loadingDialog.isShowing()) loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(String s) {
                Loger.e(s.toString());
                try {
                    JSONObject object = new JSONObject(s);
                    String result = object.getString("Error");
                    // "qdyes" confirms a sign-in and "qjyes" a leave request; any other value is
                    // shown as a failure.
                    if ("qdyes".equals(result)){
                        ToastUtil.showToast("签到成功！");
                    }else if ("qjyes".equals(result)){
                        ToastUtil.showToast("请假完成！");
                    }else{
                        ToastUtil.showToast("请求失败，请联系管理员！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }
        });

    }

    /**
     * 开启定位签到
     */

    private void openLocation(){
        // Sends the captain's current fix as the team's sign-in centre, together with the team id
        // and the captain's user id.
        RequestParams params = new RequestParams(Constants.STAFFLOCATION_URL);
        params.addParameter("delegationByDelegationId",model.getId());
        params.addParameter("longitude", longitude);
        params.addParameter("latitude", latitude);
        params.addParameter("delegationByCaptainId", spImp.getUser_id());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Loger.e("result", result);
                try {
                    JSONObject object = new JSONObject(result);
                    if ("yes".equals(object.getString("Error"))){
                        ToastUtil.showToast("开启签到成功");
                        stats_textview.setText("定位签到已开启");
                        open_location_textview.setText("关闭签到");
                        // After opening sign-in, the captain is signed in too: status 1 with the
                        // card number.
                        signinstatus = 1;
                        number = spImp.getCardNo();
                        sign();
                    }else{
                        ToastUtil.showToast("开启签到失败，请稍后尝试！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(mContext, "数据访问异常,请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished() {
                if (loadingDialog.isShowing()) loadingDialog.dismiss();
            }
        });
    }


    /**
     * 获取范围
     */
    private void getCoordinate(){
        // Fetches the sign-in centre and range set by the team's captain and allows sign() only
        // inside a square around it.
        RequestParams params = new RequestParams(Constants.STAFFCOORDINATE_URL);
        params.addParameter("delegationByCaptainId", model.getCaptainid());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Loger.e("result", result);
                // "[]" means the captain has not opened sign-in; otherwise the brackets are
                // stripped so the single object can be parsed as a StaffRangeModel.
                if(!"[]".equals(result)){
                    result = result.replace("[", "").replace("]", "");
                    StaffRangeModel staffRangeModel = gson.fromJson(result, new TypeToken<StaffRangeModel>(){}.getType());
                    // Range in metres / 111300 gives the half-width in degrees, rounded up to 10
                    // places. Example: "500" → 500/111300 ≈ 0.0044923629829 → 0.0044923630.
                    BigDecimal decimal = new BigDecimal(Double.parseDouble(staffRangeModel.getFanwei())/unit).setScale(10, RoundingMode.UP);
                    Loger.e("unit", "" + decimal);

                    Loger.e("latitude" + latitude, (Double.parseDouble(staffRangeModel.getWeiDu()) - Double.parseDouble(""+decimal) +
                                    "|" + (Double.parseDouble(staffRangeModel.getWeiDu()) + Double.parseDouble("" + decimal))));
                    Loger.e("longitude" + longitude, (Double.parseDouble(staffRangeModel.getJingDu()) - Double.parseDouble(""+decimal) +
                            "|" + (Double.parseDouble(staffRangeModel.getJingDu()) + Double.parseDouble("" + decimal))));

                    // Strict bounds on both axes with the same degree offset. Example: with WeiDu
                    // 30.0 and offset 0.0044923630, a latitude of 30.004 passes and 30.005 fails.
                    if((latitude) > (Double.parseDouble(staffRangeModel.getWeiDu()) - Double.parseDouble(""+decimal))
                            && (latitude) < (Double.parseDouble(staffRangeModel.getWeiDu()) + Double.parseDouble(""+decimal))){
                        if ((longitude) > (Double.parseDouble(staffRangeModel.getJingDu()) - Double.parseDouble(""+decimal))
                                && (longitude) < (Double.parseDouble(staffRangeModel.getJingDu()) + Double.parseDouble("" + decimal))){
                            // In range: sign() posts and its onFinished closes the dialog, which
                            // is why this request's own onFinished is empty.
                            sign();
                        }else{
                            ToastUtil.showToast("不在可签到距离范围内！");
                            if (loadingDialog.isShowing()) loadingDialog.dismiss();
                        }
                    }else{
                        ToastUtil.showToast("不在可签到距离范围内！");
                        if (loadingDialog.isShowing()) loadingDialog.dismiss();
                    }
                }else{
                    ToastUtil.showToast("代表队队长未开启签到！");
                    if (loadingDialog.isShowing()) loadingDialog.dismiss();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(mContext, "数据访问异常,请稍后重试", Toast.LENGTH_SHORT).show();
                if (loadingDialog.isShowing()) loadingDialog.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Receives the result of location(); success stores the coordinates and hands off to the text
     * watcher, and failure ends the wait.
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (null != location) {
                if(location.getErrorCode() == AMapLocation.LOCATION_SUCCESS){
                    location.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                    location.getLatitude();//获取纬度
                    location.getLongitude();//获取经度
                    location.getAccuracy();//获取精度信息
                    location.getAddress();//地址，如果option中设置isNeedAddress为false，则没有此结果
                    location.getCountry();//国家信息
                    location.getProvince();//省信息
                    location.getCity();//城市信息
                    location.getDistrict();//城区信息
                    location.getStreet();//街道信息
                    location.getStreetNum();//街道门牌号信息
                    location.getCityCode();//城市编码
                    location.getAdCode();//地区编码
                    location.getAoiName();//获取当前定位点的AOI信息
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = new Date(location.getTime());
                    df.format(date);//定位时间
                    // These fields feed openLocation's request and getCoordinate's range check.
                    longitude = location.getLongitude();
                    latitude = location.getLatitude();
                    Loger.e(longitude + "经纬度");
                    Loger.e(latitude + "经纬度");
                    // Only the longitude is written; the text change itself triggers the watcher.
                    location_textview.setText(location.getLongitude() + "");
                }else {
                    //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                    Log.e("AmapError","location Error, ErrCode:"
                            + location.getErrorCode() + ", errInfo:"
                            + location.getErrorInfo());
                    // On failure the dialog is closed and the relocate flag cleared, so the next
                    // fix is handled as a normal submit.
                    if (loadingDialog.isShowing()) loadingDialog.dismiss();
                    isStatus = false;
                    ToastUtil.showToast("定位失败！");
                }
            }else{
                // A null result shows a message only; the loading dialog is left open.
                ToastUtil.showToast("定位失败！");
            }
        }
    };


    /***百度定位***/

    private void initLocation(){
        // Sets up the Baidu location service with its default options and mListener;
        // setLocationService must run after this, since it uses locationService.
        locationService = new LocationService(mContext);
        //注册监听
        locationService.registerListener(mListener);
        //提供系统参数匹配获取合适的locationClientOption
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
    }

    private void setLocationService(){
        // Shows the loading dialog and starts the Baidu service; the fix arrives in mListener.
        loadingDialog.showLoadingDialog("定位中……");
        locationService.start();
    }

    private BDAbstractLocationListener mListener = new BDAbstractLocationListener(){

        /**
         * 定位请求回调接口
         * @param bdLocation 定位结果
         */
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {

            int locType = bdLocation.getLocType();

            // Any result other than a server error is treated as a usable fix.
            if (bdLocation != null && bdLocation.getLocType() != BDLocation.TypeServerError){

                longitude = bdLocation.getLongitude();
                latitude = bdLocation.getLatitude();
                if (isMaster) {
                    // The captain goes through the watcher; a member skips it and goes straight to
                    // the range check.
                    location_textview.setText(longitude + "," + latitude);
                }else{
                    getCoordinate();
                }
                // Stopped after the first usable fix, so each start gives one submit.
                locationService.stop();
            }


        }

        /**
         * 热点连接信息回调
         */
        @Override
        public void onConnectHotSpotMessage(String message, int diagnosticType) {
            ToastUtil.showToast("定位失败");
        }


    };

    private void initStatusBar() {
        // Translucent status bars exist from KitKat on; on older versions nothing is changed.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)return;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

}
