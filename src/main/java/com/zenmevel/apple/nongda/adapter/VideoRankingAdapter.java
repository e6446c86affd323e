/*
 * Shows videos as a ranking in item_videoranking, where the list order is taken as the rank; the
 * adapter does not sort. The first three positions get medal images no1 to no3, later positions a
 * numeric rank, and each row shows the name, uploader, play and like counts and a Glide thumbnail.
 * The user id and identity passed at construction let getView flag rows posted by the current
 * user. Items come from the constructor, which copies, from notifyDataSetChanged(list), which
 * adopts the caller's list, or from setItem, which appends without refreshing.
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

public class VideoRankingAdapter extends BaseAdapter {
    private List<VideoModel> list = new ArrayList<VideoModel>();
    private Context c;
    /**
     * Compared with each video's user id to find the current user's own videos.
     */
    private int userId;
    /**
     * Held as text and compared with the video's numeric identity turned into a string, e.g.
     * identity "2" matches a video whose identity is 2.
     */
    private String identity;

    /**
     * The list must not be null; its elements are copied so the caller's list is not shared.
     */
    public VideoRankingAdapter(Context c, List<VideoModel> list, int userId, String identity) {
        this.c = c;
        this.userId = userId;
        this.identity = identity;
        for (int i = 0; i < list.size(); i++) {
            this.list.add(list.get(i));
        }
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    /**
     * Appends only; a notifyDataSetChanged call is needed before the row shows.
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
        // The id is the position, which is also the rank shown, so it changes if items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoledr viewHoledr = null;
        // New rows are inflated and their eight views cached once; recycled rows reuse the holder
        // from the tag.
        if (convertView == null) {
            convertView = View.inflate(c, R.layout.item_videoranking, null);
            viewHoledr = new ViewHoledr();
            viewHoledr.iv_videoimg = (ImageView) convertView.findViewById(R.id.iv_videoimg);
            viewHoledr.iv_metop = (TextView) convertView.findViewById(R.id.iv_metop);
            viewHoledr.iv_rank = (ImageView) convertView.findViewById(R.id.iv_rank);
            viewHoledr.tv_videoname = (TextView) convertView.findViewById(R.id.tv_videoname);
            viewHoledr.tv_videotea = (TextView) convertView.findViewById(R.id.tv_videotea);
            viewHoledr.tv_videoplaynum = (TextView) convertView.findViewById(R.id.tv_videoplaynum);
            viewHoledr.tv_videopraisenum = (TextView) convertView.findViewById(R.id.tv_videopraisenum);
            viewHoledr.tv_topnum = (TextView) convertView.findViewById(R.id.tv_topnum);
            convertView.setTag(viewHoledr);
        } else {
            viewHoledr = (ViewHoledr) convertView.getTag();
        }

        final VideoModel videoModel = list.get(position);
        //显示我自己的属于我的选项
        String postIdentity = String.valueOf(videoModel.getIdentity());
        // Both the identity text and the user id must match; a matching user id with a different
        // identity, such as a teacher and a student sharing a number, is not flagged.
        if (postIdentity.equals(identity) && videoModel.getUserId()==userId) {
            // Visibility is set in both branches because a recycled row may still show the flag
            // from an earlier item.
            viewHoledr.iv_metop.setVisibility(View.VISIBLE);
        } else {
            viewHoledr.iv_metop.setVisibility(View.GONE);
        }
        // Each branch sets both rank views' visibility, so a row recycled from a medal position
        // and reused for position 7 hides the medal and shows the number.
        if (position == 0) {
            viewHoledr.tv_topnum.setVisibility(View.GONE);//排名
            viewHoledr.iv_rank.setVisibility(View.VISIBLE);//显示第一名
            viewHoledr.iv_rank.setImageResource(R.mipmap.no1);
        } else if (position == 1) {
            viewHoledr.tv_topnum.setVisibility(View.GONE);//排名
            viewHoledr.iv_rank.setVisibility(View.VISIBLE);//显示第2名
            viewHoledr.iv_rank.setImageResource(R.mipmap.no2);
        } else if (position == 2) {
            viewHoledr.tv_topnum.setVisibility(View.GONE);//排名
            viewHoledr.iv_rank.setVisibility(View.VISIBLE);//显示第3名
            viewHoledr.iv_rank.setImageResource(R.mipmap.no3);
        } else {
            viewHoledr.iv_rank.setVisibility(View.GONE);
            viewHoledr.tv_topnum.setVisibility(View.VISIBLE);//排名
            // The rank shown is position plus 1: position 3 shows "4".
            viewHoledr.tv_topnum.setText(position + 1 + "");
        }
        viewHoledr.tv_videoname.setText(videoModel.getVideoName());

        //Identity-身份 1老师 2学生
        if (videoModel.getIdentity() == 1) {
            viewHoledr.tv_videotea.setText(videoModel.getTeacherName());
        } else {
            viewHoledr.tv_videotea.setText(videoModel.getSportsName() +" "+ videoModel.getStuNo()  + " " + videoModel.getStuName());
        }
        // Counts get a text suffix: 15 plays shows "15 播放" and 3 likes shows "3 点赞".
        viewHoledr.tv_videoplaynum.setText(videoModel.getPlaynum() + "" + " 播放");
        viewHoledr.tv_videopraisenum.setText(videoModel.getPraisenum() + "" + " 点赞");
        // The thumbnail URL is Constants.server, a slash, then the download path, with icon_error
        // shown if loading fails.
        Glide.with(c).load(Constants.server + "/" + videoModel.getVideoDownLoad()).error(R.mipmap.icon_error).into(viewHoledr.iv_videoimg);

        return convertView;
    }

    static class ViewHoledr {
        private TextView iv_metop; //是我自己的显示在上方
        private ImageView iv_videoimg;//视频截图图片
        private ImageView iv_rank; //第一名，第二名和第三名显示的上方
        private TextView tv_videoname;//视频标题
        private TextView tv_videotea;//视频作者
        private TextView tv_videoplaynum;//播放数
        private TextView tv_videopraisenum;//点赞数
        private TextView tv_topnum;//排名
    }

    /**
     * Adopts the caller's list by reference, so the ranking follows that list's order and later
     * setItem calls add to it.
     */
    public void notifyDataSetChanged(List<VideoModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

}
