/*
 * Lists evaluations in item_evaluation rows: a name, a score or a not-evaluated label, and a
 * teacher-reply line that is hidden when there is no remark. Rows reuse a view holder kept in
 * their tag. The adapter begins with a copy of the constructor's list; setlist refreshes with a
 * new copy, notifyDataSetChanged(List) adopts the caller's list itself, and setItem appends
 * without a refresh.
 */
package com.zenmevel.apple.nongda.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.model.EvaluationModel;
import com.zenmevel.apple.nongda.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class EvaluationAdapter extends BaseAdapter {
    private Context context;
    private List<EvaluationModel> list = new ArrayList<>();


    /**
     * Copies element by element, so the caller's later edits to its list do not change the rows.
     */
    public EvaluationAdapter(Context context, List<EvaluationModel> list) {
        this.context = context;
        for (int i = 0; i < list.size(); i++) {
            this.list.add(list.get(i));
        }
    }


    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    public void setItem(EvaluationModel model) {
        this.list.add(model);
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
        // A null view is inflated and given a new holder; a recycled one brings its holder back
        // through the tag.
        if (view == null) {
            view = View.inflate(context, R.layout.item_evaluation, null);
            holedr = new ViewHoledr();
            holedr.name_textview = (TextView) view.findViewById(R.id.name_textview);
            holedr.stats_textview = (TextView) view.findViewById(R.id.stats_textview);
            holedr.ll_teahf = (LinearLayout) view.findViewById(R.id.ll_teahf);
            holedr.tv_teahf = (TextView) view.findViewById(R.id.tv_teahf);
            view.setTag(holedr);
        } else
            holedr = (ViewHoledr) view.getTag();
        EvaluationModel model = list.get(i);
        holedr.name_textview.setText(model.getName());

        // Any type other than the exact text "nul" is treated as a score and shown with 分, e.g.
        // "8" becomes "8分"; "nul" shows 未评价.
        if (!"nul".equals(model.getType())) {
            holedr.stats_textview.setText(model.getType() + "分");
        } else {
            holedr.stats_textview.setText("未评价");
        }

        // The reply line is set either way on every bind, because a recycled row may still show
        // the previous item's reply.
        if (StringUtils.isEmpty(model.getRemark())) {
            holedr.ll_teahf.setVisibility(View.GONE);
        } else {
            holedr.ll_teahf.setVisibility(View.VISIBLE);
            holedr.tv_teahf.setText("教师回复: " + model.getRemark());
        }
        return view;
    }

    /**
     * The adapter then holds a copy of the caller's list, so neither it nor a list handed in
     * earlier is emptied.
     */
    public void setlist(List<EvaluationModel> evaluations) {
        this.list = new ArrayList<>(evaluations);
        EvaluationAdapter.this.notifyDataSetChanged();
    }

    static class ViewHoledr {
        private LinearLayout ll_teahf;
        private TextView name_textview, stats_textview;
        private TextView tv_teahf;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so a later setItem adds to that list as
     * well.
     */
    public void notifyDataSetChanged(List<EvaluationModel> evaluations) {
        list = evaluations;
        notifyDataSetChanged();
    }
}
