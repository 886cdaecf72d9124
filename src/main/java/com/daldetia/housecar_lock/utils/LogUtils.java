package com.daldetia.housecar_lock.utils;

import android.util.Log;

/** Thin wrapper over android.util.Log. */
public class LogUtils {
    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
