package com.zenmevel.apple.nongda.utils;

import android.widget.Toast;

import com.zenmevel.apple.nongda.MyApplication;

/**
 * Short toasts over the application context. Any value is shown as its text, so a number is
 * shown as the number itself.
 */
public class ToastUtil {
    public static void showToast(Object msg) {
        Toast.makeText(MyApplication.getInstance(), String.valueOf(msg), Toast.LENGTH_SHORT).show();
    }
}
