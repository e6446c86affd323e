/*
 * Shows a message above a text box in a Dialog. builder() must run first, since it inflates the
 * layout and finds the views the setters use. Both buttons go through WarnDialog.setButton, so a
 * listener can call getRemark() while the dialog is still open, and the dialog closes right after.
 */
package com.zenmevel.apple.nongda.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenmevel.apple.nongda.R;

/**
 * Message with a text box (e.g. a leave reason); getRemark() gives the trimmed text. Either
 * button runs its listener and closes the dialog.
 */
public class EditDialog {
    private Context context;
    private Dialog dialog;
    private TextView msg_textview;
    private EditText remark_edittext;
    private Button certain_button, cancel_button;

    public EditDialog(Context context) {
        this.context = context;
    }

    public EditDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_edit, null);
        msg_textview = (TextView) view.findViewById(R.id.dlg_msg_textview);
        remark_edittext = (EditText) view.findViewById(R.id.dlg_content_edittext);
        // The layout's positive and negative buttons serve as confirm and cancel.
        certain_button = (Button) view.findViewById(R.id.dlg_positive_button);
        cancel_button = (Button) view.findViewById(R.id.dlg_negative_button);
        dialog = new Dialog(context, R.style.MyDialog);
        dialog.setContentView(view);
        return this;
    }

    public EditDialog setMsg(String msg) {
        // Made visible before the text is set, so the message line appears once setMsg is called.
        msg_textview.setVisibility(View.VISIBLE);
        msg_textview.setText(msg);
        return this;
    }

    public EditDialog setRemarkHint(String hint) {
        remark_edittext.setHint(hint);
        return this;
    }

    public String getRemark() {
        // Leading and trailing spaces are dropped, so a box holding only spaces gives "".
        return remark_edittext.getText().toString().trim();
    }

    public EditDialog setCertain(String text, View.OnClickListener listener) {
        WarnDialog.setButton(dialog, certain_button, text, listener);
        return this;
    }

    public EditDialog setCancel(String text, View.OnClickListener listener) {
        WarnDialog.setButton(dialog, cancel_button, text, listener);
        return this;
    }

    public void show() {
        dialog.show();
    }
}
