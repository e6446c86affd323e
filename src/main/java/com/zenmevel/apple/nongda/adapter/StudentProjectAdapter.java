/*
 * Lists sport projects, each row showing the project name and the sex it applies to from a
 * StudentProjectModel. The list is filled in three ways: the constructor copies the given entries,
 * setlist replaces the list with a fresh copy, and notifyDataSetChanged(List) adopts the caller's
 * list object itself; the last two both refresh the view. setItem appends without refreshing.
 * getView reuses recycled row views through a holder kept in the tag.
 */
package com.zenmevel.apple.nongda.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.model.StudentProjectModel;

import java.util.ArrayList;
import java.util.List;

public class StudentProjectAdapter extends BaseAdapter {
    private List<StudentProjectModel> list = new ArrayList<>();
    private Context activity;

    public StudentProjectAdapter(Context activity, List<StudentProjectModel> ensList) {
        this.activity = activity;
        for (int i = 0; i < ensList.size(); i++) {
            list.add(ensList.get(i));
        }
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    public void setItem(StudentProjectModel studentProjectModel) {
        // A row appended here appears only after a refresh.
        list.add(studentProjectModel);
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
            // Inflation and the holder lookups happen only for a new row view; recycled views are
            // served through getTag.
            convertView = View.inflate(activity, R.layout.item_data_studentproject, null);
            viewHoledr = new ViewHoledr();
            viewHoledr.project = (TextView) convertView.findViewById(R.id.project);
            viewHoledr.sex = (TextView) convertView.findViewById(R.id.sex);
            convertView.setTag(viewHoledr);
        } else {
            viewHoledr = (ViewHoledr) convertView.getTag();
        }
        StudentProjectModel studentProjectModel = list.get(position);
        viewHoledr.project.setText(studentProjectModel.getSportkindName());
        viewHoledr.sex.setText(studentProjectModel.getSportkindSex());

        return convertView;
    }

    /**
     * Swaps in a copy of the new list; the held list, which may be one handed in earlier through
     * notifyDataSetChanged, is not emptied.
     */
    public void setlist(List<StudentProjectModel> list) {
        this.list = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged(List<StudentProjectModel> list) {
        // Unlike setlist, this keeps the caller's list itself, so the caller's later edits show up
        // here on the next refresh.
        this.list = list;
        notifyDataSetChanged();
    }

    static class ViewHoledr {
        private TextView project;
        private TextView sex;
    }
}
