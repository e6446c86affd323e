/*
 * Lists teacher substitute records as rows in item_data_teachersubstitute, each showing the
 * substitute teacher's name, card number, date, reason, a category label and a state label. The
 * two labels come from numeric codes: type picks between 代课 and 合课, and state picks among 通过, 申请
 * and 拒绝. Items enter through the constructor or setlist, which copy, through
 * notifyDataSetChanged(list), which keeps the caller's list, or through setItem, which appends
 * without refreshing. getView caches the row's six TextViews in a holder stored as the view's tag
 * so recycled rows skip the lookups.
 */
package com.zenmevel.apple.nongda.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.model.TeacherSubstituteModel;

import java.util.ArrayList;
import java.util.List;

public class TeacherSubstituteAdapter extends BaseAdapter {
    private List<TeacherSubstituteModel> list = new ArrayList<TeacherSubstituteModel>();
    private Context c;

    /**
     * The list passed in must not be null; its elements are copied so the caller's list stays
     * separate.
     */
    public TeacherSubstituteAdapter(Context c, List<TeacherSubstituteModel> list) {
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
     * Does not notify the widget; call notifyDataSetChanged afterwards to show the appended
     * record.
     */
    public void setItem(TeacherSubstituteModel substituteModel) {
        this.list.add(substituteModel);
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the position as the id, so ids change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoledr viewHoledr = null;
        // Only a missing recycled view causes inflation; otherwise the holder saved in its tag is
        // reused.
        if (convertView == null) {
            convertView = View.inflate(c, R.layout.item_data_teachersubstitute, null);
            viewHoledr = new ViewHoledr();
            //name,number,time,reason,state
            viewHoledr.name = (TextView) convertView.findViewById(R.id.name);
            viewHoledr.number = (TextView) convertView.findViewById(R.id.number);
            viewHoledr.time = (TextView) convertView.findViewById(R.id.time);
            viewHoledr.reason = (TextView) convertView.findViewById(R.id.reason);
            viewHoledr.category = (TextView) convertView.findViewById(R.id.category);
            viewHoledr.state = (TextView) convertView.findViewById(R.id.state);
            convertView.setTag(viewHoledr);
        } else {
            viewHoledr = (ViewHoledr) convertView.getTag();
        }
        TeacherSubstituteModel substituteModel = list.get(position);
        viewHoledr.name.setText(substituteModel.getSubstituteTeacherName());
        viewHoledr.number.setText(substituteModel.getCardNo());
        viewHoledr.time.setText(substituteModel.getSubstituteDate());
        viewHoledr.reason.setText(substituteModel.getReason());
        // Type 1 shows 代课 (substitute); any other type shows 合课 (combined class).
        if (substituteModel.getType() == 1) {
            viewHoledr.category.setText("代课");
        } else  {
            viewHoledr.category.setText("合课");
        }

        // State 1 shows 通过 (approved), state 2 shows 申请 (applied), and any other value, such as 3
        // or 0, shows 拒绝 (refused).
        if (substituteModel.getState() == 1) {
            viewHoledr.state.setText("通过");
        } else  if (substituteModel.getState() == 2) {
            viewHoledr.state.setText("申请");
        } else {
            viewHoledr.state.setText("拒绝");
        }
        return convertView;
    }

    static class ViewHoledr {
        private TextView name;
        private TextView number;
        private TextView time;
        private TextView reason;
        private TextView category;
        private TextView state;
    }

    public void setlist(List<TeacherSubstituteModel> list) {
        // Keeps a copy of the new list; the list held before is not emptied.
        this.list = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    /**
     * Adopts the caller's list without copying it, so appends through setItem also change that
     * list.
     */
    public void notifyDataSetChanged(List<TeacherSubstituteModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

}
