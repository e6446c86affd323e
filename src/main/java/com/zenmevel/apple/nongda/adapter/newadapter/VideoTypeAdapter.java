/*
 * Shows one item_videotype cell per string in the list, the string itself being the project name.
 * The adapter does not act on taps itself; each cell's click posts a Message to the Handler passed
 * in, and the receiving code maps arg1 back to the list index. The list is stored by reference and
 * counts as empty when null.
 */
package com.zenmevel.apple.nongda.adapter.newadapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenmevel.apple.nongda.R;

import java.util.List;

/**
 * Grid of sport project names. Tapping a cell sends handler a message with what 1 and arg1 the
 * position.
 */
public class VideoTypeAdapter extends BaseAdapter {
    private List<String> list;
    private Context context;
    /**
     * Receives every cell click as a message; it must not be null, or the first tap throws.
     */
    private Handler handler;

    public VideoTypeAdapter(Context context, Handler handler, List<String> list) {
        this.context = context;
        this.handler = handler;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list yields no cells, so no click listener is ever set and the handler gets no
        // messages.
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
        ViewHoledr viewHoledr;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_videotype, null);
            viewHoledr = new ViewHoledr();
            viewHoledr.type_textview = (TextView) convertView.findViewById(R.id.type_textview);
            convertView.setTag(viewHoledr);
        } else {
            viewHoledr = (ViewHoledr) convertView.getTag();
        }
        // The strings are shown unchanged, so the handler can use arg1 to index the same list it
        // passed in.
        viewHoledr.type_textview.setText(list.get(position));
        // Set on every bind so a recycled cell reports its current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = position;
                // Sent to the handler's own looper, so the click is handled later on that thread
                // rather than inside this onClick call.
                handler.sendMessage(msg);
            }
        });
        return convertView;
    }

    static class ViewHoledr {
        private TextView type_textview;//项目名称
    }
}
