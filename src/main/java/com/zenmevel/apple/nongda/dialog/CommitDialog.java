package com.zenmevel.apple.nongda.dialog;

import android.content.Context;

/**
 * Result message with a single confirm button (same builder as WarnDialog).
 */
public class CommitDialog extends WarnDialog {
    public CommitDialog(Context context) {
        super(context);
    }
}
