/*
 * Binds meeting attendance records to rows that show a card number, a teacher name and a sign-in
 * state. The constructor copies the given items into the adapter's own list.
 * notifyDataSetChanged(list) instead adopts the caller's list itself, so later appends through
 * setItem go into whichever list is held at that moment. getView reuses each inflated row through
 * the holder stored in its tag and turns the record's type code into a state label.
 */
package com.zenmevel.apple.nongda.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.model.MeetingKpiModel;

import java.util.ArrayList;
import java.util.List;

//会议签到界面adapter
public class MeetingKpiAdapter extends BaseAdapter {
    /**
     * Starts as an empty ArrayList, so getCount returns 0 before any items arrive;
     * notifyDataSetChanged(list) replaces it outright.
     */
    private List<MeetingKpiModel> list = new ArrayList<>();
    private Context context;
    private AnswerAdapter adapter;

    public MeetingKpiAdapter(Context context, List<MeetingKpiModel> list) {
        this.context = context;
        // Copies element by element, so a null argument throws NullPointerException here.
        for (int m = 0; m < list.size(); m++) {
            this.list.add(list.get(m));
        }
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    /**
     * Appends without notifying; the list view picks up the new item only after a later
     * notifyDataSetChanged call.
     */
    public void setItem(MeetingKpiModel item) {
        this.list.add(item);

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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHoledr viewHoledr = null;

        // A null convertView means no recycled row is available, so the layout is inflated and its
        // views are looked up once and cached in the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_meeting_kpi, null);
            viewHoledr = new ViewHoledr();
            viewHoledr.num_textview = convertView.findViewById(R.id.num_textview);
            viewHoledr.name_textview = convertView.findViewById(R.id.name_textview);
            viewHoledr.stats_textview = convertView.findViewById(R.id.stats_textview);
            convertView.setTag(viewHoledr);
        } else {
            viewHoledr = (ViewHoledr) convertView.getTag();
        }

        MeetingKpiModel model = list.get(position);
        viewHoledr.num_textview.setText(model.getCardNo());
        viewHoledr.name_textview.setText(model.getTeacherName());
        // Type "1" shows not signed in, "2" signed in and "3" on leave. Any other code sets no
        // text, so the label keeps whatever the row last showed.
        if ("1".equals(model.getType())) {
            viewHoledr.stats_textview.setText("未签到");
        } else if ("2".equals(model.getType())) {
            viewHoledr.stats_textview.setText("已签到");
        } else if ("3".equals(model.getType())) {
            viewHoledr.stats_textview.setText("请假中");
        }
        return convertView;
    }

    /**
     * Holds the caller's list by reference rather than copying it, unlike the constructor.
     */
    public void notifyDataSetChanged(List<MeetingKpiModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    static class ViewHoledr {
        private TextView num_textview;
        private TextView name_textview;
        private TextView stats_textview;
    }

}
