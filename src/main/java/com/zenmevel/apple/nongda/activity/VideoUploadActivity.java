/*
 * Collects a video, a name, an introduction and, for teachers, a sports class, then posts them
 * together as one multipart request. The video comes either from a recorder activity or from the
 * system content picker, and both are launched only after a runtime permission request.
 * onActivityResult keeps the chosen path in videoPath only when the file's rounded size is at most
 * MAX_LENGTH megabytes, and submit refuses to go on while videoPath is empty. Teachers pick their
 * class from a list fetched from the server, and that list's item listener writes sportsClassId;
 * students send the class id stored in SpImp instead. A tap outside a focused text field hides the
 * soft keyboard.
 */
package com.zenmevel.apple.nongda.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dalong.recordlib.RecordVideoActivity;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.custem.ContentAdapter;
import com.zenmevel.apple.nongda.custem.ContentItemListener;
import com.zenmevel.apple.nongda.custem.Loger;
import com.zenmevel.apple.nongda.dialog.ActionSheetDialog;
import com.zenmevel.apple.nongda.dialog.ListDialog;
import com.zenmevel.apple.nongda.dialog.YesNoDialog;
import com.zenmevel.apple.nongda.info.Constants;
import com.zenmevel.apple.nongda.model.ClassModel;
import com.zenmevel.apple.nongda.sp.SpImp;
import com.zenmevel.apple.nongda.utils.FileUtil;
import com.zenmevel.apple.nongda.utils.StringUtils;
import com.zenmevel.apple.nongda.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.http.body.MultipartBody;
import org.xutils.x;

/**
 * 视频上传页面
 */

public class VideoUploadActivity extends AppCompatActivity implements View.OnClickListener {

    private Context mContext;
    /**
     * Must be present in the intent, because initView, onClick and uploadVideo all call equals on
     * it.
     */
    private String identity;// 1代表老师  2代表学生
    //==========控件相关==========
    private LinearLayout ll_back, ll_eqvideo, ll_eqsport;
    private TextView tv_title, tv_submit, tv_ts, tv_sportname;
    private EditText et_name, et_remarks;
    private ImageView iv_videoimage;
    private SpImp spImp;
    private Gson gson;
    //==========数据相关==========
    private String name, videoPath = "", remarks;
    private File videoFile;
    /**
     * 0 means no class has been chosen yet; only the class list's item listener changes it.
     */
    private int sportsClassId = 0;
    /**
     * sportsList and sportNameList are built in the same order by getSportClass, so one list
     * position refers to the same class in both.
     */
    private List<ClassModel> sportsList;
    private List<String> sportNameList;
    private ListDialog listDialog;
    private ContentAdapter sportContentAdapter;
    private ContentItemListener sportContentItemListener;
    /**
     * Recordings are saved in this directory under external storage, which initView creates if it
     * does not exist.
     */
    private File path;

    /**
     * These are request codes for startActivityForResult; TAKE_DATA is also the result code that
     * onActivityResult expects back from the recorder.
     */
    public static final int TAKE_DATA = 1000;//拍摄
    public static final int EQUALS_DATA = 1001;//相册
    /**
     * Compared with the rounded megabyte value from getFileSize, so a file is rejected only when
     * it rounds to more than 60.0.
     */
    public static final int MAX_LENGTH = 60;//最大60MB

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoupload);
        mContext = this;
        ImmersionBar.with(this).init();
        spImp = new SpImp(mContext);
        gson = new Gson();

        identity = getIntent().getStringExtra("identity");

        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        ll_back = (LinearLayout) findViewById(R.id.back_linearlayout);
        tv_title = (TextView) findViewById(R.id.title_textview);
        tv_submit = (TextView) findViewById(R.id.decide_textview);
        et_name = (EditText) findViewById(R.id.et_name);
        ll_eqvideo = (LinearLayout) findViewById(R.id.ll_eqvideo);
        tv_ts = (TextView) findViewById(R.id.tv_ts);
        iv_videoimage = (ImageView) findViewById(R.id.iv_videoimage);
        ll_eqsport = (LinearLayout) findViewById(R.id.ll_eqsport);
        tv_sportname = (TextView) findViewById(R.id.tv_sportname);
        et_remarks = (EditText) findViewById(R.id.et_remarks);

        tv_title.setText("视频上传");
        tv_submit.setText("提交");
        tv_submit.setVisibility(View.VISIBLE);
        tv_ts.setVisibility(View.GONE);

        // Only teachers see the class picker; students upload to the class id stored in SpImp.
        if (identity.equals("1")) {
            ll_eqsport.setVisibility(View.VISIBLE);
        } else {
            ll_eqsport.setVisibility(View.GONE);
        }

        ll_back.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        ll_eqvideo.setOnClickListener(this);
        ll_eqsport.setOnClickListener(this);

        // The listener gets the tapped position, shows that entry's label, stores the matching
        // class id from sportsList and closes the dialog. It relies on both lists being built
        // together, so it runs only after a non-empty class reply.
        sportContentItemListener = new ContentItemListener() {
            @Override
            public void onItemClick(View v, int position) {
                tv_sportname.setText(sportNameList.get(position));
                sportsClassId = sportsList.get(position).getSportClassId();
                listDialog.dismiss();
            }
        };

        // The recorder is given a path inside this directory, so the directory must exist before
        // recording starts.
        path = new File(Environment.getExternalStorageDirectory(), "nongda/upload");
        if (!path.exists()) path.mkdirs();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_linearlayout:
                finish();
                break;
            case R.id.decide_textview:

                Loger.e("=======");

                // The checks run in order: name, then video, then class (teachers only), then
                // introduction. The first one that fails shows a toast and stops, and the confirm
                // dialog appears only after all of them pass.
                name = et_name.getText().toString().trim();
                remarks = et_remarks.getText().toString().trim();

                if (StringUtils.isEmpty(name)) {
                    ToastUtil.showToast("请输入视频名称！");
                    return;
                }

                // videoPath is "" until a video within the size limit is chosen.
                if (videoPath.equals("")) {
                    ToastUtil.showToast("请选择要上传的视频！");
                    return;
                }

                if (identity.equals("1")) {
                    if (sportsClassId == 0) {
                        ToastUtil.showToast("请选择体育班！");
                        return;
                    }
                }

                if (StringUtils.isEmpty(remarks)) {
                    ToastUtil.showToast("请输入视频简介！");
                    return;
                }

                // The upload starts only when the user confirms with yes; choosing no just closes
                // the dialog and keeps the form as it is.
                final YesNoDialog yesNoDialog = new YesNoDialog(mContext);
                yesNoDialog.setTitle("提示");
                yesNoDialog.setMessage("是否上传该视频?");
                yesNoDialog.setYesOnclickListener("确定", new YesNoDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        yesNoDialog.dismiss();

                        uploadVideo();
                    }
                });
                yesNoDialog.setNoOnclickListener("取消", new YesNoDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        yesNoDialog.dismiss();
                    }
                });
                yesNoDialog.show();


                break;
            case R.id.ll_eqvideo:
                // The two sheet items lead to initPermissions with 1 for recording and 2 for
                // picking from the gallery; the sheet cannot be closed with back, but a tap
                // outside it closes it.
                ActionSheetDialog dialog = new ActionSheetDialog(mContext).builder();
                dialog.setTitle("请选择操作").setCancelable(false).setCanceledOnTouchOutside(true);
                dialog.addSheetItem("拍摄", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        initPermissions(1);
                    }
                }).addSheetItem("从相册上传", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        initPermissions(2);
                    }
                }).show();
                break;
            case R.id.ll_eqsport:
                getSportClass();
                break;
        }
    }

    /**
     * 网络请求视频上传
     */
    private void uploadVideo() {
        // Builds the multipart body from the file at videoPath and the form values read at submit,
        // then posts it to UPLOADVIDEO.
        videoFile = new File(videoPath);
        final ProgressDialog progressDialog = new ProgressDialog(mContext);

        RequestParams params = new RequestParams(Constants.UPLOADVIDEO);
        List<KeyValue> list = new ArrayList<>();
        list.add(new KeyValue("file", videoFile));
        list.add(new KeyValue("FileName", name));
        list.add(new KeyValue("userId", spImp.getUser_id()));
        // A teacher sends the class chosen in the picker; anyone else sends the class id saved in
        // SpImp.
        if (identity.equals("1")) {
            list.add(new KeyValue("sportsClassId", sportsClassId));
        } else {
            list.add(new KeyValue("sportsClassId", spImp.getSportsClassId()));
        }
        list.add(new KeyValue("identity", identity));
        list.add(new KeyValue("introduction", remarks));
        // Text parts are encoded as UTF-8, so names and introductions in Chinese reach the server
        // intact.
        MultipartBody body = new MultipartBody(list, "UTF-8");
        params.setRequestBody(body);
        params.setMultipart(true);

        // The progress dialog is created here but shown only once the first progress report
        // arrives, so a request that fails early never shows it.
        x.http().post(params, new Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("result", result);
                progressDialog.dismiss();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("输出", ex.toString());
                Toast.makeText(mContext, "服务器异常请稍后重试!", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            // Runs after success, error and cancel alike, so the page closes in every case,
            // including after the error toast.
            @Override
            public void onFinished() {
                finish();
            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            // Each progress report sets the style, shows the dialog and updates the maximum and
            // the current value. Both sizes are cast to int, which holds here because the file is
            // capped at about 60 MB.
            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                //设置ProgressDialog的进度条风格
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                //设置ProgressDialog的消息
                progressDialog.setMessage("亲，正在上传中。。。");
                //显示ProgressDialog
                progressDialog.show();
                //设置进度的最大值
                progressDialog.setMax((int) total);
                //设置当前进度
                progressDialog.setProgress((int) current);
            }
        });
    }

    /**
     * 显示体育班选择列表
     */
    private void showListDialog() {
        // The class list opens as a full-width sheet at the bottom of the screen, with the content
        // behind it dimmed by half.
        listDialog = new ListDialog(mContext, R.style.MyDialog, "请选择体育班", sportContentAdapter);
        listDialog.setCancelable(true);
        Window window = listDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;    //设置宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;//设置高度
        lp.dimAmount = 0.5f;                                 //黑暗度
        lp.alpha = 1.0f;                                     //透明度
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(lp);
        listDialog.show();
    }

    /**
     * 获取体育班
     */
    private void getSportClass() {
        // Asks for the classes of the logged-in teacher, using the user id from SpImp.
        RequestParams params = new RequestParams(Constants.GETCLASSES_URL);
        params.addParameter("teacherId", spImp.getUser_id());
        params.addParameter("itemId", 1001);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Loger.e("result", result);

                // Only a body that is exactly "[]" counts as empty; any other body is parsed as a
                // list of ClassModel.
                if ("[]".equals(result)) {
                    ToastUtil.showToast("暂无数据！");
                } else {
                    sportsList = new ArrayList<>();
                    sportNameList = new ArrayList<>();
                    sportsList = gson.fromJson(result, new TypeToken<List<ClassModel>>() {
                    }.getType());
                    for (int i = 0; i < sportsList.size(); i++) {
                        // Each label is name, " - ", then date and start time with no space
                        // between them; for example, class A on Mon at 08:00 gives "A - Mon08:00".
                        sportNameList.add(sportsList.get(i).getSportClassName() + " - " + sportsList.get(i).getClassDate() + sportsList.get(i).getStartTime());
                    }
                    // The adapter is rebuilt only on a non-empty reply; otherwise the field keeps
                    // whatever it held before.
                    sportContentAdapter = new ContentAdapter(mContext, sportNameList, sportContentItemListener);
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
                // onFinished runs after success, error and cancel alike, so the dialog opens in
                // every case, using the adapter field as it stands at that moment.
                showListDialog();
            }
        });

    }

    /**
     * 申请权限后拍摄或从相册选择视频
     */
    private void initPermissions(final int status) {
        // All four permissions are requested together, and the video step starts only if every one
        // is granted.
        String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};

        PermissionsUtil.requestPermission(mContext, new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permission) {

                // status 1 opens the recorder; any other value opens the picker.
                if (status == 1) {
                    // Every recording uses the same file name, so a new recording replaces the
                    // previous one. videoPath is set only when the recorder hands a video back.
                    Intent intent = new Intent(mContext, RecordVideoActivity.class);
                    intent.putExtra("video_path", path.getAbsolutePath() + File.separator + "video.mp4");
                    startActivityForResult(intent, TAKE_DATA);
                } else {
                    // 获取视频
                    Intent intent = new Intent();
                    // The picker accepts any video type and returns a content Uri, which
                    // onActivityResult turns into a file path.
                    intent.setType("video/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(intent, EQUALS_DATA);
                }

            }

            @Override
            public void permissionDenied(@NonNull String[] permission) {
                ToastUtil.showToast("用户拒绝了访问摄像头");
            }
        }, permissions);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TAKE_DATA:
                // The recorder's result is accepted only with result code TAKE_DATA. With any
                // other code, the switch falls through into the EQUALS_DATA case, which acts only
                // on RESULT_OK.
                if (resultCode == TAKE_DATA) {
                    try {
                        // 获取视频路径
                        videoPath = data.getStringExtra("TAKE_VIDEO_PATH");
                        long filesize = FileUtil.getFileSize(new File(videoPath));
                        Loger.e(getFileSize(filesize) + "====");
                        // An oversized file clears videoPath back to "", so submit keeps asking
                        // for a video, and the earlier thumbnail and hint are left as they were.
                        if (getFileSize(filesize) > MAX_LENGTH) {
                            ToastUtil.showToast("大小超出限制，最大" + MAX_LENGTH + "MB");
                            videoPath = "";
                            return;
                        }
                        // The hint and a Glide thumbnail built from the local file appear only
                        // after the size check passes.
                        tv_ts.setVisibility(View.VISIBLE);
                        Glide.with(mContext).load(Uri.fromFile(new File(videoPath)))
                                .into(iv_videoimage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                // 其他结果码继续按相册结果处理
            case EQUALS_DATA:
                if (resultCode == RESULT_OK) {
                    try {
                        Uri uri = data.getData();
                        // FileUtil.getPath turns the picker's content Uri into a file path, so the
                        // size check and the upload can open it as a File.
                        videoPath = FileUtil.getPath(mContext, uri);
                        long filesize = FileUtil.getFileSize(new File(videoPath));
                        Loger.e(getFileSize(filesize) + "====");
                        if (getFileSize(filesize) > MAX_LENGTH) {
                            ToastUtil.showToast("大小超出限制，最大" + MAX_LENGTH + "MB");
                            videoPath = "";
                            return;
                        }
                        tv_ts.setVisibility(View.VISIBLE);
                        Glide.with(mContext).load(Uri.fromFile(new File(videoPath)))
                                .into(iv_videoimage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }


    }

    /**
     * 把byte转化成MB
     */
    public static double getFileSize(long fileS) {
        String fileSizeString = "";
        if (fileS > 0) {
            float temp = (float) fileS / 1024 / 1024;
            String pattern;
            if (temp > 100) {
                pattern = "%.0f";
            } else {
                pattern = "%.1f";
            }
            fileSizeString = String.format(pattern, temp);
            return Double.parseDouble(fileSizeString);
        } else {
            return 0;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its
     * on-screen rectangle; a null or non-text focus returns false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The comparisons are strict, so a touch exactly on an edge counts as outside and
            // hides the keyboard.
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

}
