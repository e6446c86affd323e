/*
 * Lists work plans as rows in item_workplan, copying content, creation date, start and end dates,
 * title, summary and state straight from each WorkplanModel into TextViews with no formatting.
 * Items come from the constructor, which copies the given list, from notifyDataSetChanged(list),
 * which keeps the caller's list, or from setItem, which appends without refreshing. getView
 * inflates and caches the seven TextViews in a holder only for new rows and reuses the tagged
 * holder for recycled ones.
 */
package com.zenmevel.apple.nongda.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.model.WorkplanModel;

import java.util.ArrayList;
import java.util.List;

public class WorkplanAdapter extends BaseAdapter {
    private List<WorkplanModel> list = new ArrayList<WorkplanModel>();
    private Context c;

    /**
     * The given list must not be null; each element is copied so the caller's list is separate.
     */
    public WorkplanAdapter(Context c, List<WorkplanModel> list) {
        this.c = c;
        for (int i = 0; i < list.size(); i++) {
            this.list.add(list.get(i));
        }
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    /**
     * Adds the plan without notifying the widget; notifyDataSetChanged must be called afterwards.
     */
    public void setItem(WorkplanModel workplanModel) {
        this.list.add(workplanModel);
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position is the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoledr viewHoledr = null;
        if (convertView == null) {
            // Only reached when there is no recycled row; the lookups below then run once for that
            // row.
            convertView = View.inflate(c, R.layout.item_workplan, null);
            viewHoledr = new ViewHoledr();
            viewHoledr.workContent = (TextView) convertView.findViewById(R.id.workContent);
            viewHoledr.createDate = (TextView) convertView.findViewById(R.id.createDate);
            viewHoledr.beginDate = (TextView) convertView.findViewById(R.id.beginDate);
            viewHoledr.endDate = (TextView) convertView.findViewById(R.id.endDate);
            viewHoledr.title = (TextView) convertView.findViewById(R.id.title);
            viewHoledr.summary = (TextView) convertView.findViewById(R.id.summary);
            viewHoledr.status = (TextView) convertView.findViewById(R.id.status);
            convertView.setTag(viewHoledr);
        } else {
            viewHoledr = (ViewHoledr) convertView.getTag();
        }
        WorkplanModel workplanModel = list.get(position);
        viewHoledr.workContent.setText(workplanModel.getWorkContent());
        viewHoledr.createDate.setText(workplanModel.getCreateDate());
        viewHoledr.beginDate.setText(workplanModel.getBeginDate());
        viewHoledr.endDate.setText(workplanModel.getEndDate());
        viewHoledr.title.setText(workplanModel.getTitle());
        viewHoledr.summary.setText(workplanModel.getSummary());
        // The state is shown exactly as the model returns it, with no mapping to labels.
        viewHoledr.status.setText(workplanModel.getState());

        return convertView;
    }

    static class ViewHoledr {
        private TextView workContent;//工作项目
        private TextView createDate;//时间
        private TextView beginDate;
        private TextView endDate;
        private TextView title;//题目
        private TextView summary;//摘要
        private TextView status;
    }

    /**
     * Stores the caller's list as is rather than a copy, so later setItem calls also add to that
     * list.
     */
    public void notifyDataSetChanged(List<WorkplanModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

}
