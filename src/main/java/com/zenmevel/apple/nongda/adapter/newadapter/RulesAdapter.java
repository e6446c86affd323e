/*
 * Fills rows of item_rules from a list of SportClassesModel. Each row shows the class name, the
 * teacher's name, and the class day joined to the start time. A ViewHoledr holds the three text
 * views, is created only when a row is inflated and rides on the row as its tag, so recycled rows
 * reuse it. The list passed to the constructor is stored as is and counts as empty when null.
 */
package com.zenmevel.apple.nongda.adapter.newadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.model.SportClassesModel;

import java.util.List;

/**
 * Class list of the syllabus screen: class name, teacher, and day with start time.
 */
public class RulesAdapter extends BaseAdapter {
    private List<SportClassesModel> list;
    private Context context;

    public RulesAdapter(Context context, List<SportClassesModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // Null is treated as no classes, so the screen can bind the adapter before its data is
        // fetched.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Hands back the SportClassesModel at that index; with a null list or an index out of
        // range this throws.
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
            convertView = View.inflate(context, R.layout.item_rules, null);
            viewHoledr = new ViewHoledr();
            viewHoledr.classname_textview = (TextView) convertView.findViewById(R.id.classname_textview);
            viewHoledr.teachername_textview = (TextView) convertView.findViewById(R.id.teachername_textview);
            viewHoledr.classtime_textview = (TextView) convertView.findViewById(R.id.classtime_textview);
            // The holder is set as the tag only here, on a freshly inflated row, so the cast in
            // the else branch always finds one.
            convertView.setTag(viewHoledr);
        } else {
            viewHoledr = (ViewHoledr) convertView.getTag();
        }
        SportClassesModel model = list.get(position);
        viewHoledr.classname_textview.setText(model.getSportsClassName());
        viewHoledr.teachername_textview.setText(model.getTeacherName());
        // Day and start time share one text view with a single space between them, e.g. classDate
        // "Monday" and startTime "08:00" show as "Monday 08:00".
        viewHoledr.classtime_textview.setText(model.getClassDate() + " " + model.getStartTime());
        return convertView;
    }

    /**
     * Static, so a holder kept as a view tag holds no reference to the adapter.
     */
    static class ViewHoledr {
        private TextView classname_textview;//课程名称
        private TextView teachername_textview;//教师
        private TextView classtime_textview;//上课时间
    }
}
