/*
 * Lists videos as rows in item_video, showing the name, play and like counts, a thumbnail loaded
 * with Glide, and the fixed label 我的上传 ("my uploads") in the info slot. Items come from the
 * constructor, which copies the given list, from notifyDataSetChanged(list), which adopts the
 * caller's list, or from setItem, which appends without refreshing. getView reuses a recycled row
 * and its tagged holder when offered, otherwise inflates and caches the views.
 */
package com.zenmevel.apple.nongda.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.info.Constants;
import com.zenmevel.apple.nongda.model.VideoModel;

import java.util.ArrayList;
import java.util.List;

public class Video2Adapter extends BaseAdapter {
    private List<VideoModel> list = new ArrayList<VideoModel>();
    private Context c;

    /**
     * The given list must not be null; its elements are copied so the caller's list is not shared.
     */
    public Video2Adapter(Context c, List<VideoModel> list) {
        this.c = c;
        for (int i = 0; i < list.size(); i++) {
            this.list.add(list.get(i));
        }
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    /**
     * Does not refresh the widget; a notifyDataSetChanged call must follow.
     */
    public void setItem(VideoModel videoModel) {
        this.list.add(videoModel);
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position serves as the id, so ids move when earlier items change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoledr viewHoledr = null;
        if (convertView == null) {
            convertView = View.inflate(c, R.layout.item_video, null);
            viewHoledr = new ViewHoledr();
            viewHoledr.video_textview = (TextView) convertView.findViewById(R.id.video_textview);
            viewHoledr.video_imageview = (ImageView) convertView.findViewById(R.id.video_imageview);
            viewHoledr.tv_uploadinfo = (TextView) convertView.findViewById(R.id.tv_uploadinfo);
            viewHoledr.tv_playnum = (TextView) convertView.findViewById(R.id.tv_playnum);
            viewHoledr.tv_praisenum = (TextView) convertView.findViewById(R.id.tv_praisenum);
            convertView.setTag(viewHoledr);
        } else {
            viewHoledr = (ViewHoledr) convertView.getTag();
        }

        VideoModel videoModel = list.get(position);
        viewHoledr.video_textview.setText(videoModel.getVideoName());
        // Counts are turned into text by concatenating with "", so 7 likes shows "7".
        viewHoledr.tv_praisenum.setText("" + videoModel.getPraisenum());
        viewHoledr.tv_playnum.setText("" + videoModel.getPlaynum());
        // The image URL is Constants.server, one slash, then the video's download path; a failed
        // load shows icon_error. Because into() targets the recycled ImageView, Glide replaces any
        // earlier load pending on that view.
        Glide.with(c).load(Constants.server + "/" + videoModel.getVideoDownLoad()).error(R.mipmap.icon_error).into(viewHoledr.video_imageview);
        // The info text is the same for every row here, whatever the uploader.
        viewHoledr.tv_uploadinfo.setText("我的上传");

        return convertView;
    }

    static class ViewHoledr {
        private TextView video_textview;//视频名称
        private ImageView video_imageview;//视频截图
        private TextView tv_uploadinfo;//截图上方左侧信息
        private TextView tv_playnum;//播放数量
        private TextView tv_praisenum;//点赞数
    }

    /**
     * Keeps the caller's list itself, not a copy, so setItem afterwards also changes that list.
     */
    public void notifyDataSetChanged(List<VideoModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

}
