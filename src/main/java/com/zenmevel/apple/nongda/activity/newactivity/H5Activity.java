/*
 * Generic in-app web page screen: the starting Intent supplies both the page address ("url") and
 * the header text ("title"). onCreate sets the layout, applies ImmersionBar styling and calls
 * initView, which depends on the views that setContentView inflated. initView configures and loads
 * the WebView, then attaches a Chrome client and a view client that forward load start and
 * progress to a SlowlyProgressBar. The back row finishes the activity.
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

/***
 * Description: h5活动页面
 */
public class H5Activity extends AppCompatActivity {
    private WebView wb_h5;

    private LinearLayout back_linearlayout;
    private TextView title_textview;

    private Context mContext;
    private SlowlyProgressBar slowlyProgressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5);
        mContext = this;
        ImmersionBar.with(this).init();
        initView();
    }

    private void initView() {
        // Read first because both the title and the address come from its extras.
        Intent intent=getIntent();
        slowlyProgressBar=new SlowlyProgressBar((ProgressBar) findViewById(R.id.ProgressBar));
        wb_h5=(WebView)findViewById(R.id.wb_h5);
        back_linearlayout=(LinearLayout)findViewById(R.id.back_linearlayout);
        title_textview=(TextView)findViewById(R.id.title_textview);
        // The header shows whatever "title" string the caller sent.
        title_textview.setText(intent.getStringExtra("title"));
        WebSettings webSettings = wb_h5.getSettings();
        // Wide viewport with overview mode fits the page's declared width to the screen; zoom
        // support lets the user enlarge it.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptEnabled(true);
        // The page address is the caller's "url" extra, loaded exactly as given.
        wb_h5.loadUrl(intent.getStringExtra("url"));

        back_linearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        wb_h5.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // Alerts get the standard WebChromeClient behaviour.
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress values from 0 to 100 go to the wrapper as they arrive.
                slowlyProgressBar.onProgressChange(newProgress);
            }
        });
        wb_h5.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Each followed link opens in this same WebView; returning true marks the load as
                // handled by the app, so no other app is asked to open it.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                // Fires at the start of each page load, including links followed above, so the bar
                // starts again for every navigation.
                slowlyProgressBar.onProgressStart();
            }
        });
    }
}
