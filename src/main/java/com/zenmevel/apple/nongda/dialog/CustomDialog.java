package com.zenmevel.apple.nongda.dialog;

import android.content.Context;

/**
 * Two-choice dialog: a message and two buttons, each running its own action (same builder as
 * WarnDialog).
 */
public class CustomDialog extends WarnDialog {
    public CustomDialog(Context context) {
        super(context);
    }
}
