// Stand-in for RecordVideoActivity of the recordlib video recorder (com.dalong.recordlib), which no
// registry serves. The camera recorder is not rebuilt: this screen hands back the video found at
// the "video_path" it is given, as the recorder does once it has recorded there, with result code
// 1000 and the path in "TAKE_VIDEO_PATH"; with no video there it is cancelled.
package com.dalong.recordlib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;

public class RecordVideoActivity extends Activity {
    public static final int TAKE_VIDEO_CODE = 1000;
    public static final String TAKE_VIDEO_PATH = "TAKE_VIDEO_PATH";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("video_path");
        if (path != null && new File(path).isFile()) {
            setResult(TAKE_VIDEO_CODE, new Intent().putExtra(TAKE_VIDEO_PATH, path));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
