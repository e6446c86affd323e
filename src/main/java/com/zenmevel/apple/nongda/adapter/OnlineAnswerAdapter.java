/*
 * Binds a teacher's view of answer results to rows that show a running number, a student name and
 * the student's score. The list is copied in the constructor and replaced by reference in
 * notifyDataSetChanged(list); setItem appends without a redraw. getView numbers rows from their
 * position, not from any model field, so the numbering always runs 1, 2, 3 down the list.
 */
package com.zenmevel.apple.nongda.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.model.OnlineAnswerModel;

import java.util.ArrayList;
import java.util.List;

//教师查看答题结果adapter
public class OnlineAnswerAdapter extends BaseAdapter {
    private List<OnlineAnswerModel> list = new ArrayList<>();
    private Context context;

    public OnlineAnswerAdapter(Context context, List<OnlineAnswerModel> list) {
        this.context = context;
        // The copy keeps the adapter independent of the constructor argument.
        for (int m = 0; m < list.size(); m++) {
            this.list.add(list.get(m));
        }
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    /**
     * The change shows only after notifyDataSetChanged runs.
     */
    public void setItem(OnlineAnswerModel item) {
        this.list.add(item);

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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHoledr viewHoledr = null;

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_online_answer, null);
            viewHoledr = new ViewHoledr();
            viewHoledr.xuhao = convertView.findViewById(R.id.xuhao);
            viewHoledr.stuname = convertView.findViewById(R.id.stuname);
            viewHoledr.sturesult = convertView.findViewById(R.id.sturesult);
            convertView.setTag(viewHoledr);
        } else {
            viewHoledr = (ViewHoledr) convertView.getTag();
        }
        OnlineAnswerModel model = list.get(position);
        // Builds a string because TextView.setText(int) treats an int as a resource id. Position
        // 0, for example, shows "1".
        viewHoledr.xuhao.setText(""+(position+1));
        viewHoledr.stuname.setText(model.getName());
        // The score is shown as the model returns it, with no formatting.
        viewHoledr.sturesult.setText(model.getStuScore());
        return convertView;
    }

    /**
     * Unlike the constructor, this shares the caller's list instead of copying it.
     */
    public void notifyDataSetChanged(List<OnlineAnswerModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    static class ViewHoledr {
        private TextView xuhao;
        private TextView stuname;
        private TextView sturesult;
    }

}
