/*
 * Thin wrappers over android.util.Log. The one-argument info and error forms log under the fixed
 * tag KLog, and the other forms pass the given tag through.
 */
package com.jaltavan.hwtg.hwtgwdglobal.utilstool;

import android.util.Log;

/**
 * 日志工具,未给 tag 时使用默认 tag
 */
public class KLog {

    private static final String TAG = "KLog";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, Throwable tr) {
        Log.w(tag, tr);
    }
}
