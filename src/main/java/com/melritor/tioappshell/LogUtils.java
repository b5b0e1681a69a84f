package com.melritor.tioappshell;

import android.util.Log;

/**
 * 日志
 */
public class LogUtils {
    private static final String TAG = "tioappshell";

    public static void v(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void ex(Throwable ex) {
        Log.e(TAG, String.valueOf(ex.getMessage()), ex);
    }
}
