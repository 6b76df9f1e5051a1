/*
 * Static helper that writes info-level messages to the Android log under one fixed tag.
 */
package cn.calsaza.function.util;

import android.util.Log;

/**
 * 日志工具
 */
public final class Logger {

    private static final String TAG = "calsaza";

    private Logger() {
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
