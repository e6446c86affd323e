/*
 * Shows all students of one sport class for one fitness-test project and, when a student is
 * tapped, fetches and shows that student's result. onCreate reads the intent extras in Init and
 * maps the project title to a numeric test type, label and unit. StudentShow then loads the roster
 * by class id into the list. A row tap builds a fresh RecordDialog and calls showScore, which
 * posts the student number with the test type and fills the dialog with the returned achievement
 * plus the unit. Both requests share one loading dialog, shown before each call and closed in
 * onFinished.
 */
package com.zenmevel.apple.nongda.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.adapter.TeacherStudentAllAdapter;
import com.zenmevel.apple.nongda.custem.Loger;
import com.zenmevel.apple.nongda.dialog.LoadingDialog;
import com.zenmevel.apple.nongda.dialog.RecordDialog;
import com.zenmevel.apple.nongda.info.Constants;
import com.zenmevel.apple.nongda.model.TecaherClassModel;
import com.zenmevel.apple.nongda.sp.SpImp;
import com.zenmevel.apple.nongda.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 所有学生类
 */
public class StudentAllActivity extends AppCompatActivity {

    private ImageView back_imageview;
    private TextView title_textview;
    private ListView studentListView;
    private Gson gson;
    private Context context;
    /**
     * Starts empty and is replaced by the parsed roster; the adapter is built on this same list,
     * so a row position is a valid index here.
     */
    private List<TecaherClassModel> studentallList;
    private SpImp spImp;
    /**
     * Project title from the intent; it is both the screen title and the key that picks type,
     * content and unit in Init.
     */
    private String project = "";
    private LoadingDialog loadingDialog;
    private TeacherStudentAllAdapter studentAdapter;
    private RecordDialog dialog;
    private String classId;
    private int sportkindid;
    private String content = "";
    private String achievement = "";
    private String unit = "";
    /**
     * Test type sent to the grade query; it stays 0, with empty content and unit, when the title
     * matches none of the known projects.
     */
    private int type=0;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_all);
        // Init must run first: StudentShow needs the loading dialog, Gson and classId, and the
        // listeners need the views it finds.
        Init();
        initStatusBar();
        onClick();
        StudentShow();
        studentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            	
            	// Assigned before the request because showScore's success callback fills this
            	// field's dialog; a new one per tap keeps each student's values apart.
            	dialog = new RecordDialog(context);
                showScore(position);
            }
        });
    }

	/**
     * 获取所有学生
     */
    private void StudentShow() {
        loadingDialog.showLoadingDialog("加载中……");
        RequestParams requestParams = new RequestParams(Constants.GETSTUDENTLISTBYSPORTCLASSID_URL);
        requestParams.addParameter("id",classId);
        Loger.e("requestParams",gson.toJson(requestParams));
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
            	Loger.e("result",result);
            	// An empty JSON array only gets a toast; the list and adapter are left as they
            	// were, so nothing is shown and no row can be tapped.
            	if("[]".equals(result)) {
            		ToastUtil.showToast("暂无数据！");
            	}else {
            		// The parsed list replaces the field and a new adapter is set on it, so later
            		// taps read the same objects the rows show.
            		studentallList = gson.fromJson(result, new TypeToken<List<TecaherClassModel>>() {
                    }.getType());

                    studentAdapter = new TeacherStudentAllAdapter(context,studentallList);

                    studentListView.setAdapter(studentAdapter);
            	}
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(context, "服务器错误！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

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
     * 弹出对话框显示成绩
     *
     * @param position 学生的位置
     */
    private void showScore(final int position) {
    	loadingDialog.showLoadingDialog("加载中……");
    	RequestParams requestParams = new RequestParams(Constants.QUERYTHECERVIXGRADES_URL);
    	// The position comes straight from the tapped row and indexes the roster the adapter was
    	// built on.
    	requestParams.addParameter("studentNo",studentallList.get(position).getStudentNo());
    	requestParams.addParameter("type",type);
    	x.http().post(requestParams, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Toast.makeText(context, "服务器错误！", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinished() {
				if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
			}

			@Override
			public void onSuccess(String result) {
				Loger.e("result",result);
				try {
					JSONObject object = new JSONObject(result);
					
					// getString throws JSONException when the response has no "achievement" key,
					// so the dialog is skipped and only the stack trace is printed; onFinished
					// still closes the loading dialog.
					achievement = object.getString("achievement");
					
					// The score shown is the raw achievement text with the unit appended; for
					// example "3500" under 肺活量 becomes "3500毫升".
					dialog.builder().setMsg(project).setSubject(content).setScore(achievement+unit).setProject(project).setName(studentallList.get(position).getName())
							.seStudentno(studentallList.get(position).getStudentNo())
							.setCertain("确定", new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									
								}
							}).setCancel("取消", new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									
							}
					}).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
    	
    }

    private void Init() {
        context = this;
        loadingDialog = new LoadingDialog(context,getResources().getIdentifier("MyDialogStyle","style",getPackageName()));
        gson = new Gson();
        spImp = new SpImp(context);
        sportkindid = getIntent().getIntExtra("sportkindid",0);
        classId = getIntent().getStringExtra("classId");
        Loger.e("classId",classId);
        project = getIntent().getStringExtra("project");
        studentallList = new ArrayList<TecaherClassModel>();
        studentListView = (ListView) findViewById(R.id.studentListView);
        back_imageview = (ImageView) findViewById(R.id.back_imageview);
        title_textview = (TextView) findViewById(R.id.title_textview);
        title_textview.setText(project);
        //赋值体测类型
        if("身高测量".equals(project)) {
        	type = 1;
        	content = "身高(米)";
        	unit = "米";
        }else if("体重测量(kg)".equals(project)){
        	type = 11;
        	content = "体重(kg)";
        	unit = "kg"; 
        }else if("肺活量".equals(project)) {
        	type = 2;
        	content = "肺活量(毫升)";
        	unit = "毫升"; 
        }else if("立定跳远(cm)".equals(project)) {
        	type = 3;
        	content = "距离(cm)"; 
        	unit = "cm";
        }else if("引体向上".equals(project)) {
        	type = 8;
        	content = "次数";
        	unit = "次";    
        }else if("坐体前屈(cm)".equals(project)) {
        	type = 5;
        	content = "距离(cm)"; 
        	unit = "cm";    
        }else if("50米跑(秒)".equals(project)) {
        	type = 6;
        	content = "时间(秒)"; 
        	unit = "秒";    
        }else if("1000米跑".equals(project)) {
        	type = 7;
        	content = "时间(秒)"; 
        	unit = "秒";    
        }else if("引体向上加分".equals(project)) {
        	type = 9;
        	content = "分数"; 
        	unit = "分";    
        }else if("1000米跑加分".equals(project)) {
        	type = 10;
        	content = "分数"; 
        	unit = "分";    
        }else if("身高测量".equals(project)) {
        	type = 11;
        	content = "身高"; 
        	unit = "米";    
        }
        
    }

    private void onClick() {
        back_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initStatusBar() {
        // The translucent status flag only exists from KitKat on, so older versions keep the
        // default bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) return;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
