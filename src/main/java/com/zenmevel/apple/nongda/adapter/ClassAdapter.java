/*
 * Renders class models as rows showing the class name, the value of getName, the value of
 * getSubName, and the class date and start time. The constructor copies the incoming list into the
 * adapter's own list. setItem appends without refreshing. notifyDataSetChanged(List) replaces the
 * list with the caller's instance and then redraws. getView inflates a row only when no recycled
 * view is offered, keeping the four TextViews in a holder stored as the view's tag.
 */
package com.zenmevel.apple.nongda.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.model.ClassModel;

import java.util.ArrayList;
import java.util.List;

public class ClassAdapter extends BaseAdapter {
    private Context context;
    private List<ClassModel> list = new ArrayList<>();

    private AnswerAdapter adapter;

    public ClassAdapter(Context context, List<ClassModel> list) {
        this.context = context;
        // Element-by-element copy; removing items from the caller's list afterwards does not
        // change the rows.
        for (int i = 0; i < list.size(); i++) {
            this.list.add(list.get(i));
        }
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    /**
     * Adds to the end without a redraw; call notifyDataSetChanged to show it.
     */
    public void setItem(ClassModel classModel) {
        list.add(classModel);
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHoledr holedr;
        // The four lookups run once per inflated row; afterwards the tag supplies the same holder.
        if (view == null) {
            view = View.inflate(context, R.layout.item_class, null);
            holedr = new ViewHoledr();
            holedr.classname_textview = (TextView) view.findViewById(R.id.classname_textview);
            holedr.teachername_textview = (TextView) view.findViewById(R.id.teachername_textview);
            holedr.classnum_textview = (TextView) view.findViewById(R.id.classnum_textview);
            holedr.classtime_textview = (TextView) view.findViewById(R.id.classtime_textview);
            view.setTag(holedr);
        } else {
            holedr = (ViewHoledr) view.getTag();
        }
        ClassModel classModel = list.get(i);

        holedr.classname_textview.setText(classModel.getSportClassName());
        holedr.teachername_textview.setText(classModel.getName());
        holedr.classnum_textview.setText(classModel.getSubName());
        // Date and start time are joined with one space, so "Mon" and "08:00" display as "Mon
        // 08:00".
        holedr.classtime_textview.setText(classModel.getClassDate() + " " + classModel.getStartTime());

        return view;
    }

    static class ViewHoledr {
        private TextView classname_textview;
        private TextView teachername_textview;
        private TextView classnum_textview;
        private TextView classtime_textview;

    }

    public void notifyDataSetChanged(List<ClassModel> list) {
        // The caller's list is kept by reference, not copied as in the constructor.
        this.list = list;
        this.notifyDataSetChanged();
    }

}
