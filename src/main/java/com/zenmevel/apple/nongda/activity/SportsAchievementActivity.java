/*
 * Shows a list of classes passed in as JSON, and opens the student list for the class that is
 * tapped. onCreate calls initView, which binds the views and also creates mContext and gson. It
 * then reads the "gradeList" extra, parses it with Gson into GradeModel items, and binds them
 * through ClassesAdapter. Tapping a row sends that class's id, as a string, to StudentListActivity
 * under the "Id" key.
 */
package com.zenmevel.apple.nongda.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.activity.newactivity.StudentListActivity;
import com.zenmevel.apple.nongda.adapter.ClassesAdapter;
import com.zenmevel.apple.nongda.custem.Loger;
import com.zenmevel.apple.nongda.model.GradeModel;

import java.util.ArrayList;
import java.util.List;

public class SportsAchievementActivity extends AppCompatActivity {

    private List<GradeModel> gradeList;
    private Context mContext;
    private ListView classListView;
    private ClassesAdapter classAdapter;
    private TextView title;
    private LinearLayout back;
    private Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sports_achievement);
        // initView must run first, because it sets mContext and gson, which the parsing and
        // adapter code below depend on.
        initView();
        initStatusBar();
        title.setText("选择班级");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SportsAchievementActivity.this.finish();
            }
        });

        // This empty list is replaced by the Gson result a few lines down.
        gradeList = new ArrayList<>();

        Intent intent = getIntent();
        // The caller must put a JSON array of grade objects under the "gradeList" key.
        String shuju = intent.getStringExtra("gradeList");
        Loger.e("shuju",shuju);
        // TypeToken carries the List<GradeModel> element type, which Gson cannot get from a plain
        // List class.
        gradeList = gson.fromJson(shuju, new TypeToken<List<GradeModel>>() {
        }.getType());

        classAdapter = new ClassesAdapter(mContext,gradeList);

        classListView.setAdapter(classAdapter);
        classAdapter.notifyDataSetChanged();

        classListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The numeric id is converted with String.valueOf, so an id of 7 is sent as "7";
                // the receiver must read it as a string extra.
                String Id = String.valueOf(gradeList.get(position).getId());
                Intent intent = new Intent(mContext, StudentListActivity.class);
                intent.putExtra("Id",Id);
                startActivity(intent);
            }
        });



    }



    private void initView() {
        mContext = this;
        classListView = (ListView) findViewById(R.id.classlistview);
        back = (LinearLayout) findViewById(R.id.back_linearlayout);
        title = (TextView) findViewById(R.id.title_textview);
        gson = new Gson();
    }

    private void initStatusBar() {
        // The translucent status bar is applied only from KitKat onward; earlier devices return
        // here unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        Window window = getWindow();
        // Translucent status bar
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
