/*
 * Shows a teacher's records in one list view that switches between two sets. On open, and on the
 * first tab, it posts to the attendance endpoint with state 1 and fills the list with attendance
 * entries. On the second tab it posts the same request with state 0 and fills the list with
 * resignation entries. Both requests share the loading dialog, the count text view and the list
 * view, so whichever reply arrives last decides what is shown. init must run before any request
 * because it creates the Gson, the stored-user accessor, the dialog and the view references that
 * the callbacks use.
 */
package com.zenmevel.apple.nongda.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.adapter.TeacherAttendanceAdapter;
import com.zenmevel.apple.nongda.adapter.TeacherQuitAdapter;
import com.zenmevel.apple.nongda.custem.Loger;
import com.zenmevel.apple.nongda.dialog.LoadingDialog;
import com.zenmevel.apple.nongda.info.Constants;
import com.zenmevel.apple.nongda.model.TeacherAttendanceModel;
import com.zenmevel.apple.nongda.model.TeacherQuitModel;
import com.zenmevel.apple.nongda.sp.SpImp;
import com.zenmevel.apple.nongda.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class TeacherAttendanceActivity extends AppCompatActivity {
    private SpImp spImp;
    private Context context;
    private TeacherAttendanceAdapter teacherAttendanceAdapter;
    private TeacherQuitAdapter teacherQuitAdapter;
    /**
     * attendance shows the record count as N次 and quit shows the prefix label in front of it; both
     * are rewritten by whichever request last succeeded.
     */
    private TextView title_textview,attendanceTextView,QuitTextView,attendance,quit;
    private ListView attendancelistview;
    private ImageView back_imageview;
    private LoadingDialog loadingDialog;
    /**
     * Replaced by the freshly parsed list on each successful attendance load.
     */
    private List<TeacherAttendanceModel> TeacherAttendanceList=null;
    private List<TeacherQuitModel> TeacherQuitList=null;
    private Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_attendance);
        init();
        initStatusBar();
        OnClick();
        // Attendance is the default set on open; this call relies on everything init created.
        AttendanceShow();
    }

    /**
     * Requests the current teacher's attendance records (state 1) and shows the loading dialog
     * until the call ends. On success it sets the label to 考勤:, fills in the count and sets the
     * adapter.
     */
    private void AttendanceShow() {
        loadingDialog.showLoadingDialog("加载中……");
        RequestParams params = new RequestParams(Constants.ATTENDANCE_URL);
        // Only page 1 is requested, so the list holds whatever the server returns for that page.
        params.addParameter("pageNumber",1);
        params.addParameter("teacherid",spImp.getUser_id());
        params.addParameter("state",1);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException cex) {
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure the list and count keep whatever an earlier load put there.
                Toast.makeText(TeacherAttendanceActivity.this, "服务器错误", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onFinished() {
                // onFinished runs after success, error or cancel, so the dialog is closed in each
                // outcome; the check skips the dismiss when the dialog is already closed.
                if (loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
            @Override
            public void onSuccess(String result) {
                // The server signals "no records" with this exact body, and the list then empties.
                // Any other text is handed to Gson as a JSON array.
                quit.setText("考勤:");
                if ("{\"nul\":\"\"}".equals(result)){
                    ToastUtil.showToast("暂无数据！");
                    attendance.setText("0次");
                    attendancelistview.setAdapter(null);
                }else {
                    TeacherAttendanceList = new ArrayList<>();
                    // Gson turns the JSON array into model objects; for an array of three records
                    // the count reads 3次. A body that is neither the no-data marker nor a JSON
                    // array makes Gson throw inside this callback.
                    TeacherAttendanceList = gson.fromJson(result,new TypeToken<List<TeacherAttendanceModel>>(){}.getType());
                    attendance.setText(TeacherAttendanceList.size()+"次");
                    teacherAttendanceAdapter = new TeacherAttendanceAdapter(context,TeacherAttendanceList);
                    attendancelistview.setAdapter(teacherAttendanceAdapter);
                }
            }
        });
    }
    /**
     * Same request as AttendanceShow but with state 0, which selects resignation records. It
     * reuses the attendance count view and the list view and relabels the prefix to 离职:.
     */
    private void QuitShow() {
        loadingDialog.showLoadingDialog("加载中……");
        RequestParams params = new RequestParams(Constants.ATTENDANCE_URL);
        params.addParameter("pageNumber",1);
        params.addParameter("teacherid",spImp.getUser_id());
        params.addParameter("state",0);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException cex) {
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(TeacherAttendanceActivity.this, "服务器错误", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onFinished() {
                if (loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
            @Override
            public void onSuccess(String result) {
                Loger.e("result", result);
                if ("{\"nul\":\"\"}".equals(result)) {
                    ToastUtil.showToast("暂无数据！");
                    quit.setText("离职:");
                    attendance.setText("0次");
                    // Clearing the adapter removes rows left over from the attendance set, so the
                    // count 0次 and the empty list agree.
                    attendancelistview.setAdapter(null);
                } else {
                    TeacherQuitList = new ArrayList<>();
                    TeacherQuitList = gson.fromJson(result,new TypeToken<List<TeacherQuitModel>>(){}.getType());
                    quit.setText("离职:");
                    // The count is taken from the parsed resignation list, for example two records
                    // show 2次.
                    attendance.setText(TeacherQuitList.size()+"次");
                    teacherQuitAdapter=new TeacherQuitAdapter(context,TeacherQuitList);
                    attendancelistview.setAdapter(teacherQuitAdapter);
                }
            }
        });
    }

    private void init() {
        gson = new Gson();
        context=this;
        // The dialog style is looked up by name at runtime; getIdentifier returns 0 if no style
        // with that name exists.
        loadingDialog=new LoadingDialog(context, getResources().getIdentifier("MyDialogStyle", "style", getPackageName()));
        spImp = new SpImp(context);
        // Both lists start empty so the fields are non-null before any reply arrives.
        TeacherAttendanceList=new ArrayList<>();
        TeacherQuitList=new ArrayList<>();
        attendanceTextView=(TextView)findViewById(R.id.attendanceTextView);
        QuitTextView=(TextView)findViewById(R.id.QuitTextView);
        attendancelistview=(ListView)findViewById(R.id.attendancelistview);
        title_textview=(TextView)findViewById(R.id.title_textview);
        attendance=(TextView)findViewById(R.id.attendance);
        back_imageview=(ImageView)findViewById(R.id.back_imageview);
        quit=(TextView)findViewById(R.id.quit);
        title_textview.setText("考勤/离职信息");
    }
    /**
     * Wires the back arrow and the two tabs. Each tab starts its request first, then restyles
     * itself as selected (black on light gray) and the other tab as unselected (gray on white),
     * without waiting for the reply.
     */
    private void OnClick(){
        back_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        QuitTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuitShow();
                QuitTextView.setTextColor(Color.BLACK);
                QuitTextView.setBackgroundResource(R.color.lightgray);
                attendanceTextView.setTextColor(Color.GRAY);
                attendanceTextView.setBackgroundResource(R.color.white);
            }
        });
        attendanceTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AttendanceShow();
                attendanceTextView.setTextColor(Color.BLACK);
                attendanceTextView.setBackgroundResource(R.color.lightgray);
                QuitTextView.setTextColor(Color.GRAY);
                QuitTextView.setBackgroundResource(R.color.white);
            }
        });
    }
    //透明状态栏
    private void initStatusBar() {
        // FLAG_TRANSLUCENT_STATUS exists from API 19 (KitKat), so older devices keep the default
        // status bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
