/*
 * Shows the sports safety page in a WebView, loading the address from the launching Intent's "url"
 * extra under a fixed title. onCreate sets the layout and status bar, then initView configures the
 * settings, the back button and two clients. Unlike the plain viewport setup, pinch zoom is
 * switched on here. Followed links reload in the same WebView, and the progress bar restarts at
 * each page start and tracks the WebChromeClient's progress reports.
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

public class SportsSafetyActivity extends AppCompatActivity {

    private Context mContext;
    private LinearLayout back_linearlayout;
    private TextView title_textview;

    /**
     * Wraps the layout's ProgressBar; it is built first so the callbacks below can reach it.
     */
    private SlowlyProgressBar slowlyProgressBar;
    private WebView wb_sportssafety;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its views.
        setContentView(R.layout.activity_sportssafety);
        mContext = this;
        ImmersionBar.with(this).init();
        initView();
    }

    private void initView() {
        slowlyProgressBar = new SlowlyProgressBar((ProgressBar)findViewById(R.id.ProgressBar));
        wb_sportssafety=(WebView) findViewById(R.id.wb_sportssafety);
        back_linearlayout=(LinearLayout)findViewById(R.id.back_linearlayout);
        title_textview=(TextView)findViewById(R.id.title_textview);
        title_textview.setText("运动安全");
        Intent intent = getIntent();    //getIntent将该项目中包含的原始intent检索出来，将检索出来的intent赋值给一个Intent类型的变量intent
        WebSettings webSettings = wb_sportssafety.getSettings();
        webSettings.setUseWideViewPort(true);//设定支持viewport
        webSettings.setLoadWithOverviewMode(true);
        //支持缩放
        webSettings.setSupportZoom(true);
        //开启脚本支持
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);// 启用内置缩放，但不显示缩放按钮
        webSettings.setDisplayZoomControls(false);
        // The caller has to pass the address under "url"; a missing extra makes getStringExtra
        // return null.
        wb_sportssafety.loadUrl(intent.getStringExtra("url"));

        //返回按钮
        back_linearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //覆写WebChromeClient和WebViewClient这两个类的方法就ok，至于使用哪一个或者两者一起使用，要看你的需求了，一般展示web信息的时候，使用WebViewClient就够了；如果还需要JS和android的交互、获取W3C标准的data属性、html5的原生支持等功能，就要使用WebChromeClient，也是可以同时使用的。
        wb_sportssafety.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Delegating to super keeps the default alert handling.
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress values from 0 to 100 go straight to the bar.
                slowlyProgressBar.onProgressChange(newProgress);
            }

        });
        wb_sportssafety.setWebViewClient(new WebViewClient(){
            //链接交于程序内部处理
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 实现内部跳转
                view.loadUrl(url);
                // The link is loaded into this view, and returning true keeps the WebView from
                // also handling the original request, so navigation stays here.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Runs for each new page, so the bar restarts after every followed link.
                slowlyProgressBar.onProgressStart();
            }
        });
    }
}
