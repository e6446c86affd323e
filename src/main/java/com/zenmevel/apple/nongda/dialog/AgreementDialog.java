/*
 * Wraps a Dialog that can't be cancelled around the agreement layout. builder() must run first,
 * since it inflates the view in which btnYes, btnNo and showAgreement look up their controls. The
 * agree and disagree buttons share setButton, which wraps the listener so the dialog closes after
 * it runs.
 */
package com.zenmevel.apple.nongda.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zenmevel.apple.nongda.R;

/**
 * Privacy policy / user agreement prompt. It cannot be cancelled: agree or disagree runs its
 * listener and closes it; the agreement link runs its listener and leaves it open.
 */
public class AgreementDialog {
    private Context context;
    private Dialog dialog;
    private View view;

    public AgreementDialog(Context context) {
        this.context = context;
    }

    public AgreementDialog builder() {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_agreement, null);
        dialog = new Dialog(context, R.style.MyDialog);
        dialog.setContentView(view);
        // Neither the back key nor a touch outside closes it, so only the two buttons end it.
        dialog.setCancelable(false);
        return this;
    }

    public AgreementDialog btnYes(View.OnClickListener listener) {
        return setButton(R.id.dlg_yes_button, listener);
    }

    public AgreementDialog btnNo(View.OnClickListener listener) {
        return setButton(R.id.dlg_no_button, listener);
    }

    public AgreementDialog showAgreement(View.OnClickListener listener) {
        // Set directly, without the closing wrapper, so the dialog stays up while the agreement is
        // shown.
        view.findViewById(R.id.dlg_agreement_textview).setOnClickListener(listener);
        return this;
    }

    private AgreementDialog setButton(int id, final View.OnClickListener listener) {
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
