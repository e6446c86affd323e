/*
 * Lists grade models as rows with the sports class name, the class date and the start time, each
 * in its own TextView. The constructor copies the given list. setItem appends without a redraw.
 * notifyDataSetChanged(List) switches to the caller's list by reference and redraws. getView
 * inflates a row only when no recycled view is offered, keeping the three TextViews in a holder
 * stored in the view's tag.
 */
package com.zenmevel.apple.nongda.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.model.GradeModel;

import java.util.ArrayList;
import java.util.List;

public class ClassesAdapter extends BaseAdapter {
    private Context context;
    private List<GradeModel> list = new ArrayList<>();


    public ClassesAdapter(Context context, List<GradeModel> list) {
        this.context = context;
        // Copied one by one so the adapter's rows do not follow later edits to the caller's list.
        for (int i = 0; i < list.size(); i++) {
            this.list.add(list.get(i));
        }
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    /**
     * No notification is sent; the caller must refresh the view for the new row to appear.
     */
    public void setItem(GradeModel gradeModel) {
        list.add(gradeModel);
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
        // Lookups happen only for newly inflated rows; recycled rows reuse the holder from their
        // tag.
        if (view == null) {
            view = View.inflate(context, R.layout.item_classes, null);
            holedr = new ViewHoledr();
            holedr.className = (TextView) view.findViewById(R.id.className);
            holedr.date_textview = (TextView) view.findViewById(R.id.date_textview);
            holedr.time_textview = (TextView) view.findViewById(R.id.time_textview);
            view.setTag(holedr);
        } else {
            holedr = (ViewHoledr) view.getTag();
        }
        GradeModel gradeModel = list.get(i);

        // Date and time go to separate views here, unlike a single combined string.
        holedr.className.setText(gradeModel.getSportsClassName());
        holedr.date_textview.setText(gradeModel.getClassDate());
        holedr.time_textview.setText(gradeModel.getStartTime());

        return view;
    }

    static class ViewHoledr {
        private TextView className;
        private TextView date_textview;
        private TextView time_textview;
    }

    public void notifyDataSetChanged(List<GradeModel> list) {
        // Takes the caller's list by reference, so its later edits show on the next redraw.
        this.list = list;
        this.notifyDataSetChanged();
    }

}
