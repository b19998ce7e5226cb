/*
 * Thin wrapper over android.util.Log with the fixed tag. printStackTrace logs at error level, with
 * the throwable's toString as the message and its stack trace attached.
 */
package com.lanrelor.publisher.utils;

import android.util.Log;

/**
 * The publisher's log, under one tag.
 */
public class PublishLog {

    private static final String TAG = "GaiaPublish";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void printStackTrace(Throwable e) {
        Log.e(TAG, e.toString(), e);
    }
}
