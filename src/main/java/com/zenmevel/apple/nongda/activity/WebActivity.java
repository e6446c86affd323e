/*
 * Shows a web page full-screen. The header title and the address come from the launching Intent's
 * "title" and "url" extras. Links the page follows are loaded in the same WebView, which also
 * updates the header title. The back bar closes the screen.
 */
package com.zenmevel.apple.nongda.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.zenmevel.apple.nongda.R;

public class WebActivity  extends AppCompatActivity{

    private Context mContext;
    private WebView webview;
    private LinearLayout back_linearlayout;
    private TextView title_textview;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        ImmersionBar.with(this).init();

        // Must run before the title and WebView are used below, because it assigns those fields.
        findViewById();

        Intent intent = getIntent();
        // getStringExtra gives null when the extra is absent, and the TextView then shows no text.
        title_textview.setText(intent.getStringExtra("title"));

        WebSettings webSettings = webview.getSettings();
        // Wide viewport and zoom let pages laid out for desktop widths be scaled to fit and
        // pinched.
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptEnabled(true);
        webview.loadUrl(intent.getStringExtra("url"));
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    String url) {// 当加载的网页需要重定向的时候就会回调这个函数告知我们应用程序是否需要接管控制网页加载，如果应用程序接管，则返回true,否则返回false
                view.loadUrl(url);// 使用当前WebView处理跳转
                title_textview.setText(view.getTitle());
                return true;// 返回true,代表事件已处理,事件汇报到此终止
            }
        });

        setListener();
    }

    /**
     * Takes no arguments, so the calls inside resolve to the framework's one-argument
     * findViewById, not back to this method.
     */
    private void findViewById(){
        webview = (WebView) findViewById(R.id.webview);
        back_linearlayout=(LinearLayout) findViewById(R.id.back_linearlayout);
        title_textview=(TextView) findViewById(R.id.title_textview);
    }

    private void setListener(){
        back_linearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
