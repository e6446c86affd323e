package com.zenmevel.apple.nongda.dialog;

import android.app.Dialog;
import android.content.Context;

import com.zenmevel.apple.nongda.R;

/**
 * Score editing dialog. ClassScoreActivity only declares a field of this type and never builds it.
 */
public class EditRecordDialog extends Dialog {
    public EditRecordDialog(Context context) {
        super(context, R.style.MyDialog);
    }
}
