package com.zenmevel.apple.nongda.dialog;

import android.content.Context;

import com.zenmevel.apple.nongda.R;

/**
 * One loading dialog for the whole app: show(context, text) opens it over that screen (closing one
 * still open), dismiss(context) closes it if that screen opened it.
 */
public class LoadingView {
    private static LoadingDialog loadingDialog;
    private static Context owner;

    public static void show(Context context, String text) {
        dismiss(owner);
        owner = context;
        loadingDialog = new LoadingDialog(context, R.style.MyDialogStyle);
        loadingDialog.showLoadingDialog(text);
    }

    public static void dismiss(Context context) {
        if (loadingDialog != null && owner == context) {
            if (loadingDialog.isShowing()) loadingDialog.dismiss();
            loadingDialog = null;
            owner = null;
        }
    }
}
