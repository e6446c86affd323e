/*
 * Supplies per-student result rows for a list-style view, each showing a 1-based sequence number,
 * student number, name and result from a SportsTestsModel. The constructor copies the given
 * entries, setItem appends one without refreshing, and notifyDataSetChanged(List) swaps in the
 * caller's list and refreshes. getView inflates item_signin_record once per new row view and keeps
 * its text views in a holder stored as the view's tag.
 */
package com.zenmevel.apple.nongda.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.model.SportsTestsModel;

import java.util.ArrayList;
import java.util.List;

public class SportsTestsAdapter extends BaseAdapter {
    private List<SportsTestsModel> list = new ArrayList<>();
    private Context activity;

    public SportsTestsAdapter(Context activity, List<SportsTestsModel> ensList) {
        this.activity = activity;
        for (int i = 0; i < ensList.size(); i++) {
            list.add(ensList.get(i));
        }
    }

    @Override
    public int getCount() {
        // A null list, possible after notifyDataSetChanged(null), reports zero rows instead of
        // throwing.
        return list != null ? list.size() : 0;
    }

    public void setItem(SportsTestsModel sportsTestsModel) {
        list.add(sportsTestsModel);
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
            convertView = View.inflate(activity, R.layout.item_signin_record, null);
            viewHoledr = new ViewHoledr();
            viewHoledr.xuhao = (TextView) convertView.findViewById(R.id.xuhao);
            viewHoledr.stuno = (TextView) convertView.findViewById(R.id.stuno);
            viewHoledr.stuname = (TextView) convertView.findViewById(R.id.stuname);
            // The result goes into the view with id stunumber, so the holder field name and the
            // layout id differ.
            viewHoledr.sturesult = (TextView) convertView.findViewById(R.id.stunumber);
            convertView.setTag(viewHoledr);
        } else {
            viewHoledr = (ViewHoledr) convertView.getTag();
        }
        SportsTestsModel sportsTestsModel = list.get(position);
        viewHoledr.xuhao.setText(""+(position+1));
        viewHoledr.stuno.setText(sportsTestsModel.getStudentNo());
        viewHoledr.stuname.setText(sportsTestsModel.getName());
        // Prefixing an empty string turns the result into text whatever its type, so a numeric
        // value is never passed to setText(int), which looks up a string resource.
        viewHoledr.sturesult.setText(""+sportsTestsModel.getResult());
        return convertView;
    }

    public void notifyDataSetChanged(List<SportsTestsModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    static class ViewHoledr {
        private TextView xuhao;//序号
        private TextView stuno;//学号
        private TextView stuname;//姓名
        private TextView sturesult;//成绩
    }
}
