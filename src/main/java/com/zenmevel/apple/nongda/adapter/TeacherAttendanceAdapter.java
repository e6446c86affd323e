/*
 * Shows teacher attendance records, one row per model, with the start time and either the end time
 * or a placeholder when there is none. Each model carries a list of date entries, and only the
 * first of them is read. The constructor copies the initial models, setlist swaps in a fresh copy,
 * notifyDataSetChanged(List) adopts the caller's list, and setItem appends without a refresh.
 */
package com.zenmevel.apple.nongda.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.model.TeacherAttendanceModel;

import java.util.ArrayList;
import java.util.List;

public class TeacherAttendanceAdapter extends BaseAdapter {
    private List<TeacherAttendanceModel> list = new ArrayList<>();
    private Context activity;

    public TeacherAttendanceAdapter(Context activity, List<TeacherAttendanceModel> ensList) {
        this.activity = activity;
        for (int i = 0; i < ensList.size(); i++) {
            list.add(ensList.get(i));
        }
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    public void setItem(TeacherAttendanceModel teacherAttendanceModel) {
        // The new row shows only after setlist or notifyDataSetChanged triggers a refresh.
        list.add(teacherAttendanceModel);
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
            // Inflated once per new row view; the two text views are then reached through the
            // holder in the tag.
            convertView = View.inflate(activity, R.layout.item_data_attendance, null);
            viewHoledr = new ViewHoledr();
            viewHoledr.attendtime = (TextView) convertView.findViewById(R.id.attendtime);
            viewHoledr.outtime = (TextView) convertView.findViewById(R.id.outtime);
            convertView.setTag(viewHoledr);
        } else {
            viewHoledr = (ViewHoledr) convertView.getTag();
        }
        TeacherAttendanceModel teacherAttendanceModel = list.get(position);
        // Reads element 0 of getDate(), so every model must carry at least one date entry; an
        // empty list makes get(0) throw.
        viewHoledr.attendtime.setText(teacherAttendanceModel.getDate().get(0).getAttendDate());
        // A missing end time is compared against the four-letter string "null", not a null
        // reference; matching rows show 没有下课时间 instead.
        if(teacherAttendanceModel.getDate().get(0).getAttendEndDate().equals("null")){
            viewHoledr.outtime.setText("没有下课时间");
        }else{
            viewHoledr.outtime.setText(teacherAttendanceModel.getDate().get(0).getAttendEndDate());
        }

        return convertView;
    }

    /**
     * Swaps in a copy of the given list; a list handed in earlier is not emptied.
     */
    public void setlist(List<TeacherAttendanceModel> list) {
        this.list = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged(List<TeacherAttendanceModel> list) {
        // Keeps the caller's list rather than a copy, unlike setlist.
        this.list = list;
        notifyDataSetChanged();
    }

    static class ViewHoledr {
        private TextView attendtime;
        private TextView outtime;
    }
}
