/*
 * Dialog holding the loading layout. The constructor finds its text view once, and each
 * showLoadingDialog call updates that text before showing the dialog.
 */
package com.zenmevel.apple.nongda.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.zenmevel.apple.nongda.R;

/**
 * Spinner with a line of text; showLoadingDialog(text) sets the text and shows it.
 */
public class LoadingDialog extends Dialog {
    private TextView loading_textview;

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_loading);
        // A touch outside does not close it, but the back key still can.
        setCanceledOnTouchOutside(false);
        loading_textview = (TextView) findViewById(R.id.dlg_loading_textview);
    }

    public void showLoadingDialog(String text) {
        loading_textview.setText(text);
        show();
    }
}
