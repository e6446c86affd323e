package com.zenmevel.apple.nongda.custem;

import android.util.Log;

import com.zenmevel.apple.nongda.MyApplication;

/**
 * Log wrapper: writes only while MyApplication.logSwitch is on. Any value is logged as its text.
 */
public class Loger {
    private static final String TAG = "nongda";

    public static void e(Object msg) {
        e(TAG, msg);
    }

    public static void e(String tag, Object msg) {
        if (MyApplication.logSwitch) Log.e(tag, String.valueOf(msg));
    }

    public static void i(String tag, Object msg) {
        if (MyApplication.logSwitch) Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, Object msg) {
        if (MyApplication.logSwitch) Log.d(tag, String.valueOf(msg));
    }
}
