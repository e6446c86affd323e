/*
 * Fetches a teacher list from a fixed URL, shows it in a list, and opens a detail screen for a
 * tapped entry. getShow shows a loading view and issues an asynchronous GET through xUtils. It
 * then parses the JSON array with Gson into teaList and binds a new adapter, and onFinished hides
 * the loading view. Tapping a row turns that element of teaList back into JSON and passes it in
 * the "TeacherXiangQing" extra, so the tap handler and the adapter read the same list.
 */
package com.zenmevel.apple.nongda.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.adapter.ShowTeacherAdapter;
import com.zenmevel.apple.nongda.custem.Loger;
import com.zenmevel.apple.nongda.dialog.LoadingView;
import com.zenmevel.apple.nongda.info.Constants;
import com.zenmevel.apple.nongda.model.ShowTeacherModel;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ShowTeacherActivity extends AppCompatActivity {

    private Context context;
    private ImageView back_imageview;
    private TextView title_textview;
    private ListView teacher;

    private ShowTeacherAdapter dataAdapter;
    /**
     * Replaced whole in onSuccess. The item click handler indexes this field, so positions match
     * the adapter built from the same list.
     */
    private List<ShowTeacherModel> teaList;
    private Gson gson;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_teacher);
        context = this;
        ImmersionBar.with(this).init();
        gson = new Gson();
        // xUtils view injection; the views below are still looked up by hand with findViewById.
        x.view().inject(this);
        teacher = (ListView) findViewById(R.id.teacher);
        title_textview = (TextView) findViewById(R.id.title_textview);
        back_imageview = (ImageView) findViewById(R.id.back_imageview);

        title_textview.setText("教师风采");
        teaList = new ArrayList<ShowTeacherModel>();
        getShow();

        onClick();
    }

    private void getShow() {
        LoadingView.show(context,"加载中");
        RequestParams params = new RequestParams(Constants.SHOWTEACHER_URL);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Loger.e("result",result);
                // TypeToken keeps the generic element type at runtime, so Gson builds
                // ShowTeacherModel objects rather than generic maps.
                teaList = gson.fromJson(result,new TypeToken<List<ShowTeacherModel>>(){}.getType());
                dataAdapter = new ShowTeacherAdapter(context,teaList);
                teacher.setAdapter(dataAdapter);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("ex",ex.toString());
                // Dismissed here as well as in onFinished, which xUtils calls after a success, an
                // error or a cancel.
                LoadingView.dismiss(context);
                Toast.makeText(context,"查询老师失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                LoadingView.dismiss(context);
            }
        });
    }

    private void onClick() {
        back_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        teacher.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context,TeacherInfoActivity.class);
                // The teacher is passed as a JSON string, so the receiving screen has to parse it
                // back into the same model.
                intent.putExtra("TeacherXiangQing",gson.toJson(teaList.get(position)));
                startActivity(intent);
            }
        });
    }
}
