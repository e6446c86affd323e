/*
 * Fills rows of item_competitionvideo from a list of CompetitionVideoModel. A new row gets its
 * three views looked up once and stored in a ViewHoledr kept as the row's tag, and a recycled row
 * reads them back from that tag. The constructor keeps the caller's list itself rather than a
 * copy, so changes the caller makes to it appear after notifyDataSetChanged.
 */
package com.zenmevel.apple.nongda.adapter.newadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.model.CompetitionVideoModel;

import java.util.List;

/**
 * Competition video list: cover image, title and duration. videoimg is loaded as the full URL it
 * holds; icon_error shows if loading fails.
 */
public class CompetitionVideoAdapter extends BaseAdapter {
    private List<CompetitionVideoModel> list;
    private Context c;

    public CompetitionVideoAdapter(Context c, List<CompetitionVideoModel> list) {
        this.c = c;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be created before data arrives;
        // getItem and getView are then never called.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoledr viewHoledr;
        if (convertView == null) {
            convertView = View.inflate(c, R.layout.item_competitionvideo, null);
            viewHoledr = new ViewHoledr();
            viewHoledr.video_imageview = (ImageView) convertView.findViewById(R.id.video_imageview);
            viewHoledr.video_textview = (TextView) convertView.findViewById(R.id.video_textview);
            viewHoledr.duration_textview = (TextView) convertView.findViewById(R.id.duration_textview);
            // The tag is set only in this branch, which inflates every new row, so each recycled
            // convertView already carries its holder and the cast in the else branch holds.
            convertView.setTag(viewHoledr);
        } else {
            viewHoledr = (ViewHoledr) convertView.getTag();
        }
        CompetitionVideoModel model = list.get(position);
        viewHoledr.video_textview.setText(model.getTitle());
        viewHoledr.duration_textview.setText(model.getVideoduration());
        // Calling Glide into the same ImageView cancels the request still pending for the row's
        // previous item, so a recycled row does not show a stale cover.
        Glide.with(c).load(model.getVideoimg()).error(R.mipmap.icon_error).into(viewHoledr.video_imageview);
        return convertView;
    }

    /**
     * Static, so a holder stored as a row's tag keeps no reference to the adapter.
     */
    static class ViewHoledr {
        private ImageView video_imageview;//视频封面
        private TextView video_textview;//视频标题
        private TextView duration_textview;//视频时长
    }
}
