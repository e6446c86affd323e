/*
 * Shows per-student sign-in counts, each row holding the student number, the name and the count
 * followed by the suffix 次. The constructor copies the initial entries, setItem appends one, and
 * notifyDataSetChanged(List) replaces the whole list and refreshes. Rows are inflated from
 * item_staff_sign only when no recycled view is offered, and their three text views are cached in
 * a holder set as the view tag.
 */
package com.zenmevel.apple.nongda.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.model.StaffSignModel;

import java.util.ArrayList;
import java.util.List;

public class StaffSignAdapter extends BaseAdapter {
    private List<StaffSignModel> list = new ArrayList<>();
    private Context activity;

    public StaffSignAdapter(Context activity, List<StaffSignModel> ensList) {
        this.activity = activity;
        for (int i = 0; i < ensList.size(); i++) {
            list.add(ensList.get(i));
        }
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    public void setItem(StaffSignModel staffSignModel) {
        // Appends without a refresh, so notifyDataSetChanged must be called afterwards for the row
        // to appear.
        list.add(staffSignModel);
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so it changes whenever rows shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoledr viewHoledr;
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_staff_sign, null);
            viewHoledr = new ViewHoledr();
            viewHoledr.stuno_textview = (TextView) convertView.findViewById(R.id.stuno_textview);
            viewHoledr.stuname_textview = (TextView) convertView.findViewById(R.id.stuname_textview);
            viewHoledr.signnumber_textview = (TextView) convertView.findViewById(R.id.signnumber_textview);
            convertView.setTag(viewHoledr);
        } else {
            viewHoledr = (ViewHoledr) convertView.getTag();
        }
        StaffSignModel staffSignModel = list.get(position);
        viewHoledr.stuno_textview.setText(staffSignModel.getStuno());
        // The count is turned into text with a suffix, so 3 shows as "3次"; this also keeps setText
        // from reading the count as a resource id.
        viewHoledr.signnumber_textview.setText(staffSignModel.getSigninnumber()+"次");
        viewHoledr.stuname_textview.setText(staffSignModel.getStuname());

        return convertView;
    }

    public void notifyDataSetChanged(List<StaffSignModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    static class ViewHoledr {
        private TextView stuname_textview;//学生姓名
        private TextView stuno_textview;//学号
        private TextView signnumber_textview;//签到次数
    }
}
