/*
 * Fills rows of item_notice from a list of NoticeModel, title on one line and date on the other.
 * Views are found once per inflated row and kept in a ViewHoledr stored as the row's tag, so a
 * recycled row only has its texts replaced. The constructor stores the caller's list itself, so
 * the rows follow that list's contents when the data set is refreshed.
 */
package com.zenmevel.apple.nongda.adapter.newadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.model.NoticeModel;

import java.util.List;

/**
 * Home notice list: title and date of each notice.
 */
public class NoticeAdapter extends BaseAdapter {
    private List<NoticeModel> list;
    private Context context;

    public NoticeAdapter(Context context, List<NoticeModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of a NullPointerException, so the list can be shown
        // before notices load.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the NoticeModel itself; a position outside the list throws.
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
            convertView = View.inflate(context, R.layout.item_notice, null);
            viewHoledr = new ViewHoledr();
            viewHoledr.title_textview = (TextView) convertView.findViewById(R.id.title_textview);
            viewHoledr.date_textview = (TextView) convertView.findViewById(R.id.date_textview);
            // Storing the holder as the tag is what lets the else branch skip findViewById on
            // recycled rows.
            convertView.setTag(viewHoledr);
        } else {
            viewHoledr = (ViewHoledr) convertView.getTag();
        }
        NoticeModel model = list.get(position);
        viewHoledr.title_textview.setText(model.getTitle());
        // The date text comes straight from the model; this adapter applies no formatting.
        viewHoledr.date_textview.setText(model.getDate());
        return convertView;
    }

    /**
     * Static nested class, so holders attached to rows do not pin the adapter.
     */
    static class ViewHoledr {
        private TextView title_textview;//标题
        private TextView date_textview;//日期
    }
}
