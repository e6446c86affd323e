/*
 * Builder around a Dialog with a message and two buttons. builder() must run first, since it
 * inflates the layout and creates the Dialog that every other method uses. The static setButton is
 * the shared wiring for this class and several other dialogs in the package: it labels a button
 * and makes its click run the listener, then close the dialog.
 */
package com.zenmevel.apple.nongda.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenmevel.apple.nongda.R;

/**
 * Message with a confirm button and, once setNegativeButton is called, a cancel button. Either
 * button runs its listener and closes the dialog.
 * Use: new WarnDialog(ctx).builder().setMsg(..).setPositiveButton(..).setNegativeButton(..).show()
 */
public class WarnDialog {
    private Context context;
    private Dialog dialog;
    private TextView msg_textview;
    private Button positive_button, negative_button;

    public WarnDialog(Context context) {
        this.context = context;
    }

    public WarnDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_alert, null);
        msg_textview = (TextView) view.findViewById(R.id.dlg_msg_textview);
        positive_button = (Button) view.findViewById(R.id.dlg_positive_button);
        negative_button = (Button) view.findViewById(R.id.dlg_negative_button);
        dialog = new Dialog(context, R.style.MyDialog);
        dialog.setContentView(view);
        // Default action, so the confirm button still closes the dialog when setPositiveButton is
        // never called; setPositiveButton replaces it.
        positive_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return this;
    }

    public WarnDialog setMsg(String msg) {
        msg_textview.setText(msg);
        return this;
    }

    public WarnDialog setPositiveButton(String text, View.OnClickListener listener) {
        setButton(dialog, positive_button, text, listener);
        return this;
    }

    public WarnDialog setNegativeButton(String text, View.OnClickListener listener) {
        // The cancel button is made visible only here.
        negative_button.setVisibility(View.VISIBLE);
        setButton(dialog, negative_button, text, listener);
        return this;
    }

    /** Labels a button whose click runs the listener, then closes the dialog. */
    static void setButton(final Dialog dialog, Button button, String text, final View.OnClickListener listener) {
        button.setText(text);
        // Replaces any earlier click listener on the button, including the default one from
        // builder().
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs while the dialog is still showing, so it can read values such
                // as getData() before the dialog closes; the listener must not be null.
                listener.onClick(v);
                dialog.dismiss();
            }
        });
    }

    public void show() {
        dialog.show();
    }
}
