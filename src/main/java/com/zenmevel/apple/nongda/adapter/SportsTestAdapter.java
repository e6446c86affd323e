/*
 * Feeds a list-style view with sports test rows, each showing a 1-based sequence number, name,
 * result, score and evaluation taken from a SportsTestModel.ListBean. The constructor copies the
 * given entries into its own list, setItem appends one, and notifyDataSetChanged(List) replaces
 * the held list and refreshes the view. getView binds rows through a holder cached in the view
 * tag, so a recycled row view skips the findViewById lookups.
 */
package com.zenmevel.apple.nongda.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.model.SportsTestModel;

import java.util.ArrayList;
import java.util.List;

public class SportsTestAdapter extends BaseAdapter {
    /**
     * Starts as a private ArrayList filled by the constructor, but notifyDataSetChanged(List) can
     * replace it with the caller's own list object, after which the caller's edits show up on the
     * next refresh.
     */
    private List<SportsTestModel.ListBean> list = new ArrayList<>();
    private Context activity;

    public SportsTestAdapter(Context activity, List<SportsTestModel.ListBean> ensList) {
        this.activity = activity;
        for (int i = 0; i < ensList.size(); i++) {
            list.add(ensList.get(i));
        }
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    /**
     * Appends without refreshing, so the new entry shows only after notifyDataSetChanged is
     * called.
     */
    public void setItem(SportsTestModel.ListBean listBean) {
        list.add(listBean);
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an entry when the list is replaced or
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoledr viewHoledr;
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_sports_test, null);
            viewHoledr = new ViewHoledr();
            viewHoledr.xuhao = (TextView) convertView.findViewById(R.id.xuhao);
            viewHoledr.mingcheng = (TextView) convertView.findViewById(R.id.mingcheng);
            viewHoledr.chengji = (TextView) convertView.findViewById(R.id.chengji);
            viewHoledr.fenshu = (TextView) convertView.findViewById(R.id.fenshu);
            viewHoledr.jielun = (TextView) convertView.findViewById(R.id.jielun);
            convertView.setTag(viewHoledr);
        } else {
            viewHoledr = (ViewHoledr) convertView.getTag();
        }
        SportsTestModel.ListBean listBeanModel = list.get(position);
        // Numbering is 1-based: position 0 shows "1" and position 4 shows "5". Concatenating with
        // an empty string makes it text, so setText does not treat the number as a string resource
        // id.
        viewHoledr.xuhao.setText(""+(position+1));
        viewHoledr.mingcheng.setText(listBeanModel.getName());
        viewHoledr.chengji.setText(listBeanModel.getAchievement());
        viewHoledr.fenshu.setText(listBeanModel.getScore());
        viewHoledr.jielun.setText(listBeanModel.getEvaluate());
        viewHoledr.mingcheng.setSelected(true);
        return convertView;
    }

    public void notifyDataSetChanged(List<SportsTestModel.ListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    static class ViewHoledr {
        private TextView xuhao;//序号
        private TextView mingcheng;//名称
        private TextView chengji;//成绩
        private TextView fenshu;//分数
        private TextView jielun;//结论
    }
}
