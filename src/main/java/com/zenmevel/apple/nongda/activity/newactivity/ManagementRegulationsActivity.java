/*
 * Shows one web page under a fixed header text, loading the address given in the starting Intent's
 * "url" extra. onCreate sets the layout, applies ImmersionBar styling and then calls initView,
 * which looks up its views in that layout. Unlike a plain web screen, it turns on the WebView's
 * built-in pinch zoom while hiding the on-screen zoom buttons. A Chrome client and a view client
 * pass page start and progress events to a SlowlyProgressBar, and the back row finishes the
 * activity.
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
 * Description:体育课程成绩管理规定
 */
public class ManagementRegulationsActivity extends AppCompatActivity {

    private WebView wb_managementregulations;

    private LinearLayout back_linearlayout;
    private TextView title_textview;

    private Context mContext;

    /**
     * Wraps the layout's ProgressBar; it is created in initView before the clients that call it
     * are attached.
     */
    private SlowlyProgressBar slowlyProgressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_managementregulations);
        mContext = this;
        ImmersionBar.with(this).init();
        initView();
    }

    private void initView() {
        slowlyProgressBar=new SlowlyProgressBar((ProgressBar) findViewById(R.id.ProgressBar));
        wb_managementregulations=(WebView)findViewById(R.id.wb_managementregulations);
        back_linearlayout=(LinearLayout)findViewById(R.id.back_linearlayout);
        title_textview=(TextView)findViewById(R.id.title_textview);
        title_textview.setText("体育课程成绩管理规定");
        Intent intent=getIntent();
        WebSettings webSettings = wb_managementregulations.getSettings();
        // The page is laid out at its declared viewport width and then scaled down to fit the
        // screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptEnabled(true);
        // Built-in zoom enables pinch gestures, and setSupportZoom above must also be true for
        // them to work.
        webSettings.setBuiltInZoomControls(true);//support zoom
        // Hides the on-screen zoom buttons that built-in zoom would otherwise show, leaving pinch
        // zoom as the only control.
        webSettings.setDisplayZoomControls(false);
        // The page address comes unchanged from the caller's "url" extra, which
        // InformationServicesActivity fills from Constants.
        wb_managementregulations.loadUrl(intent.getStringExtra("url"));

        back_linearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        wb_managementregulations.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // Alert handling stays the default WebChromeClient behaviour.
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Each 0 to 100 progress value is handed to the wrapper unchanged.
                slowlyProgressBar.onProgressChange(newProgress);
            }
        });
        wb_managementregulations.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Followed links load here, and returning true stops the WebView from handing them
                // to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                // Each page start, including followed links, restarts the bar before new progress
                // values arrive.
                slowlyProgressBar.onProgressStart();
            }
        });
    }
}
