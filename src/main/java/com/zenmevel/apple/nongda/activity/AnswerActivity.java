/*
 * Shows a list of classes decoded from a JSON string passed in by the launching screen. When a
 * class is tapped, it opens OnlineAnswerActivity with that class's id as a string extra. onCreate
 * calls initView first, so the context, views and Gson instance exist before the title, back
 * button, adapter and item listener are set up.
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
import com.zenmevel.apple.nongda.model.GradeModel;

import java.util.ArrayList;
import java.util.List;

public class AnswerActivity extends AppCompatActivity {

    private Context mContext;
    private ListView classListView;
    private ClassesAdapter classAdapter;
    private LinearLayout back;
    private TextView title;
    private List<GradeModel> gradeList;
    private Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer);

        // Must run before anything below, because it assigns mContext, the views and gson, and all
        // of them are null until then.
        initView();

        ImmersionBar.with(this).init();
        title.setText("选择班级");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        gradeList = new ArrayList<>();
        String s = getIntent().getStringExtra("gradeList");
        // The JSON under "gradeList" is parsed through a TypeToken so Gson keeps the GradeModel
        // element type; the resulting list is the one both the adapter and the click handler read.
        gradeList = gson.fromJson(s, new TypeToken<List<GradeModel>>() {
        }.getType());
        classAdapter = new ClassesAdapter(mContext, gradeList);
        classListView.setAdapter(classAdapter);
        classAdapter.notifyDataSetChanged();//更新
        classListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The row position indexes the same list the adapter was built from, so tapping
                // row 2 reads gradeList.get(2), and its id is sent as a String under the key "Id".
                String id = String.valueOf(gradeList.get(i).getId());
                Intent intent = new Intent(mContext, OnlineAnswerActivity.class);
                intent.putExtra("Id", id);
                startActivity(intent);
            }
        });
    }

    private void initView() {
        mContext = this;
        classListView = (ListView) this.findViewById(R.id.classlistview);
        back = (LinearLayout) this.findViewById(R.id.back_linearlayout);
        title = (TextView) this.findViewById(R.id.title_textview);
        gson = new Gson();
    }
}
