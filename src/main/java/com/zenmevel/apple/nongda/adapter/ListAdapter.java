/*
 * Shows plain strings, one per item_data row, reusing a view holder kept in the tag of recycled
 * rows. The constructor copies the given list. setItem appends without a refresh, and
 * notifyDataSetChanged(List) switches to the caller's list and redraws.
 */
package com.zenmevel.apple.nongda.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenmevel.apple.nongda.R;

import java.util.ArrayList;
import java.util.List;

public class ListAdapter extends BaseAdapter {
    private Context context;
    private List<String> list = new ArrayList<>();
    private int pos = -1;

    /**
     * Copies each string, so the caller's list can change without affecting the rows; a null list
     * throws at list.size().
     */
    public ListAdapter(Context context, List<String> list) {
        this.context = context;
        for (int i = 0; i < list.size(); i++) {
            this.list.add(list.get(i));
        }
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    public void setItem(String item) {
        this.list.add(item);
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
        if (view == null) {
            view = View.inflate(context, R.layout.item_data, null);
            holedr = new ViewHoledr();
            holedr.data_textview = (TextView) view.findViewById(R.id.data_textview);
            view.setTag(holedr);
        } else
            holedr = (ViewHoledr) view.getTag();
        // Each row shows the string at its position unchanged.
        holedr.data_textview.setText(list.get(i));
        return view;
    }

    static class ViewHoledr {
        public TextView data_textview;
    }


    /**
     * The caller's list is kept without a copy, so a later setItem adds to it as well.
     */
    public void notifyDataSetChanged(List<String> items) {
        list = items;
        notifyDataSetChanged();
    }
}
