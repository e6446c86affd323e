/*
 * Shows a web page inside the app under a fixed title, taking the page address from the launching
 * Intent's "url" extra. onCreate sets the layout, applies ImmersionBar status-bar styling and then
 * calls initView, which has to come after setContentView because it looks up views in that layout.
 * initView sets up the WebView, starts the load and attaches two web clients that report page
 * starts and load progress to a SlowlyProgressBar built around the layout's ProgressBar. Tapping
 * the back row finishes the activity.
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
 * Description:代表队荣誉
 */
public class DelegationHonorActivity extends AppCompatActivity {

    private WebView wb_delegationhonor;

    private LinearLayout back_linearlayout;
    private TextView title_textview;

    private Context mContext;
    private SlowlyProgressBar slowlyProgressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delegationhonor);
        mContext = this;
        ImmersionBar.with(this).init();
        initView();
    }

    private void initView() {
        // Built before either web client is attached, because both clients call into it from their
        // callbacks.
        slowlyProgressBar=new SlowlyProgressBar((ProgressBar) findViewById(R.id.ProgressBar));
        wb_delegationhonor=(WebView)findViewById(R.id.wb_delegationhonor);
        back_linearlayout=(LinearLayout)findViewById(R.id.back_linearlayout);
        title_textview=(TextView)findViewById(R.id.title_textview);
        title_textview.setText("代表队成绩");
        Intent intent=getIntent();
        WebSettings webSettings = wb_delegationhonor.getSettings();
        // A wide viewport with overview mode lays the page out at its own declared width and then
        // scales it down so that whole width fits the screen; zoom support lets the user change
        // that scale afterwards.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptEnabled(true);
        // The address comes only from the caller's "url" extra; this screen adds nothing to it.
        wb_delegationhonor.loadUrl(intent.getStringExtra("url"));

        back_linearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        wb_delegationhonor.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Passes each progress value, from 0 to 100, straight to the progress bar wrapper.
                slowlyProgressBar.onProgressChange(newProgress);
            }
        });
        wb_delegationhonor.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Loads each followed link in this same WebView and returns true to mark it
                // handled, so navigation stays inside this activity instead of going to another
                // app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                // Runs at the start of every page load, including links followed above, so the bar
                // restarts before that load's progress values arrive.
                slowlyProgressBar.onProgressStart();
            }
        });
    }
}
