/*
 * Class picker that receives a JSON list of GradeModel in the "gradeList" extra and shows it in a
 * list. A tap opens SignInRecordActivity with the class id as the "Id" string extra and a fixed
 * "itemId" of "1001". initView must run first because it creates the Context and the Gson used for
 * parsing.
 */
package com.zenmevel.apple.nongda.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.adapter.ClassesAdapter;
import com.zenmevel.apple.nongda.custem.Loger;
import com.zenmevel.apple.nongda.model.GradeModel;

import java.util.ArrayList;
import java.util.List;

public class SignInActivity extends AppCompatActivity {


    private LinearLayout back;
    private TextView title;
    private ListView classListView;
    private ClassesAdapter classAdapter;
    private Context mContext;
    private List<GradeModel> gradeList;
    private Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        // Sets mContext and gson, which the parsing and adapter steps below depend on; calling it
        // later would leave them null when they are used.
        initView();
        ImmersionBar.with(this).init();
        title.setText("选择班级");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        gradeList = new ArrayList<>();
        String gradeString = getIntent().getStringExtra("gradeList");
        Loger.e("gradeList",gradeString);
        // Replaces the empty list made above. The click handler indexes this parsed list, so
        // positions line up with the adapter rows.
        gradeList = gson.fromJson(gradeString, new TypeToken<List<GradeModel>>(){}.getType());
        classAdapter = new ClassesAdapter(mContext, gradeList);
        classListView.setAdapter(classAdapter);
        classAdapter.notifyDataSetChanged();
        classListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Appending an empty string turns the id into text, e.g. id 12 becomes "12",
                // matching the string extra the record screen reads with getStringExtra.
                String classid = gradeList.get(position).getId()+"";

                Intent intent = new Intent(mContext, SignInRecordActivity.class);
                intent.putExtra("Id",classid);
                intent.putExtra("itemId","1001");
                startActivity(intent);
            }
        });
    }

    private void initView() {
        mContext = this;
        gson = new Gson();
        classListView = (ListView) findViewById(R.id.classlistview);
        back = (LinearLayout) findViewById(R.id.back_linearlayout);
        title = (TextView) findViewById(R.id.title_textview);

    }
}
