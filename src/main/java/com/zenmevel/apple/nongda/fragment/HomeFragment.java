/*
 * Builds the home screen: a grid of square tiles sized from the screen width, a list of notices
 * loaded over HTTP, and a flickering logo. onCreateView reuses or inflates the root view and then
 * calls initView before initData, so the ListView and its item listener exist before the request
 * can fill them. The list field links the request callback to the item click listener: the
 * callback stores the parsed notices and hands the same list to the adapter, and a tap reads the
 * notice at that position to build a detail URL. Tile taps go through onClick, which opens one
 * screen for each tile.
 */
package com.zenmevel.apple.nongda.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.activity.SportsTestActivity;
import com.zenmevel.apple.nongda.activity.TeacherSportsActivity;
import com.zenmevel.apple.nongda.activity.newactivity.CourseThoughtPoliticsActivity;
import com.zenmevel.apple.nongda.activity.newactivity.ExtracurricularActivity;
import com.zenmevel.apple.nongda.activity.newactivity.H5Activity;
import com.zenmevel.apple.nongda.activity.newactivity.InformationServicesActivity;
import com.zenmevel.apple.nongda.activity.newactivity.PhysicalEducationItemActivity;
import com.zenmevel.apple.nongda.activity.newactivity.SportsCompetitionActivity;
import com.zenmevel.apple.nongda.activity.newactivity.SportsSafetyActivity;
import com.zenmevel.apple.nongda.adapter.newadapter.NoticeAdapter;
import com.zenmevel.apple.nongda.base.BaseFragment;
import com.zenmevel.apple.nongda.custem.Loger;
import com.zenmevel.apple.nongda.info.Constants;
import com.zenmevel.apple.nongda.model.NoticeModel;
import com.zenmevel.apple.nongda.video.activity.VideoAllActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Home tab fragment; it acts as the click listener for every tile it wires up.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;

    private ListView lv_homemsg;
    private LinearLayout education_view, trophy_view, sports_view,
            constitution_view, video_view, politics_view,
            information_view, safe_view, logo_view;
    private ImageView logo_imageview;
    private NoticeAdapter adapter;
    /**
     * Notices from the last successful request; the adapter shows this same list and the item
     * listener reads it by position, so the two stay aligned.
     */
    private List<NoticeModel> list;
    private Gson gson;
    /**
     * Set from getActivity() in onCreateView and used for every Intent and the adapter.
     */
    private Context mContext;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A view returned by the base class is used as it is; the layout is inflated only when the
        // base returns null.
        rootView = super.onCreateView(inflater, container, savedInstanceState);

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home, container,
                    false);
        }

        // A reused root view can still be attached to its old container, and the framework throws
        // when it adds a child that already has a parent, so the view is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();

        if (parent != null) {
            parent.removeView(rootView);
        }

        mContext = getActivity();

        ImmersionBar.with(this).init();

        // initView must run first, because initData's callback writes into lv_homemsg and uses the
        // Gson built there.
        initView();
        initData();
        return rootView;
    }

    private void initView() {
        gson = new Gson();
        education_view = (LinearLayout) rootView.findViewById(R.id.education_view);
        trophy_view = (LinearLayout) rootView.findViewById(R.id.trophy_view);
        sports_view = (LinearLayout) rootView.findViewById(R.id.sports_view);
        constitution_view = (LinearLayout) rootView.findViewById(R.id.constitution_view);
        video_view = (LinearLayout) rootView.findViewById(R.id.video_view);
        politics_view = (LinearLayout) rootView.findViewById(R.id.politics_view);
        information_view = (LinearLayout) rootView.findViewById(R.id.information_view);
        safe_view = (LinearLayout) rootView.findViewById(R.id.safe_view);
        logo_view = (LinearLayout) rootView.findViewById(R.id.logo_view);
        logo_imageview = (ImageView) rootView.findViewById(R.id.logo_imageview);
        lv_homemsg = (ListView) rootView.findViewById(R.id.lv_homemsg);

        // The tile size comes from the display's pixel width, so tiles scale with the device.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        // Three tiles per row, after 120 px are kept back for margins; for example 1080 px gives
        // (1080 - 120) / 3 = 320, and 1000 px gives 293 because integer division drops the
        // remainder.
        int tileSize = (width - 120) / 3;
        education_view.setMinimumWidth(tileSize);
        education_view.setMinimumHeight(tileSize);
        trophy_view.setMinimumWidth(tileSize);
        trophy_view.setMinimumHeight(tileSize);
        sports_view.setMinimumWidth(tileSize);
        sports_view.setMinimumHeight(tileSize);
        constitution_view.setMinimumWidth(tileSize);
        constitution_view.setMinimumHeight(tileSize);
        video_view.setMinimumWidth(tileSize);
        video_view.setMinimumHeight(tileSize);
        politics_view.setMinimumWidth(tileSize);
        politics_view.setMinimumHeight(tileSize);
        information_view.setMinimumWidth(tileSize);
        information_view.setMinimumHeight(tileSize);
        safe_view.setMinimumWidth(tileSize);
        safe_view.setMinimumHeight(tileSize);
        // logo_view is only sized here; it gets no click listener and onClick has no case for it.
        logo_view.setMinimumWidth(tileSize);
        logo_view.setMinimumHeight(tileSize);

        setFlickerAnimation(logo_imageview);

        education_view.setOnClickListener(this);
        trophy_view.setOnClickListener(this);
        sports_view.setOnClickListener(this);
        constitution_view.setOnClickListener(this);
        video_view.setOnClickListener(this);
        politics_view.setOnClickListener(this);
        information_view.setOnClickListener(this);
        safe_view.setOnClickListener(this);

        // A tap opens the notice in H5Activity, whose URL is HOMENOTICEINFOHTML with the tapped
        // notice's id appended.
        lv_homemsg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, H5Activity.class);
                intent.putExtra("title", "通知详情");
                intent.putExtra("url", Constants.HOMENOTICEINFOHTML + list.get(position).getId());
                startActivity(intent);
            }
        });
    }

    private void initData() {
        // GET to HOMENOTICE with no parameters; the response is expected to be a JSON array of
        // notices.
        RequestParams params = new RequestParams(Constants.HOMENOTICE);
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                list = new ArrayList<>();
                // The TypeToken keeps the generic List<NoticeModel> type, which Gson needs in
                // order to build NoticeModel elements and not plain maps.
                list = gson.fromJson(result, new TypeToken<List<NoticeModel>>() {
                }.getType());

                // A new adapter is made on every success, bound to the list the item listener
                // indexes.
                adapter = new NoticeAdapter(mContext, list);
                lv_homemsg.setAdapter(adapter);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures are only logged, so the ListView keeps whatever adapter it had before,
                // or none.
                Loger.e("ex", ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void setFlickerAnimation(ImageView ivImageView) {
        // Fades from fully opaque to fully transparent over 1000 ms at a constant rate, then plays
        // in reverse with no end, so one fade-out plus fade-in takes 2 seconds.
        final Animation animation = new AlphaAnimation(1, 0);
        animation.setDuration(1000);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        ivImageView.setAnimation(animation);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Each tile id maps to one target screen; ids without a case do nothing.
        switch (v.getId()) {
            case R.id.education_view: // 体育课程

                intent = new Intent(mContext, PhysicalEducationItemActivity.class);
                startActivity(intent);
                break;
            case R.id.trophy_view: // 体育竞赛
                intent = new Intent(mContext, SportsCompetitionActivity.class);
                startActivity(intent);
                break;
            case R.id.sports_view: // 课外体育
                intent = new Intent(mContext, ExtracurricularActivity.class);
                startActivity(intent);
                break;
            case R.id.constitution_view: // 体质测试

                // A stored status of "1" opens SportsTestActivity, and any other value opens
                // TeacherSportsActivity; equals is called on the status itself, so it must not be
                // null.
                if (spImp.getStatus().equals("1")) {
                    intent = new Intent(mContext, SportsTestActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(mContext, TeacherSportsActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.video_view: // 体育视频
                intent = new Intent(mContext, VideoAllActivity.class);
                startActivity(intent);
                break;
            case R.id.politics_view: // 课程思政
                intent = new Intent(mContext, CourseThoughtPoliticsActivity.class);
                // Only this tile and the safety tile pass a "url" extra, each a fixed constant
                // from Constants.
                intent.putExtra("url", Constants.COURSETHOUGHTPOLITICSHTML);
                startActivity(intent);
                break;
            case R.id.information_view: // 信息服务
                intent = new Intent(mContext, InformationServicesActivity.class);
                startActivity(intent);
                break;
            case R.id.safe_view: // 体育安全
                intent = new Intent(mContext, SportsSafetyActivity.class);
                intent.putExtra("url", Constants.SPORTSSAFETYHTML);
                startActivity(intent);
                break;
        }
    }
}
