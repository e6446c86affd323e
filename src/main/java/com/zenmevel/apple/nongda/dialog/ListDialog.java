/*
 * Builds a Dialog from the list layout and writes the title and attaches the given adapter in the
 * constructor, so it is ready to show as soon as it is created.
 */
package com.zenmevel.apple.nongda.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.custem.ContentAdapter;

/**
 * Titled list of choices; the adapter's item listener handles a tap.
 */
public class ListDialog extends Dialog {
    public ListDialog(Context context, int theme, String title, ContentAdapter adapter) {
        // The theme is the caller's choice.
        super(context, theme);
        setContentView(R.layout.dialog_list);
        ((TextView) findViewById(R.id.dlg_title_textview)).setText(title);
        ((ListView) findViewById(R.id.dlg_content_listview)).setAdapter(adapter);
    }
}
