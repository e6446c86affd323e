/*
 * Lists teacher departure times, one row per TeacherQuitModel, using the departure time of the
 * first date entry in each model. Data enters through the constructor's copy, setItem appends
 * without refreshing, setlist swaps in a copy, and notifyDataSetChanged(List) takes the caller's
 * list as it is; the last two refresh the view.
 */
package com.zenmevel.apple.nongda.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.model.TeacherQuitModel;

import java.util.ArrayList;
import java.util.List;

public class TeacherQuitAdapter extends BaseAdapter {
    private List<TeacherQuitModel> list = new ArrayList<>();
    private Context activity;

    public TeacherQuitAdapter(Context activity, List<TeacherQuitModel> ensList) {
        this.activity = activity;
        for (int i = 0; i < ensList.size(); i++) {
            list.add(ensList.get(i));
        }
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    public void setItem(TeacherQuitModel teacherQuitModel) {
        list.add(teacherQuitModel);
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
            // Inflated only for a new row view; the single text view is cached in the holder
            // stored as the tag.
            convertView = View.inflate(activity, R.layout.item_data_teacherquit, null);
            viewHoledr = new ViewHoledr();
            viewHoledr.quittime = (TextView) convertView.findViewById(R.id.quittime);
            convertView.setTag(viewHoledr);
        } else {
            viewHoledr = (ViewHoledr) convertView.getTag();
        }
        TeacherQuitModel teacherQuitModel = list.get(position);
        // Only the first entry of getDate() is shown, so each model needs a non-empty date list or
        // get(0) throws.
        viewHoledr.quittime.setText(teacherQuitModel.getDate().get(0).getDepartureTime());

        return convertView;
    }

    /**
     * Swaps in a copy of the given list; a list handed in earlier is not emptied.
     */
    public void setlist(List<TeacherQuitModel> list) {
        this.list = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged(List<TeacherQuitModel> list) {
        // Holds the caller's list itself, so the caller's later edits are seen on the next
        // refresh.
        this.list = list;
        notifyDataSetChanged();
    }

    static class ViewHoledr {
        private TextView quittime;
    }
}
