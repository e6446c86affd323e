/*
 * Binds published meetings to rows that show the release time, a sign-in state, the publisher, the
 * theme, the start time, the place and an introduction. Items come from a copy made in the
 * constructor, from single appends through setItem, or from a list adopted whole by
 * notifyDataSetChanged(list). getView inflates item_meetings only when no recycled row is passed
 * in. Otherwise it reads the cached holder from the row's tag before filling each field from the
 * model at that position.
 */
package com.zenmevel.apple.nongda.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.model.MeetingsModel;

import java.util.ArrayList;
import java.util.List;

public class MeetingsAdapter extends BaseAdapter {
    /**
     * Stays non-null unless null is passed to notifyDataSetChanged(list), which is the case the
     * null check in getCount covers.
     */
    private List<MeetingsModel> list = new ArrayList<>();
    private Context context;

    public MeetingsAdapter(Context context, List<MeetingsModel> list) {
        this.context = context;
        // The constructor copies the caller's items, so later changes to that list do not reach
        // the adapter.
        for (int m = 0; m < list.size(); m++) {
            this.list.add(list.get(m));
        }
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    /**
     * No notification is sent, so callers must trigger a redraw themselves.
     */
    public void setItem(MeetingsModel item) {
        this.list.add(item);

    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot rather than the meeting once
        // the list is replaced.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHoledr viewHoledr = null;

        // Each of the seven views is looked up once per inflated row and kept in the holder.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_meetings, null);
            viewHoledr = new ViewHoledr();
            viewHoledr.release_time = convertView.findViewById(R.id.release_time);
            viewHoledr.state = convertView.findViewById(R.id.state);
            viewHoledr.publisher = convertView.findViewById(R.id.publisher);
            viewHoledr.theme = convertView.findViewById(R.id.theme);
            viewHoledr.starttime = convertView.findViewById(R.id.starttime);
            viewHoledr.place = convertView.findViewById(R.id.place);
            viewHoledr.briefintroduction = convertView.findViewById(R.id.briefintroduction);
            convertView.setTag(viewHoledr);
        } else {
            viewHoledr = (ViewHoledr) convertView.getTag();
        }

        MeetingsModel model = list.get(position);
        viewHoledr.release_time.setText(model.getRelTime());
        // The meeting type chooses the label: "0" shows not started, "1" shows started, and
        // anything else, null included, shows closed, because equals is called on the literal.
        if("0".equals(model.getMeetType())){
            viewHoledr.state.setText("签到未开始");
        }else if("1".equals(model.getMeetType())){
            viewHoledr.state.setText("已开始签到");
        }else{
            viewHoledr.state.setText("签到已关闭");
        }
        viewHoledr.publisher.setText(model.getTeacherinfoName());
        viewHoledr.theme.setText(model.getTheme());
        viewHoledr.starttime.setText(model.getMeetingTime());
        viewHoledr.place.setText(model.getPlace());
        viewHoledr.briefintroduction.setText(model.getIntroduction());
        return convertView;
    }

    /**
     * Keeps the caller's list object itself, so that caller's later edits show up on the next
     * redraw.
     */
    public void notifyDataSetChanged(List<MeetingsModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    static class ViewHoledr {
        private TextView release_time;
        private TextView state;
        private TextView publisher;
        private TextView theme;
        private TextView starttime;
        private TextView place;
        private TextView briefintroduction;
    }

}
