/*
 * Uses the teacher home layout as its content and only swaps the back button's image for the
 * art_track drawable; it loads no data and sets no listeners.
 */
package com.zenmevel.apple.nongda.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.zenmevel.apple.nongda.R;

public class StudentHomeActivity extends AppCompatActivity {

    private Context mContext;

    private ImageView back_imageview;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_home_teacher);

        mContext = this;

        back_imageview = (ImageView) findViewById(R.id.back_imageview);
        back_imageview.setImageResource(R.drawable.art_track);
    }
}
