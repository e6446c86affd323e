/*
 * Displays a web page inside a WebView, taking the address from the "url" intent extra and driving
 * a SlowlyProgressBar from the page's loading events. initView configures the WebView settings
 * before calling loadUrl, then attaches the chrome and view clients. onPageStarted starts the bar
 * and onProgressChanged feeds it each progress value.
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

public class SchoolCalendarActivity extends AppCompatActivity {

    private WebView wb_schoolcalendar;
    private SlowlyProgressBar slowlyProgressBar;
    private LinearLayout back_linearlayout;
    private TextView title_textview;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schoolcalendar);
        mContext = this;
        ImmersionBar.with(this).init();
        initView();
    }

    private void initView() {
        slowlyProgressBar = new SlowlyProgressBar((ProgressBar) findViewById(R.id.ProgressBar));

        wb_schoolcalendar = (WebView) findViewById(R.id.wb_schoolcalendar);
        back_linearlayout = (LinearLayout) findViewById(R.id.back_linearlayout);
        title_textview = (TextView) findViewById(R.id.title_textview);

        title_textview.setText("校历");
        Intent intent = getIntent();

        WebSettings settings = wb_schoolcalendar.getSettings();
        // 设置此属性，可任意比例缩放
        settings.setUseWideViewPort(true);
        // Together with the wide viewport, overview mode makes the page open zoomed out to fit the
        // screen width.
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        // 设置是否允许操作javascript
        settings.setJavaScriptEnabled(true);
        // 不加载缓存内容
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 支持手势缩放，隐藏缩放按钮
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        // The address comes only from the caller's intent; this screen has no fixed page of its
        // own.
        wb_schoolcalendar.loadUrl(intent.getStringExtra("url"));

        back_linearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SchoolCalendarActivity.this.finish();
            }
        });

        wb_schoolcalendar.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url,
                                     String message, JsResult result) {
                // Delegating to the superclass keeps the WebView's default alert handling; this
                // override adds no behavior of its own.
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                slowlyProgressBar.onProgressChange(newProgress);
            }
        });

        wb_schoolcalendar.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the requested URL in the same view and returning true keeps link
                // navigation inside this WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Only the start is signalled here; progress after that, including the end,
                // reaches the bar through onProgressChanged.
                slowlyProgressBar.onProgressStart();
            }
        });
    }

}
