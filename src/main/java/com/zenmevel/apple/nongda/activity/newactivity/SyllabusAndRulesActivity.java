/*
 * Shows a two-choice menu that leads either to SyllabusActivity or to RulesActivity. onCreate
 * inflates the layout, binds the back button and the two text entries, then registers this
 * activity as their shared click listener. onClick switches on the view id to finish or to start
 * the chosen screen.
 */
package com.zenmevel.apple.nongda.activity.newactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.base.BaseActivity;

public class SyllabusAndRulesActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back_imageview;               //返回键
    private TextView title_textview;                //标题
    private TextView syllabus_textview;
    private TextView rules_textview;
    private Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_syllabusandrules);
        mContext = this;
        this.findViewById();
        this.setListener();

    }

    /**
     * Private no-argument overload. The int-id calls inside resolve to Activity.findViewById(int)
     * and need setContentView to have run first.
     */
    private void findViewById() {
        back_imageview = (ImageView) findViewById(R.id.back_imageview);
        title_textview = (TextView) findViewById(R.id.title_textview);
        syllabus_textview = (TextView) findViewById(R.id.syllabus_textview);
        rules_textview = (TextView) findViewById(R.id.rules_textview);
    }

    private void setListener() {
        back_imageview.setOnClickListener(this);
        syllabus_textview.setOnClickListener(this);
        rules_textview.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_imageview:           //返回键
                finish();
                break;
            case R.id.syllabus_textview:
                // Plain Intent with no extras; SyllabusActivity supplies all the titles and
                // addresses itself.
                startActivity(new Intent(mContext, SyllabusActivity.class));
                break;
            case R.id.rules_textview:
                startActivity(new Intent(mContext, RulesActivity.class));
                break;
            default:
                break;
        }
    }
}
