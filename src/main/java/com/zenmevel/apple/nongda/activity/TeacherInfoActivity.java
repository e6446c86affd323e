/*
 * Shows one teacher's details from a JSON string passed in the launching Intent under
 * TeacherXiangQing; nothing is fetched from the network here. onCreate binds the views first, then
 * getTeacher parses the string and fills in the photo, name, course, score, award and
 * introduction.
 */
package com.zenmevel.apple.nongda.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.model.ShowTeacherModel;

public class TeacherInfoActivity extends AppCompatActivity {
    private ImageView teacherTouXiang,back_imageview;
    private TextView jiaoshi,kecheng,pingjia,jiangxiang,jieshao,title_textview;
    private Context context;
    private Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacherinfo);
        context=this;
        gson = new Gson();
        // This no-argument findViewById is the local helper that binds every view field; it must
        // run before the title and getTeacher touch them.
        findViewById();
        initStatusBar();
        title_textview.setText("教师详情");
        back_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getTeacher();
    }

    private void getTeacher() {
        String TeacherXiangQing=getIntent().getStringExtra("TeacherXiangQing");
        // Gson returns null for a null or empty string, so the extra must be present and non-empty
        // for the calls below.
        ShowTeacherModel model=gson.fromJson(TeacherXiangQing,new TypeToken<ShowTeacherModel>(){}.getType());
        // Glide shows the head image while the photo loads, and also if it fails to load.
        Glide.with(context).load(model.getTuPian())
                .placeholder(R.mipmap.head)
                .error(R.mipmap.head)
                .into(teacherTouXiang);
        // A score of "nul" is shown as 暂无; any other string is shown as it is.
        if (model.getScore().equals("nul")){
            pingjia.setText("暂无");
        }else {
            pingjia.setText(model.getScore());
        }
        // An empty award string is replaced by 没有奖项; equals is called on getJiangXiang's result,
        // so that value must not be null.
        if (model.getJiangXiang().equals("")){
            jiangxiang.setText("没有奖项");
        }else {
            jiangxiang.setText(model.getJiangXiang());
        }
        jiaoshi.setText(model.getName());
        kecheng.setText(model.getSportsClassName());
        jieshao.setText(model.getIntro());
    }

    /**
     * 查找布局
     */
    private void findViewById() {
        teacherTouXiang=(ImageView)findViewById(R.id.teacherTouXiang);
        jiaoshi=(TextView)findViewById(R.id.jiaoshi);
        kecheng=(TextView)findViewById(R.id.kecheng);
        pingjia=(TextView)findViewById(R.id.pingjia);
        jiangxiang=(TextView)findViewById(R.id.jiangxiang);
        jieshao=(TextView)findViewById(R.id.jieshao);
        title_textview=(TextView)findViewById(R.id.title_textview);
        back_imageview=(ImageView)findViewById(R.id.back_imageview);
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
