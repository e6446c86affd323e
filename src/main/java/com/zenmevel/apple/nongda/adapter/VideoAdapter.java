/*
 * Lists videos as rows in item_video, showing the name, play and like counts, a Glide-loaded
 * thumbnail and an uploader line. The uploader line depends on the video's identity code: a
 * teacher's name for code 1, otherwise the sports name, student number and student name. Items
 * come from the constructor, which copies, from notifyDataSetChanged(list), which keeps the
 * caller's list, or from setItem, which appends without refreshing. Row views are cached in a
 * holder saved as the view's tag so recycled rows skip inflation and lookups.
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

public class VideoAdapter extends BaseAdapter {
    private List<VideoModel> list = new ArrayList<VideoModel>();
    private Context c;

    /**
     * The list must not be null; the adapter copies its elements into its own list.
     */
    public VideoAdapter(Context c, List<VideoModel> list) {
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
     * Appends without notifying; call notifyDataSetChanged to show the new row.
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
        // The id is just the position and changes when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoledr viewHoledr = null;
        // Inflation happens only when no recycled row is given; otherwise the holder comes from
        // the tag.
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
        viewHoledr.tv_praisenum.setText("" + videoModel.getPraisenum());
        viewHoledr.tv_playnum.setText("" + videoModel.getPlaynum());
        // Loads the thumbnail from Constants.server plus "/" plus the download path, showing
        // icon_error if loading fails.
        Glide.with(c).load(Constants.server + "/" + videoModel.getVideoDownLoad()).error(R.mipmap.icon_error).into(viewHoledr.video_imageview);
        //Identity-身份 1老师 2学生
        if(videoModel.getIdentity()==1){
            viewHoledr.tv_uploadinfo.setText(videoModel.getTeacherName());
        }else{
            // Any identity other than 1 shows the three student fields joined by single spaces,
            // e.g. sports name, then number, then name.
            viewHoledr.tv_uploadinfo.setText(videoModel.getSportsName()+" "+ videoModel.getStuNo()+" "+ videoModel.getStuName());
        }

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
     * Stores the caller's list without copying, so setItem later adds into that caller's list.
     */
    public void notifyDataSetChanged(List<VideoModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

}
