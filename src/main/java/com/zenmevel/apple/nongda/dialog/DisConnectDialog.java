package com.zenmevel.apple.nongda.dialog;

import android.content.Context;

/**
 * Keep/drop-connection question (title, message, yes/no), as YesNoDialog.
 */
public class DisConnectDialog extends YesNoDialog {
    public DisConnectDialog(Context context) {
        super(context);
    }
}
