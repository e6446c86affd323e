/*
 * Uses the same layout as EditDialog, but only the text box and the two buttons; the message view
 * is never touched. builder() must come first. Both buttons run their listener through
 * WarnDialog.setButton before the dialog closes, so getData() can be read inside the listener.
 */
package com.zenmevel.apple.nongda.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenmevel.apple.nongda.R;

/**
 * A text box with a hint; getData() gives the trimmed text. Either button runs its listener and
 * closes the dialog.
 */
public class EditTextDialog {
    private Context context;
    private Dialog dialog;
    private EditText content_edittext;
    private Button positive_button, negative_button;

    public EditTextDialog(Context context) {
        this.context = context;
    }

    public EditTextDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_edit, null);
        content_edittext = (EditText) view.findViewById(R.id.dlg_content_edittext);
        positive_button = (Button) view.findViewById(R.id.dlg_positive_button);
        negative_button = (Button) view.findViewById(R.id.dlg_negative_button);
        // Uses the MyDialog theme, as the other builder dialogs in this package do.
        dialog = new Dialog(context, R.style.MyDialog);
        dialog.setContentView(view);
        return this;
    }

    /**
     * The hint shows only while the box is empty.
     */
    public EditTextDialog setHint(String hint) {
        content_edittext.setHint(hint);
        return this;
    }

    public String getData() {
        // Trimmed, so input of only spaces gives "".
        return content_edittext.getText().toString().trim();
    }

    public EditTextDialog setPositiveButton(String text, View.OnClickListener listener) {
        WarnDialog.setButton(dialog, positive_button, text, listener);
        return this;
    }

    public EditTextDialog setNegativeButton(String text, View.OnClickListener listener) {
        WarnDialog.setButton(dialog, negative_button, text, listener);
        return this;
    }

    public void show() {
        dialog.show();
    }
}
