/*
 * Supplies a list widget with one row per TecaherClassModel, using the same item_data_tecaherclass
 * layout and the same fields as the student-list adapter: 1-based number, student number, name,
 * college plus class, and sex. Its list is filled by copying in the constructor and setlist,
 * replaced by reference in notifyDataSetChanged(list), and grown by setItem. getView reuses a
 * recycled row and its tagged holder when one is offered, otherwise inflates and caches the
 * TextViews, then binds the item at the position.
 */
package com.zenmevel.apple.nongda.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.model.TecaherClassModel;

import java.util.ArrayList;
import java.util.List;

public class TeacherStudentAllAdapter extends BaseAdapter {
    private List<TecaherClassModel> list = new ArrayList<TecaherClassModel>();
    private Context c;
    /**
     * The given list must not be null; its elements are copied one by one into the adapter's own
     * list.
     */
    public TeacherStudentAllAdapter(Context c, List<TecaherClassModel> list) {
        this.c = c;
        for (int i = 0; i < list.size(); i++) {
            this.list.add(list.get(i));
        }
    }
    @Override
    public int getCount() {
        // A null list passed to notifyDataSetChanged(list) is counted as empty.
        return list != null ? list.size() : 0;
    }
    /**
     * Adds the item without refreshing; the row appears only after a notifyDataSetChanged call.
     */
    public void setItem(TecaherClassModel student) {
        this.list.add(student);
    }
    @Override
    public Object getItem(int position) {
        return list.get(position);
    }
    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids are not stable across inserts or removals.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoledr viewHoledr = null;
        // Inflation and findViewById run only for new rows; recycled rows get their holder back
        // from the tag.
        if (convertView == null) {
            convertView = View.inflate(c, R.layout.item_data_tecaherclass, null);
            viewHoledr = new ViewHoledr();
            //num_textview,studentno,studentname,studentclass
            viewHoledr.num_textview = (TextView) convertView.findViewById(R.id.num_textview);
            viewHoledr.studentno = (TextView) convertView.findViewById(R.id.studentno);
            viewHoledr.studentname = (TextView) convertView.findViewById(R.id.studentname);
            viewHoledr.studentclass = (TextView) convertView.findViewById(R.id.studentclass);
            viewHoledr.sex = (TextView) convertView.findViewById(R.id.sex);
            convertView.setTag(viewHoledr);
        } else {
            viewHoledr = (ViewHoledr) convertView.getTag();
        }
        TecaherClassModel student = list.get(position);
        // Numbering starts at 1, so position 4 shows "5".
        viewHoledr.num_textview.setText(""+(position+1));
        viewHoledr.studentno.setText(student.getStudentNo());
        viewHoledr.studentname.setText(student.getName());
        viewHoledr.studentclass.setText(student.getCollegeName()+student.getClassName());
        // Only sex code "2" shows 女; every other code shows 男.
        if (student.getSex().equals("2")){
            viewHoledr.sex.setText("女");
        }else{
            viewHoledr.sex.setText("男");
        }
        return convertView;
    }
    static class ViewHoledr {
        private TextView num_textview;
        private TextView studentno;
        private TextView studentname;
        private TextView studentclass;
        private TextView sex;
    }
    public  void setlist(List<TecaherClassModel> list){
        // Keeps a copy of the caller's list; the previously held list is not emptied.
        this.list = new ArrayList<>(list);
        notifyDataSetChanged();
    }
    /**
     * Holds the caller's list by reference, unlike setlist, so setItem later writes into that
     * caller's list.
     */
    public void notifyDataSetChanged(List<TecaherClassModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
