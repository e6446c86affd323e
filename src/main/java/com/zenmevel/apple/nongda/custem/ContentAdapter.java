/*
 * Shows a list of strings in the platform's simple_list_item_1 rows and forwards each row tap to a
 * ContentItemListener with that row's position. Rows are recycled when the list offers one; only
 * the text and the click listener are set again on each bind.
 */
package com.zenmevel.apple.nongda.custem;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * One line of text per row; a tap on a row is passed to the ContentItemListener with its position.
 */
public class ContentAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;
    private ContentItemListener listener;

    public ContentAdapter(Context context, List<String> list, ContentItemListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list gives no rows, so no click listener is attached and the listener is never
        // called.
        return list != null ? list.size() : 0;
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
        if (convertView == null) {
            // simple_list_item_1's root view is itself a TextView, which is why the next line can
            // cast the whole row.
            convertView = View.inflate(context, android.R.layout.simple_list_item_1, null);
        }
        ((TextView) convertView).setText(list.get(position));
        // Set again on every bind so a recycled row reports its current position, not the one it
        // was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must not be null; a tap on any row would throw otherwise.
                listener.onItemClick(v, position);
            }
        });
        return convertView;
    }
}
