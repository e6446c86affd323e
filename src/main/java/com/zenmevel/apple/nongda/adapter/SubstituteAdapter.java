/*
 * Lists substitute and merged class arrangements, keeping only entries whose type matches the type
 * given at construction. Each row shows labelled class, teacher and reason fields plus the class
 * date and start time. Type 1 uses substitute-class labels and the class name from
 * getSportsclassName; every other type uses merged-class labels and getInSportsClassName. setItem
 * and notifyDataSetChanged(List) add or replace entries without that type filter, and rows are
 * inflated from item_substitute once, with their nine text views cached in a holder tag.
 */
package com.zenmevel.apple.nongda.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.model.SubstituteModel;

import java.util.ArrayList;
import java.util.List;

public class SubstituteAdapter extends BaseAdapter {
    private AnswerAdapter adapter;
    private List<SubstituteModel> list = new ArrayList<>();
    private Context activity;

    /**
     * type selects which entries are kept: with type 1 and entries typed [1, 2, 1], two rows are
     * copied.
     */
    public SubstituteAdapter(Context activity, List<SubstituteModel> ensList,int type) {
        this.activity = activity;
        for (int i = 0; i < ensList.size(); i++) {
            // Entries of other types are dropped here, so getCount covers only the matching ones.
            if(ensList.get(i).getType() == type){
                list.add(ensList.get(i));
            }
        }
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    /**
     * No type check here: an appended entry of another type still shows, with labels chosen by its
     * own type in getView.
     */
    public void setItem(SubstituteModel substituteModel) {
        list.add(substituteModel);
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
            convertView = View.inflate(activity, R.layout.item_substitute, null);
            viewHoledr = new ViewHoledr();
            viewHoledr.class_textview = (TextView) convertView.findViewById(R.id.class_textview);
            viewHoledr.classname_textview = (TextView) convertView.findViewById(R.id.classname_textview);
            viewHoledr.substitute_teacher_textview = (TextView) convertView.findViewById(R.id.substitute_teacher_textview);
            viewHoledr.substitute_teachername_textview = (TextView) convertView.findViewById(R.id.substitute_teachername_textview);
            viewHoledr.teacher_textview = (TextView) convertView.findViewById(R.id.teacher_textview);
            viewHoledr.teachername_textview = (TextView) convertView.findViewById(R.id.teachername_textview);
            viewHoledr.remark_textview = (TextView) convertView.findViewById(R.id.remark_textview);
            viewHoledr.reason_textview = (TextView) convertView.findViewById(R.id.reason_textview);
            viewHoledr.classtime_textview = (TextView) convertView.findViewById(R.id.classtime_textview);
            convertView.setTag(viewHoledr);
        } else {
            viewHoledr = (ViewHoledr) convertView.getTag();
        }
        SubstituteModel substituteModel = list.get(position);
        // Labels are set on every bind, not only at inflate, because a recycled row may last have
        // shown the other arrangement type.
        if(substituteModel.getType() == 1){//代课
            viewHoledr.class_textview.setText("代课班级:");
            viewHoledr.substitute_teacher_textview.setText("代课教师:");
            viewHoledr.teacher_textview.setText("被代课教师:");
            viewHoledr.remark_textview.setText("代课事由:");
            viewHoledr.classname_textview.setText(substituteModel.getSportsclassName());
            viewHoledr.substitute_teachername_textview.setText(substituteModel.getSubstituteTeacherName());
            viewHoledr.teachername_textview.setText(substituteModel.getTeacherName());
            viewHoledr.reason_textview.setText(substituteModel.getReason());
        }else{//合课
            viewHoledr.class_textview.setText("合课班级:");
            viewHoledr.substitute_teacher_textview.setText("合课教师:");
            viewHoledr.teacher_textview.setText("被合课教师:");
            viewHoledr.remark_textview.setText("合课事由:");
            viewHoledr.classname_textview.setText(substituteModel.getInSportsClassName());
            viewHoledr.substitute_teachername_textview.setText(substituteModel.getSubstituteTeacherName());
            viewHoledr.teachername_textview.setText(substituteModel.getTeacherName());
            viewHoledr.reason_textview.setText(substituteModel.getReason());
        }
        // Date and start time are joined with a hyphen, so date D and start time T show as "D-T";
        // a null part shows as the text "null".
        viewHoledr.classtime_textview.setText(substituteModel.getClassDate() + "-" +substituteModel.getStartTime());

        return convertView;
    }

    public void notifyDataSetChanged(List<SubstituteModel> list) {
        // Replaces the entries without the constructor's type filter and keeps the caller's list
        // object.
        this.list = list;
        notifyDataSetChanged();
    }

    static class ViewHoledr {
        private TextView class_textview;//班级
        private TextView classname_textview;//班级名称
        private TextView substitute_teacher_textview;//代课教师
        private TextView substitute_teachername_textview;//代课教师名称
        private TextView teacher_textview;//被代课教师
        private TextView teachername_textview;//被代课教师名称
        private TextView remark_textview;
        private TextView reason_textview;
        private TextView classtime_textview;//上课时间

    }
}
