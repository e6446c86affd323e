/*
 * Displays a web page in an in-app WebView under a fixed title, with the address supplied by the
 * starting Intent's "url" extra. onCreate inflates the layout, applies ImmersionBar styling and
 * then runs initView, which needs the views that setContentView created. initView enables
 * JavaScript and fit-to-screen scaling, then loads the page. A Chrome client and a view client
 * send load start and progress events to a SlowlyProgressBar, and the back row closes the screen.
 */
package com.zenmevel.apple.nongda.activity.newactivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.dialog.SlowlyProgressBar;

/**
 * Description:学生运动量
 */
public class ExerciseVolumeActivity extends AppCompatActivity {

    private WebView wb_exercisevolume;

    private LinearLayout back_linearlayout;
    private TextView title_textview;
    private Context mContext;
    private SlowlyProgressBar slowlyProgressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercisevolume);
        mContext = this;
        ImmersionBar.with(this).init();
        initView();
    }

    private void initView() {
        // Wraps the layout's ProgressBar; it must exist before the clients below can report to it.
        slowlyProgressBar=new SlowlyProgressBar((ProgressBar) findViewById(R.id.ProgressBar));
        wb_exercisevolume=(WebView)findViewById(R.id.wb_exercisevolume);
        back_linearlayout=(LinearLayout)findViewById(R.id.back_linearlayout);
        title_textview=(TextView)findViewById(R.id.title_textview);
        title_textview.setText("学生运动量");
        Intent intent=getIntent();
        WebSettings webSettings = wb_exercisevolume.getSettings();
        // These two settings together size the page to its declared viewport and then zoom out so
        // the full width is visible; setSupportZoom lets the user zoom back in.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptEnabled(true);
        // Whatever string the caller put under "url" is loaded as given.
        wb_exercisevolume.loadUrl(intent.getStringExtra("url"));

        back_linearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        wb_exercisevolume.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // Leaves JavaScript alerts to the default WebChromeClient handling.
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Each progress report from the WebView, 0 to 100, goes to the wrapper unchanged.
                slowlyProgressBar.onProgressChange(newProgress);
            }
        });
        wb_exercisevolume.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Keeps navigation in this WebView: the link is loaded here and true tells the
                // WebView the app has handled it.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                // Called once per page load, so each navigation resets the bar before new progress
                // arrives.
                slowlyProgressBar.onProgressStart();
            }
        });
    }
}
