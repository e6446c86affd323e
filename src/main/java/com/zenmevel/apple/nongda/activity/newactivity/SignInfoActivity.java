/*
 * Shows one web page under a fixed title, reading the address from the launching Intent's "url"
 * extra. onCreate inflates the layout, sets up the status bar and calls initView, which configures
 * the WebView, the back button and two clients. Links the page follows are reloaded in the same
 * WebView. Each page start resets the progress bar, and the WebChromeClient reports load progress
 * to it until the page finishes.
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

public class SignInfoActivity extends AppCompatActivity {

    private Context mContext;
    private LinearLayout back_linearlayout;
    private TextView title_textview;

    /**
     * Wraps the layout's ProgressBar; it is created before the clients that call it are
     * registered.
     */
    private SlowlyProgressBar slowlyProgressBar;
    private WebView wb_signinfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must exist before initView looks them up, so the layout is set first.
        setContentView(R.layout.activity_signinfo);
        mContext = this;
        ImmersionBar.with(this).init();
        initView();
    }

    private void initView() {
        slowlyProgressBar = new SlowlyProgressBar((ProgressBar)findViewById(R.id.ProgressBar));
        wb_signinfo=(WebView) findViewById(R.id.wb_signinfo);
        back_linearlayout=(LinearLayout)findViewById(R.id.back_linearlayout);
        title_textview=(TextView)findViewById(R.id.title_textview);
        title_textview.setText("签到详情");
        Intent intent = getIntent();    //getIntent将该项目中包含的原始intent检索出来，将检索出来的intent赋值给一个Intent类型的变量intent
        WebSettings webSettings = wb_signinfo.getSettings();
        webSettings.setUseWideViewPort(true);//设定支持viewport
        webSettings.setLoadWithOverviewMode(true);
        //支持缩放
        webSettings.setSupportZoom(true);
        //开启脚本支持
        webSettings.setJavaScriptEnabled(true);
        // The launching Intent must carry the page address under "url"; getStringExtra gives null
        // when it is missing.
        wb_signinfo.loadUrl(intent.getStringExtra("url"));
        //返回按钮
        back_linearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //覆写WebChromeClient和WebViewClient这两个类的方法就ok，至于使用哪一个或者两者一起使用，要看你的需求了，一般展示web信息的时候，使用WebViewClient就够了；如果还需要JS和android的交互、获取W3C标准的data属性、html5的原生支持等功能，就要使用WebChromeClient，也是可以同时使用的。
        wb_signinfo.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Calling super keeps the WebView's default behaviour for script alerts.
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) { // 载入进度改变而触发
                // Progress runs from 0 to 100 and is forwarded to the bar unchanged.
                slowlyProgressBar.onProgressChange(newProgress);
            }
        });
        wb_signinfo.setWebViewClient(new WebViewClient(){
            //链接交于程序内部处理
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 实现内部跳转
                view.loadUrl(url);
                // The link was already loaded into this view, so returning true stops the WebView
                // from handling the request again and keeps navigation in this screen.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Runs for each new page, including links followed above, so the bar starts over
                // each time.
                slowlyProgressBar.onProgressStart();
            }
        });


    }
}
