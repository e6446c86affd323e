/*
 * Binds CourseModel entries to item_course rows showing class name, teacher name and class date,
 * reusing a view holder kept in each row's tag. The adapter starts from a copy of the
 * constructor's list. setItem appends without a refresh, while notifyDataSetChanged(List) replaces
 * the list with the caller's own one and redraws.
 */
package com.zenmevel.apple.nongda.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.model.CourseModel;

import java.util.ArrayList;
import java.util.List;

public class CourseAdapter extends BaseAdapter {

    private AnswerAdapter adapter;
    private Context context;
    private List<CourseModel> list = new ArrayList<>();

    /**
     * Copies each element, so the caller can change its list later without affecting the rows; a
     * null list fails at list.size().
     */
    public CourseAdapter(Context context, List<CourseModel> list) {
        this.context = context;
        for (int i = 0; i < list.size(); i++) {
            this.list.add(list.get(i));
        }
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    /**
     * Adds to the list without notifying, so the row shows only after the next refresh.
     */
    public void setItem(CourseModel model) {
        this.list.add(model);
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHoledr holedr;
        // Only a freshly inflated row looks up its three text views; a recycled row takes them
        // from its tag.
        if (view == null) {
            view = View.inflate(context, R.layout.item_course, null);
            holedr = new ViewHoledr();
            holedr.course_textview = (TextView) view.findViewById(R.id.course_textview);
            holedr.teacher_textview = (TextView) view.findViewById(R.id.teacher_textview);
            holedr.time_textview = (TextView) view.findViewById(R.id.time_textview);
            view.setTag(holedr);
        } else {
            holedr = (ViewHoledr) view.getTag();
        }
        CourseModel model = list.get(position);
        holedr.course_textview.setText(model.getSportClassName());
        holedr.teacher_textview.setText(model.getName());
        holedr.time_textview.setText(model.getClassDate());
        return view;
    }

    static class ViewHoledr {
        private TextView course_textview,teacher_textview,time_textview;

    }

    /**
     * The caller's list becomes the adapter's list without a copy, so a later setItem also appends
     * to the caller's list.
     */
    public void notifyDataSetChanged(List<CourseModel> courses) {
        list = courses;
        notifyDataSetChanged();
    }
}
