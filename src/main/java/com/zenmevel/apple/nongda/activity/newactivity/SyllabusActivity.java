/*
 * Shows a menu of sports-club teaching syllabi and opens the chosen one in WebActivity. onCreate
 * inflates the layout, then findViewById() binds the back button and eighteen LinearLayout rows,
 * and setListener() registers this activity as the single click listener for all of them. Those
 * two steps must run in that order because setListener() dereferences every field that
 * findViewById() fills. onClick then dispatches on the clicked view's id: back finishes the
 * activity, and each row puts a fixed Chinese title and a Constants address into an Intent for
 * WebActivity.
 */
package com.zenmevel.apple.nongda.activity.newactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.activity.WebActivity;
import com.zenmevel.apple.nongda.base.BaseActivity;
import com.zenmevel.apple.nongda.info.Constants;

/**
 * Acts as its own View.OnClickListener so that one onClick switch handles every tappable view on
 * this screen.
 */
public class SyllabusActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back_imageview;               //返回键
    private TextView title_textview;                //标题
    /**
     * Holds this activity, set in onCreate, and used only as the Context for the WebActivity
     * Intent, so it is null until onCreate has run.
     */
    private Context mContext;

    /**
     * One clickable row per sports club; each row is bound in findViewById() and routed in onClick
     * by its layout id.
     */
    private LinearLayout jianmeicao_view;
    private LinearLayout jianshenjianmei_view;
    private LinearLayout lanqiu_view;
    private LinearLayout paiqiu_view;
    private LinearLayout pingpangqiu_view;
    private LinearLayout quanji_view;
    private LinearLayout xuediqiu_view;
    private LinearLayout sanda_view;
    private LinearLayout taiquandao_view;
    private LinearLayout taijijian_view;
    private LinearLayout taijiquan_view;
    private LinearLayout tiyubaojian_view;
    private LinearLayout tiyuwudao_view;
    private LinearLayout wangqiu_view;
    private LinearLayout youyong_view;
    private LinearLayout yujia_view;
    private LinearLayout yumaoqiu_view;
    private LinearLayout zuqiu_view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before findViewById(); otherwise every lookup finds no view
        // and setListener() fails on a null field.
        setContentView(R.layout.activity_syllabus);
        mContext = this;
        // Calls the private no-argument overload below, not the framework's findViewById(int).
        this.findViewById();
        this.setListener();
    }

    /**
     * Private overload of the framework name. The calls inside pass an int id, so they resolve to
     * Activity.findViewById(int) and do not recurse into this method.
     */
    private void findViewById() {
        back_imageview = (ImageView) findViewById(R.id.back_imageview);
        title_textview = (TextView) findViewById(R.id.title_textview);
        jianmeicao_view = (LinearLayout) findViewById(R.id.jianmeicao_view);
        jianshenjianmei_view = (LinearLayout) findViewById(R.id.jianshenjianmei_view);
        lanqiu_view = (LinearLayout) findViewById(R.id.lanqiu_view);
        paiqiu_view = (LinearLayout) findViewById(R.id.paiqiu_view);
        pingpangqiu_view = (LinearLayout) findViewById(R.id.pingpangqiu_view);
        quanji_view = (LinearLayout) findViewById(R.id.quanji_view);
        xuediqiu_view = (LinearLayout) findViewById(R.id.xuediqiu_view);
        sanda_view = (LinearLayout) findViewById(R.id.sanda_view);
        taiquandao_view = (LinearLayout) findViewById(R.id.taiquandao_view);
        taijijian_view = (LinearLayout) findViewById(R.id.taijijian_view);
        taijiquan_view = (LinearLayout) findViewById(R.id.taijiquan_view);
        tiyubaojian_view = (LinearLayout) findViewById(R.id.tiyubaojian_view);
        tiyuwudao_view = (LinearLayout) findViewById(R.id.tiyuwudao_view);
        wangqiu_view = (LinearLayout) findViewById(R.id.wangqiu_view);
        youyong_view = (LinearLayout) findViewById(R.id.youyong_view);
        yujia_view = (LinearLayout) findViewById(R.id.yujia_view);
        yumaoqiu_view = (LinearLayout) findViewById(R.id.yumaoqiu_view);
        zuqiu_view = (LinearLayout) findViewById(R.id.zuqiu_view);
    }

    /**
     * Registers the same listener on the back button and on all eighteen rows; title_textview gets
     * no listener, so taps on the title do nothing.
     */
    private void setListener() {
        back_imageview.setOnClickListener(this);
        jianmeicao_view.setOnClickListener(this);
        jianshenjianmei_view.setOnClickListener(this);
        lanqiu_view.setOnClickListener(this);
        paiqiu_view.setOnClickListener(this);
        pingpangqiu_view.setOnClickListener(this);
        quanji_view.setOnClickListener(this);
        xuediqiu_view.setOnClickListener(this);
        sanda_view.setOnClickListener(this);
        taiquandao_view.setOnClickListener(this);
        taijijian_view.setOnClickListener(this);
        taijiquan_view.setOnClickListener(this);
        tiyubaojian_view.setOnClickListener(this);
        tiyuwudao_view.setOnClickListener(this);
        wangqiu_view.setOnClickListener(this);
        youyong_view.setOnClickListener(this);
        yujia_view.setOnClickListener(this);
        yumaoqiu_view.setOnClickListener(this);
        zuqiu_view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The Intent is built before the switch so that each row branch only adds its two extras;
        // the back branch and the default branch never start it.
        Intent intent = new Intent(mContext, WebActivity.class);
        switch (v.getId()) {
            case R.id.back_imageview:           //返回键
                finish();
                break;
            // Every row branch follows one pattern: a display title under the key "title", a
            // Constants address under "url", then startActivity. For example, tapping lanqiu_view
            // sends the basketball-club syllabus title together with Constants.LQ.
            case R.id.jianmeicao_view:
                intent.putExtra("title", "健美操俱乐部教学大纲");
                intent.putExtra("url", Constants.JMC);
                startActivity(intent);
                break;
            case R.id.jianshenjianmei_view:
                intent.putExtra("title", "健身健美俱乐部教学大纲");
                intent.putExtra("url", Constants.JSJM);
                startActivity(intent);
                break;
            case R.id.lanqiu_view:
                intent.putExtra("title", "篮球俱乐部教学大纲");
                intent.putExtra("url", Constants.LQ);
                startActivity(intent);
                break;
            case R.id.paiqiu_view:
                intent.putExtra("title", "排球俱乐部教学大纲");
                intent.putExtra("url", Constants.PQ);
                startActivity(intent);
                break;
            case R.id.pingpangqiu_view:
                intent.putExtra("title", "乒乓球俱乐部教学大纲");
                intent.putExtra("url", Constants.PPQ);
                startActivity(intent);
                break;
            case R.id.quanji_view:
                intent.putExtra("title", "拳击俱乐部教学大纲");
                intent.putExtra("url", Constants.QJ);
                startActivity(intent);
                break;
            case R.id.sanda_view:
                intent.putExtra("title", "散打俱乐部教学大纲");
                intent.putExtra("url", Constants.SD);
                startActivity(intent);
                break;
            case R.id.taijijian_view:
                intent.putExtra("title", "太极剑俱乐部教学大纲");
                intent.putExtra("url", Constants.TJJ);
                startActivity(intent);
                break;
            case R.id.taijiquan_view:
                intent.putExtra("title", "太极拳俱乐部教学大纲");
                intent.putExtra("url", Constants.TJQ);
                startActivity(intent);
                break;
            case R.id.taiquandao_view:
                intent.putExtra("title", "跆拳道俱乐部教学大纲");
                intent.putExtra("url", Constants.TQD);
                startActivity(intent);
                break;
            case R.id.tiyubaojian_view:
                intent.putExtra("title", "体育保健俱乐部教学大纲");
                intent.putExtra("url", Constants.TYBJ);
                startActivity(intent);
                break;
            case R.id.tiyuwudao_view:
                intent.putExtra("title", "体育舞蹈俱乐部教学大纲");
                intent.putExtra("url", Constants.TYWD);
                startActivity(intent);
                break;
            case R.id.wangqiu_view:
                intent.putExtra("title", "网球俱乐部教学大纲");
                intent.putExtra("url", Constants.WQ);
                startActivity(intent);
                break;
            case R.id.xuediqiu_view:
                intent.putExtra("title", "软式曲棍球（雪地球）俱乐部教学大纲");
                intent.putExtra("url", Constants.YSQ);
                startActivity(intent);
                break;
            case R.id.youyong_view:
                intent.putExtra("title", "游泳俱乐部教学大纲");
                intent.putExtra("url", Constants.YY);
                startActivity(intent);
                break;
            case R.id.yujia_view:
                intent.putExtra("title", "瑜伽俱乐部教学大纲");
                intent.putExtra("url", Constants.YJ);
                startActivity(intent);
                break;
            case R.id.yumaoqiu_view:
                intent.putExtra("title", "羽毛球俱乐部教学大纲");
                intent.putExtra("url", Constants.YMQ);
                startActivity(intent);
                break;
            case R.id.zuqiu_view:
                intent.putExtra("title", "足球俱乐部教学大纲");
                intent.putExtra("url", Constants.ZQ);
                startActivity(intent);
                break;
            // Reached only if this listener is attached to a view whose id is not listed above;
            // setListener() attaches no such view, so this branch does nothing.
            default:
                break;
        }
    }
}
