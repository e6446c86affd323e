/*
 * Shows a sign-in history, each row giving a date and a status word derived from a numeric status
 * code. The constructor copies the starting entries, setItem appends without refreshing, and
 * notifyDataSetChanged(List) adopts the caller's list and refreshes. getView builds the holder
 * once per new row view from item_staff_sign_in and reuses it through the view tag afterwards.
 */
package com.zenmevel.apple.nongda.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.model.StaffSignInModel;

import java.util.ArrayList;
import java.util.List;

public class StaffSignInAdapter extends BaseAdapter {
    private List<StaffSignInModel> list = new ArrayList<>();
    private Context activity;

    public StaffSignInAdapter(Context activity, List<StaffSignInModel> ensList) {
        this.activity = activity;
        for (int i = 0; i < ensList.size(); i++) {
            list.add(ensList.get(i));
        }
    }

    @Override
    public int getCount() {
        // Reports zero rows when the held list is null, such as after notifyDataSetChanged(null).
        return list != null ? list.size() : 0;
    }

    public void setItem(StaffSignInModel staffSignModel) {
        list.add(staffSignModel);
    }

    @Override
    public Object getItem(int position) {
        // Relies on List.get, so a position outside 0 to getCount()-1 throws
        // IndexOutOfBoundsException.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so it is not tied to a particular record.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoledr viewHoledr;
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_staff_sign_in, null);
            viewHoledr = new ViewHoledr();
            viewHoledr.signdate_textview = (TextView) convertView.findViewById(R.id.signdate_textview);
            viewHoledr.signstatus_textview = (TextView) convertView.findViewById(R.id.signstatus_textview);
            convertView.setTag(viewHoledr);
        } else {
            viewHoledr = (ViewHoledr) convertView.getTag();
        }
        StaffSignInModel staffSignModel = list.get(position);
        viewHoledr.signdate_textview.setText(staffSignModel.getSingnindate());
        // Only codes 0 and 1 are mapped: 0 shows 请假 and 1 shows 签到.
        if(staffSignModel.getSingninstatus() == 0){
            viewHoledr.signstatus_textview.setText("请假");
        }else if(staffSignModel.getSingninstatus() == 1){
            viewHoledr.signstatus_textview.setText("签到");
        }

        return convertView;
    }

    public void notifyDataSetChanged(List<StaffSignInModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    static class ViewHoledr {
        private TextView signdate_textview;//签到日期
        private TextView signstatus_textview;//签到状态
    }
}
