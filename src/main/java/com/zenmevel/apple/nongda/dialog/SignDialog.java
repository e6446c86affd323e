/*
 * Builds a Dialog of sign-in choices in which every choice, cancel included, is wired through
 * setChoice, which runs the caller's listener and then closes the dialog. builder() must run
 * first, since it inflates the view that all setters search. A choice that is never given a
 * listener gets no click handler from this class.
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
 * Sign-in way picker: 扫码签到, 扫码签退, 定位签到, 定位签退 and cancel. Each choice runs its listener
 * and closes the dialog.
 */
public class SignDialog {
    private Context context;
    private Dialog dialog;
    private View view;

    public SignDialog(Context context) {
        this.context = context;
    }

    public SignDialog builder() {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_sign, null);
        dialog = new Dialog(context, R.style.MyDialog);
        dialog.setContentView(view);
        return this;
    }

    /**
     * Unlike the other setters, this one leaves clicks alone and only sets the message text.
     */
    public SignDialog setMsg(String msg) {
        ((TextView) view.findViewById(R.id.dlg_msg_textview)).setText(msg);
        return this;
    }

    public SignDialog setQrSignInTextview(View.OnClickListener listener) {
        return setChoice(R.id.dlg_qr_signin_textview, listener);
    }

    public SignDialog setQrSignOutTextview(View.OnClickListener listener) {
        return setChoice(R.id.dlg_qr_signout_textview, listener);
    }

    public SignDialog setLocSignInTextview(View.OnClickListener listener) {
        return setChoice(R.id.dlg_loc_signin_textview, listener);
    }

    public SignDialog setLocSignOutTextview(View.OnClickListener listener) {
        return setChoice(R.id.dlg_loc_signout_textview, listener);
    }

    public SignDialog setNegativeButton(String text, View.OnClickListener listener) {
        ((Button) view.findViewById(R.id.dlg_negative_button)).setText(text);
        return setChoice(R.id.dlg_negative_button, listener);
    }

    /**
     * Shared by all five choices: the listener runs first and dismiss second, so the listener sees
     * the dialog still showing.
     */
    private SignDialog setChoice(int id, final View.OnClickListener listener) {
        view.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    public void show() {
        dialog.show();
    }
}
