/*
 * Binds messages to rows that show a title, a time and a content line, using the same list
 * handling as the other adapters here. The constructor copies the items it is given, and setItem
 * appends one item without notifying. notifyDataSetChanged(list) swaps in the caller's list and
 * redraws. getView recycles rows through a holder kept in each view's tag.
 */
package com.zenmevel.apple.nongda.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.model.MessageModel;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseAdapter {
    private List<MessageModel> list = new ArrayList<MessageModel>();
    private Context context;
    private int pos = -1;

    public MessageAdapter(Context context, List<MessageModel> list) {
        this.context = context;
        // A null list fails here with NullPointerException, because size() is called on it.
        for (int m = 0; m < list.size(); m++) {
            this.list.add(list.get(m));
        }
    }

    @Override
    public int getCount() {
        // Returns 0 only when null has been passed to notifyDataSetChanged(list).
        return list != null ? list.size() : 0;
    }

    public void setItem(MessageModel item) {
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
        // Lookups run only for fresh rows; a recycled row already carries its holder.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_message, null);
            viewHoledr = new ViewHoledr();

            viewHoledr.title_textview = (TextView) convertView.findViewById(R.id.title_textview);
            viewHoledr.time_textview = (TextView) convertView.findViewById(R.id.time_textview);
            viewHoledr.content_textview = (TextView) convertView.findViewById(R.id.content_textview);
            convertView.setTag(viewHoledr);
        } else {
            viewHoledr = (ViewHoledr) convertView.getTag();
        }
        MessageModel message = list.get(position);
        viewHoledr.title_textview.setText(message.getTitle());
        // The time line is filled from the model's getData value.
        viewHoledr.time_textview.setText(message.getData());
        // The content line shows the model's nickname value.
        viewHoledr.content_textview.setText(message.getNickname());
        return convertView;
    }

    /**
     * Adopts the given list by reference and then redraws.
     */
    public void notifyDataSetChanged(List<MessageModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    static class ViewHoledr {
        public TextView title_textview;
        public TextView time_textview;
        public TextView content_textview;
    }

}
