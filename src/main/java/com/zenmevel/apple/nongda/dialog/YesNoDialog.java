/*
 * Builds a dialog from a layout with a title view, a message view and two buttons, using the
 * R.style.MyDialog theme. The constructor looks up all four views once. It wires each button to
 * forward its click to whichever listener is stored when the click happens, so listeners can be
 * set or replaced after construction. The setters write straight into the views, so they work
 * before or after show().
 */
package com.zenmevel.apple.nongda.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenmevel.apple.nongda.R;

/**
 * Title, message and yes/no buttons. The buttons only call their listeners; the caller closes
 * the dialog. Title and message may be changed while it is open.
 */
public class YesNoDialog extends Dialog {
    private TextView title_textview, message_textview;
    private Button yes_button, no_button;
    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;

    public YesNoDialog(Context context) {
        this(context, R.layout.dialog_yesno);
    }

    /**
     * Subclasses may pass their own layout, but it must contain the two button ids or findViewById
     * returns null and the constructor throws on setOnClickListener; a missing title or message id
     * only throws later, in setTitle or setMessage.
     */
    protected YesNoDialog(Context context, int layoutId) {
        super(context, R.style.MyDialog);
        setContentView(layoutId);
        title_textview = (TextView) findViewById(R.id.dlg_title_textview);
        message_textview = (TextView) findViewById(R.id.dlg_message_textview);
        yes_button = (Button) findViewById(R.id.dlg_yes_button);
        no_button = (Button) findViewById(R.id.dlg_no_button);
        yes_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a click does nothing and the dialog stays open.
                if (yesOnclickListener != null) yesOnclickListener.onYesClick();
            }
        });
        no_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) noOnclickListener.onNoClick();
            }
        });
    }

    /**
     * Overrides Dialog.setTitle so the text lands in the layout's own title view, not the window
     * title.
     */
    @Override
    public void setTitle(CharSequence title) {
        title_textview.setText(title);
    }

    public void setMessage(String message) {
        message_textview.setText(message);
    }

    /**
     * Caption and listener are set together; passing a null listener leaves a captioned button
     * whose clicks do nothing.
     */
    public void setYesOnclickListener(String text, onYesOnclickListener listener) {
        yes_button.setText(text);
        yesOnclickListener = listener;
    }

    public void setNoOnclickListener(String text, onNoOnclickListener listener) {
        no_button.setText(text);
        noOnclickListener = listener;
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }
}
