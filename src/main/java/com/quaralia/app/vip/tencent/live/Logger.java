/*
 * Static logging helpers that always write to Logcat and also pass the line to LogRecorder when
 * the configured level's ordinal reaches the call's level.
 */
package com.quaralia.app.vip.tencent.live;

import android.util.Log;

public class Logger {

    public static String createRoomEvent = "clogs.host.createRoom";
    public static String enterRoomEvent = "clogs.viewer.enterRoom";
    public static String quitRoomEvent = "clogs.viewer.quitRoom";
    public static String hostQuitRoomEvent = "clogs.host.quitRoom";
    public static String upShowEvent = "clogs.viewer.upShow";
    public static String unShowEvent = "clogs.viewer.unShow";
    public static String kickEvent = "clogs.host.kick";
    
    public enum LogLevel {
        OFF, ERROR, WARN, DEBUG, INFO
    }

    /**
     * INFO has the highest ordinal, so all three methods record by default. With WARN (ordinal 2)
     * only logWarn records, since DEBUG is 3 and INFO is 4. OFF records nothing.
     */
    private static LogLevel level = LogLevel.INFO;

    public static void logInfo(String tag, String msg) {
        Log.v(tag, msg);
        if (Logger.level.ordinal() >= LogLevel.INFO.ordinal()) {
            LogRecorder.record("I", tag, msg, null);
        }
    }

    /**
     * Goes to Log.v and is recorded with the "I" marker.
     */
    public static void logVerbose(String tag, String msg) {
        logInfo(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        Log.d(tag, msg);
        if (Logger.level.ordinal() >= LogLevel.DEBUG.ordinal()) {
            LogRecorder.record("D", tag, msg, null);
        }
    }

    public static void logWarn(String tag, String msg) {
        Log.w(tag, msg);
        if (Logger.level.ordinal() >= LogLevel.WARN.ordinal()) {
            LogRecorder.record("W", tag, msg, null);
        }
    }
}
