package com.tencent.ilivesdk.common;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The live SDK's log: a message with named values, to logcat.
 */
public class Logger {
    /** Levels from none to all, in this order. */
    public enum EventType {
        OFF, ERROR, WARN, INFO, DEBUG
    }

    public static class LogBuilder {
        private final Map<String, Object> values = new LinkedHashMap<>();

        public LogBuilder put(String key, Object value) {
            values.put(key, value);
            return this;
        }

        @Override
        public String toString() {
            return values.toString();
        }
    }

    public static void info(String tag, String msg, LogBuilder values) {
        Log.i(tag, msg + " " + values);
    }

    public static void warn(String tag, String msg, LogBuilder values) {
        Log.w(tag, msg + " " + values);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
