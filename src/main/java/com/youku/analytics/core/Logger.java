/*
 * Static wrappers over android.util.Log under one fixed tag, prefixing each message with the
 * current thread's description; while the enabled flag is false, every call skips logging and
 * returns 0.
 */
package com.youku.analytics.core;

import android.util.Log;

public class Logger {

    private static boolean enabled = false;
    private static final String TAG = "Youku_Analytics";

    public static int debug(String msg) {
        return enabled ? Log.d(TAG, format(msg)) : 0;
    }

    public static int error(String msg) {
        return enabled ? Log.e(TAG, format(msg)) : 0;
    }

    public static int info(String msg) {
        return enabled ? Log.i(TAG, format(msg)) : 0;
    }

    public static int warn(String msg) {
        return enabled ? Log.w(TAG, format(msg)) : 0;
    }

    private static String format(String s) {
        return Thread.currentThread().toString() + ": " + s;
    }
}
