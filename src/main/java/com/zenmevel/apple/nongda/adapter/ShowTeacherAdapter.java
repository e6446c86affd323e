/*
 * Binds teacher profiles to rows that show the name, the sports class, a rating, awards, an
 * introduction and a head image loaded with Glide. The constructor and setlist both copy the given
 * list, while notifyDataSetChanged(list) keeps the caller's list itself. getView recycles rows
 * through a holder in the view's tag and puts fixed fallback texts in place of an empty award or a
 * score of "nul".
 */
package com.zenmevel.apple.nongda.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.model.ShowTeacherModel;

import java.util.ArrayList;
import java.util.List;

public class ShowTeacherAdapter extends BaseAdapter {
    /**
     * Starts empty, so getCount returns 0 until items are supplied.
     */
    private List<ShowTeacherModel> list = new ArrayList<>();
    private Context context;


    public ShowTeacherAdapter(Context context, List<ShowTeacherModel> list) {
        this.context = context;
        // Copies item by item, so a null list throws NullPointerException.
        for (int m = 0; m < list.size(); m++) {
            this.list.add(list.get(m));
        }
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    /**
     * Adds to whichever list is held, which after notifyDataSetChanged(list) is the caller's own.
     * No redraw follows.
     */
    public void setItem(ShowTeacherModel item) {
        this.list.add(item);

    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across list replacement.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHoledr viewHoledr = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_show_teacher, null);
            viewHoledr = new ViewHoledr();
            viewHoledr.jiaoshi = convertView.findViewById(R.id.jiaoshi);
            viewHoledr.kecheng = convertView.findViewById(R.id.kecheng);
            viewHoledr.pingjia = convertView.findViewById(R.id.pingjia);
            viewHoledr.jiangxiang = convertView.findViewById(R.id.jiangxiang);
            viewHoledr.jieshao = convertView.findViewById(R.id.jieshao);
            viewHoledr.TeaTouXiang = convertView.findViewById(R.id.TeaTouXiang);
            convertView.setTag(viewHoledr);
        } else {
            viewHoledr = (ViewHoledr) convertView
                    .getTag();
        }


        ShowTeacherModel data = list.get(position);
        viewHoledr.jiaoshi.setText(data.getName());
        viewHoledr.kecheng.setText(data.getSportsClassName());
        // An empty award string shows a no-awards text; any other value is shown unchanged.
        if (data.getJiangXiang().equals("")) {
            viewHoledr.jiangxiang.setText("没有奖项");
        } else {
            viewHoledr.jiangxiang.setText(data.getJiangXiang());
        }
        // Only the exact string "nul" is replaced with the none-yet text; every other score is
        // shown as given.
        if (data.getScore().equals("nul")) {
            viewHoledr.pingjia.setText("暂无");
        } else {
            viewHoledr.pingjia.setText(data.getScore());
        }

        viewHoledr.jieshao.setText(data.getIntro());

        // Glide shows the head mipmap while loading and again if the load fails, so a recycled row
        // never keeps another teacher's picture.
        Glide.with(context).load(data.getTuPian()).placeholder(R.mipmap.head).error(R.mipmap.head).into(viewHoledr.TeaTouXiang);

        return convertView;
    }

    /**
     * Adopts a copy of the given one in place of the list held, which is left as it is, so a
     * caller's list handed in earlier is not emptied.
     */
    public void setlist(List<ShowTeacherModel> list) {
        this.list = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    /**
     * Unlike setlist, this keeps the caller's list object, so edits the caller makes later reach
     * the adapter.
     */
    public void notifyDataSetChanged(List<ShowTeacherModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    static class ViewHoledr {
        private TextView jiaoshi;
        private TextView kecheng;
        private TextView pingjia;
        private TextView jiangxiang;
        private TextView jieshao;
        private ImageView TeaTouXiang;


    }

}
