/*
 * Shows the course ideology page in a WebView. It loads the URL from the "url" extra with
 * JavaScript and zoom support turned on. Followed links load in the same view. SlowlyProgressBar
 * is restarted at each page start and fed each progress change.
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
 * 课程思政
 */
public class CourseThoughtPoliticsActivity extends AppCompatActivity{
    private Context mContext;
    private WebView wb_coursethoughtpolitics;
    private LinearLayout back_linearlayout;
    private TextView title_textview;
    /**
     * Wraps the layout's ProgressBar; started in onPageStarted and updated from onProgressChanged.
     */
    private SlowlyProgressBar slowlyProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coursethoughtpolitics);
        mContext=this;
        ImmersionBar.with(this).init();
        initView();
    }

    private void initView() {
        slowlyProgressBar=new SlowlyProgressBar((ProgressBar) findViewById(R.id.ProgressBar));
        wb_coursethoughtpolitics=findViewById(R.id.wb_coursethoughtpolitics);
        back_linearlayout=findViewById(R.id.back_linearlayout);
        title_textview=findViewById(R.id.title_textview);
        title_textview.setText("课程思政");

        Intent intent=getIntent();
        /** WebView设置*/
        WebSettings webSettings = wb_coursethoughtpolitics.getSettings();
        webSettings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webSettings.setSupportZoom(true);//设置出现缩放工具
        webSettings.setJavaScriptEnabled(true);//js可用
        // Loaded after the settings above, so they apply to the first page.
        wb_coursethoughtpolitics.loadUrl(intent.getStringExtra("url"));
        back_linearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        wb_coursethoughtpolitics.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // JavaScript alerts get the default WebChromeClient handling.
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress runs from 0 to 100 and is handed on unchanged.
                slowlyProgressBar.onProgressChange(newProgress);
            }
        });
        wb_coursethoughtpolitics.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps every followed link inside this
                // view.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Restarts the bar for each page, including links followed inside the view.
                slowlyProgressBar.onProgressStart();
            }
        });
    }
}
