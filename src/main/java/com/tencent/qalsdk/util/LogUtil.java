package com.tencent.qalsdk.util;

import android.util.Log;

/**
 * The QAL SDK's log: to logcat, at info level.
 */
public class LogUtil {
    public static void log(String tag, int level, String msg) {
        Log.i(tag, msg);
    }
}
