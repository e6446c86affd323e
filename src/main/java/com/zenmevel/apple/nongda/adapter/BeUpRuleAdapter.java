/*
 * Shows rule models as rows, with the score followed by "分" in one TextView and the standard text
 * in another. The constructor and setlist take copies of the given list.
 * notifyDataSetChanged(List) shares the caller's list instead. Rows are recycled through a holder
 * kept in the view tag.
 */
package com.zenmevel.apple.nongda.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.model.BeUpRuleModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 达标规则
 *
 */
public class BeUpRuleAdapter extends BaseAdapter {
    private Context context;
    private List<BeUpRuleModel> list = new ArrayList<>();


    public BeUpRuleAdapter(Context context, List<BeUpRuleModel> list) {
        this.context = context;
        // Copied element by element, so later changes to the caller's list don't reach the
        // adapter.
        for (int i = 0; i < list.size(); i++) {
            this.list.add(list.get(i));
        }
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    /**
     * Appends without notifying; the caller must refresh the view for the new row to appear.
     */
    public void setItem(BeUpRuleModel beUpRuleModel) {
        list.add(beUpRuleModel);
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
        // Inflates and looks up the two TextViews once per new row; recycled rows get them back
        // from the tag.
        if (view == null) {
            view = View.inflate(context, R.layout.item_beuprule, null);
            holedr = new ViewHoledr();
            holedr.score_textview = (TextView) view.findViewById(R.id.score_textview);
            holedr.content_textview = (TextView) view.findViewById(R.id.content_textview);
            view.setTag(holedr);
        } else {
            holedr = (ViewHoledr) view.getTag();
        }
        BeUpRuleModel beUpRuleModel = list.get(i);

        // String concatenation adds the suffix, so a score of 5 shows as "5分".
        holedr.score_textview.setText(beUpRuleModel.getScore() + "分");
        holedr.content_textview.setText(beUpRuleModel.getStandard());

        return view;
    }

    static class ViewHoledr {
        private TextView score_textview;
        private TextView content_textview;
    }

    /**
     * Keeps a copy of the given list, so neither it nor a list handed in earlier is emptied.
     */
    public void setlist(List<BeUpRuleModel> list) {
        this.list = new ArrayList<>(list);
        this.notifyDataSetChanged();
    }

    public void notifyDataSetChanged(List<BeUpRuleModel> list) {
        // Unlike setlist, this keeps the caller's own list, so later edits to it change what the
        // adapter reports.
        this.list = list;
        this.notifyDataSetChanged();
    }

}
