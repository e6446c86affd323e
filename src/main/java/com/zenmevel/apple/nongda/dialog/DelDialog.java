package com.zenmevel.apple.nongda.dialog;

import android.content.Context;

/**
 * Delete confirmation (title, message, yes/no), as YesNoDialog.
 */
public class DelDialog extends YesNoDialog {
    public DelDialog(Context context) {
        super(context);
    }
}
