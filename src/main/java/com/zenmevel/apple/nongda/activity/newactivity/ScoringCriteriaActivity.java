/*
 * Shows one web page full screen under a fixed title, taking the page address from the launching
 * Intent's "url" extra. onCreate inflates the layout, sets up the status bar with ImmersionBar and
 * then calls initView. initView wires the WebView settings, the back button and two clients. The
 * WebViewClient keeps every followed link inside the same WebView and restarts the progress bar
 * when each page starts, while the WebChromeClient feeds load progress into that bar.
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

public class ScoringCriteriaActivity extends AppCompatActivity {

    private Context mContext;
    private LinearLayout back_linearlayout;
    private TextView title_textview;

    /**
     * Wraps the layout's ProgressBar; it is built first in initView so that the client callbacks
     * registered later can reach it.
     */
    private SlowlyProgressBar slowlyProgressBar;
    private WebView wb_scoringcriteria;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ImmersionBar setup and initView, since initView looks
        // up views in it.
        setContentView(R.layout.activity_scoringcriteria);
        mContext = this;
        ImmersionBar.with(this).init();
        initView();
    }

    private void initView() {
        slowlyProgressBar = new SlowlyProgressBar((ProgressBar)findViewById(R.id.ProgressBar));
        wb_scoringcriteria=(WebView) findViewById(R.id.wb_scoringcriteria);
        back_linearlayout=(LinearLayout)findViewById(R.id.back_linearlayout);
        title_textview=(TextView)findViewById(R.id.title_textview);
        title_textview.setText("评分标准");
        Intent intent = getIntent();    //getIntent将该项目中包含的原始intent检索出来，将检索出来的intent赋值给一个Intent类型的变量intent
        WebSettings webSettings = wb_scoringcriteria.getSettings();
        webSettings.setUseWideViewPort(true);//设定支持viewport
        webSettings.setLoadWithOverviewMode(true);
        //支持缩放
        webSettings.setSupportZoom(true);
        //开启脚本支持
        webSettings.setJavaScriptEnabled(true);
        // The caller must put the address under "url"; getStringExtra returns null when that extra
        // is absent.
        wb_scoringcriteria.loadUrl(intent.getStringExtra("url"));
        //返回按钮
        back_linearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //覆写WebChromeClient和WebViewClient这两个类的方法就ok，至于使用哪一个或者两者一起使用，要看你的需求了，一般展示web信息的时候，使用WebViewClient就够了；如果还需要JS和android的交互、获取W3C标准的data属性、html5的原生支持等功能，就要使用WebChromeClient，也是可以同时使用的。
        wb_scoringcriteria.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Delegating to super keeps the WebView's default alert handling.
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress runs from 0 to 100 during a load and is passed straight to the bar.
                slowlyProgressBar.onProgressChange(newProgress);
            }

        });
        wb_scoringcriteria.setWebViewClient(new WebViewClient(){
            //链接交于程序内部处理
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 实现内部跳转
                view.loadUrl(url);
                // Loading the link here and returning true tells the WebView the request is
                // handled, so followed links stay in this screen.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Fires at the start of each navigation, including links loaded above, so the bar
                // restarts for every page.
                slowlyProgressBar.onProgressStart();
            }

        });
    }
}
