/*
 * Shows a single web page titled 理论课 (theory course) inside a WebView, with a progress bar driven
 * by page loading. initView binds the views, configures the WebView, loads the address passed in
 * the launching Intent's "url" extra, and wires the back area to finish(). A WebChromeClient feeds
 * load progress to SlowlyProgressBar. A WebViewClient tells that bar when a page starts and keeps
 * link navigation inside the same WebView.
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
 * 理论课
 */

public class TheoryCourseActivity extends AppCompatActivity {

    private WebView wb_theorycourse;
    private Context mContext;
    private LinearLayout back_linearlayout;
    private TextView title_textview;
    private SlowlyProgressBar slowlyProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theorycourse);
        mContext = this;
        // Applies ImmersionBar's immersive status-bar styling to this activity.
        ImmersionBar.with(this).init();
        initView();

    }

    private void initView() {
        // SlowlyProgressBar wraps the layout's ProgressBar; the two client callbacks below are the
        // only code that drives it.
        slowlyProgressBar = new SlowlyProgressBar((ProgressBar) findViewById(R.id.ProgressBar));
        wb_theorycourse = (WebView)findViewById(R.id.wb_theorycourse);
        back_linearlayout = (LinearLayout) findViewById(R.id.back_linearlayout);
        title_textview = (TextView) findViewById(R.id.title_textview);
        title_textview.setText("理论课");
        // The page address comes only from this Intent's "url" extra, so the launching screen must
        // supply it; no default address is set here.
        Intent intent = getIntent();

        WebSettings settings = wb_theorycourse.getSettings();      //获取webview的所有设置信息
        // Wide viewport together with overview mode lets the page lay out at its own viewport
        // width and start zoomed out to fit the screen.
        settings.setUseWideViewPort(true);                         //设置webview的加载模式
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);                //设置支持缩放
        settings.setJavaScriptEnabled(true);               //设置支持js
        wb_theorycourse.loadUrl(intent.getStringExtra("url"));         //加载网址内容

        back_linearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        wb_theorycourse.setWebChromeClient(new WebChromeClient() {      //设置chromClient,以便处理各种通知，请求时间
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Delegates to the default WebChromeClient handling, so JavaScript alerts behave
                // as if this method were not overridden.
                return super.onJsAlert(view, url, message, result);
            }
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress is the WebView's 0–100 load percentage, passed through unchanged.
                slowlyProgressBar.onProgressChange(newProgress);
            }
        });
        wb_theorycourse.setWebViewClient(new WebViewClient() {          //设置webViewClient处理页面各种通知请求事件
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {       //页面交互
                // Loading the URL in this same view and returning true keeps every followed link
                // inside this WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                slowlyProgressBar.onProgressStart();
            }
        });
    }
}
