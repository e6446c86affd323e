/*
 * Lists the classes handed over by the previous screen and opens the assessment-items screen for
 * the class the user taps. The list arrives as a JSON string in the "gradeList" intent extra, and
 * Gson turns it into GradeModel objects. They are kept in gradeList so the click handler can map a
 * row position back to that item's id, which it passes on as the "Id" extra.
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
import com.zenmevel.apple.nongda.adapter.ClassesAdapter;
import com.zenmevel.apple.nongda.custem.Loger;
import com.zenmevel.apple.nongda.model.GradeModel;

import java.util.ArrayList;
import java.util.List;

public class SportsActivity extends AppCompatActivity {

    private Context mContext;
    private LinearLayout back;
    private ListView classListView;
    private ClassesAdapter classAdapter;
    private TextView title;
    private List<GradeModel> gradeList;
    private Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sports);
        // Must run before the extra is parsed, since it creates the Gson instance used below.
        initView();
        initStatusBar();
        title.setText("选择班级");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                //返回上一层
            }
        });
        gradeList = new ArrayList<>();
        String gradelist=getIntent().getStringExtra("gradeList");
        gradeList= gson.fromJson(gradelist,new TypeToken<List<GradeModel>>(){}.getType());
        // Logs the list serialized back to JSON, which shows what Gson actually parsed from the
        // extra.
        Loger.e("gradeList",gson.toJson(gradeList));
        classAdapter = new ClassesAdapter(mContext,gradeList);
        classListView.setAdapter(classAdapter);
        classAdapter.notifyDataSetChanged();
        classListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes gradeList directly because the adapter was built from this
                // same list; an id of 12 is sent as the string "12".
                String classId = String.valueOf(gradeList.get(position).getId());
                Intent intent = new Intent(mContext,SportsTestsActivity.class);
                intent.putExtra("Id",classId);
                startActivity(intent);
                //跳转到考核项目页面，并传递班级id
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

    /**
     * 设置状态栏
     */
    private void initStatusBar() {
        // Below API 19 the translucent-status flag does not exist, so the method leaves the window
        // untouched.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
