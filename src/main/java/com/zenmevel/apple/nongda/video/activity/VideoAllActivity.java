/*
 * Shows three video tabs in one frame and opens the upload screen, all sharing one identity value
 * worked out once from the stored account status. The three fragments are built once in onCreate
 * with that value as an argument and swapped into R.id.video_framelayout on each tab tap; the home
 * tab is selected and shown at start.
 */
package com.zenmevel.apple.nongda.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.activity.VideoUploadActivity;
import com.zenmevel.apple.nongda.sp.SpImp;
import com.zenmevel.apple.nongda.video.fragment.HomeFragment;
import com.zenmevel.apple.nongda.video.fragment.MyFragment;
import com.zenmevel.apple.nongda.video.fragment.RankingFragment;

/**
 * 体育视频: tabs for all videos, the rankings and the user's own videos, and the upload button. Each tab gets
 * the argument "identity": "1" teacher, "2" student.
 */
public class VideoAllActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout back_linearlayout;
    private TextView title_textview, upload_textview;
    private RadioGroup bottom_radioGroup;
    private RadioButton home_radiobutton, ranking_radiobutton, my_radiobutton;
    private Fragment homeFragment, rankingFragment, myFragment;
    private String identity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_all);
        ImmersionBar.with(this).init();
        // Status "1" gives identity "2" and any other status gives "1"; for example a stored
        // status "3" yields "1".
        identity = new SpImp(this).getStatus().equals("1") ? "2" : "1";

        back_linearlayout = findViewById(R.id.back_linearlayout);
        title_textview = findViewById(R.id.title_textview);
        upload_textview = findViewById(R.id.upload_textview);
        bottom_radioGroup = findViewById(R.id.bottom_radioGroup);
        home_radiobutton = findViewById(R.id.home_radiobutton);
        ranking_radiobutton = findViewById(R.id.ranking_radiobutton);
        my_radiobutton = findViewById(R.id.my_radiobutton);
        title_textview.setText("体育视频");

        // Each fragment gets its arguments here, before any transaction adds it.
        homeFragment = withIdentity(new HomeFragment());
        rankingFragment = withIdentity(new RankingFragment());
        myFragment = withIdentity(new MyFragment());

        back_linearlayout.setOnClickListener(this);
        upload_textview.setOnClickListener(this);
        home_radiobutton.setOnClickListener(this);
        ranking_radiobutton.setOnClickListener(this);
        my_radiobutton.setOnClickListener(this);
        // Checking the home button keeps the selected tab in step with the fragment added next.
        bottom_radioGroup.check(R.id.home_radiobutton);
        addFragment(homeFragment);
    }

    private Fragment withIdentity(Fragment fragment) {
        Bundle bundle = new Bundle();
        bundle.putString("identity", identity);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void addFragment(Fragment fragment) {
        // replace removes whatever the frame holds; the same instance comes back on a later tap,
        // so its arguments stay while its view is built again.
        getSupportFragmentManager().beginTransaction().replace(R.id.video_framelayout, fragment).commit();
    }

    @Override
    public void onClick(View v) {
        // Tabs listen to clicks, not to check changes, so tapping the tab already shown replaces
        // its fragment with itself again.
        switch (v.getId()) {
            case R.id.back_linearlayout:
                finish();
                break;
            case R.id.upload_textview: // 上传视频
                Intent intent = new Intent(this, VideoUploadActivity.class);
                // The upload screen gets the same identity as the tabs.
                intent.putExtra("identity", identity);
                startActivity(intent);
                break;
            case R.id.home_radiobutton:
                addFragment(homeFragment);
                break;
            case R.id.ranking_radiobutton:
                addFragment(rankingFragment);
                break;
            case R.id.my_radiobutton:
                addFragment(myFragment);
                break;
        }
    }
}
