/*
 * Formats IM log lines and manages the daily file. Each level method passes a one-letter level to
 * log, which drops lines until LogManager is initialized, then stamps the time and queues the line
 * on LogManager.pendingLogs. checkRotate opens the current day's file in append mode, closes the
 * previous one and runs LogFileCleaner. It does this under writeLock, which LogManager.writeLine
 * also takes.
 */
package com.tencent.log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The IM log: lines "[time][level][tag]message" queued for the writer thread once the log is
 * initialized, into one file a day in LogManager.logFile's folder.
 */
public class LogUtil {
    static Writer logWriter;
    static final Lock writeLock = new ReentrantLock();
    /**
     * Day of the open file as yyyyMMdd, compared in checkRotate to decide whether to rotate.
     */
    private static String day;

    public static void writeError(String tag, int level, String msg) {
        log("E", tag, msg);
    }

    public static void writeInfo(String tag, int level, String msg) {
        log("I", tag, msg);
    }

    public static void writeDebug(String tag, int level, String msg) {
        log("D", tag, msg);
    }

    public static void verbose(String tag, int level, String msg) {
        log("V", tag, msg);
    }

    public static void debug(String tag, int level, String msg) {
        log("D", tag, msg);
    }

    public static void warn(String tag, int level, String msg) {
        log("W", tag, msg);
    }

    public static void error(String tag, int level, String msg) {
        log("E", tag, msg);
    }

    public static void info(String tag, int level, String msg) {
        log("I", tag, msg);
    }

    public static void fail(String tag, int level, String msg) {
        log("F", tag, msg);
    }

    private static void log(String level, String tag, String msg) {
        if (LogManager.initialized.get()) {
            // A warning becomes "[yy-MM-dd HH:mm:ss.SSS][W][tag]msg" plus a newline.
            String time = new SimpleDateFormat("yy-MM-dd HH:mm:ss.SSS", Locale.CHINA).format(new Date());
            LogManager.pendingLogs.add("[" + time + "][" + level + "][" + tag + "]" + msg + "\n");
        }
    }

    /** A new day starts a new file, and the oldest files beyond a week's go. */
    static void checkRotate(long nowMs) {
        String today = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date(nowMs));
        // When the day is unchanged and a writer is open, this returns without taking the lock.
        if (today.equals(day) && logWriter != null) {
            return;
        }
        writeLock.lock();
        try {
            if (logWriter != null) {
                logWriter.close();
            }
            LogManager.logFile.mkdirs();
            // Append mode makes a restart on the same day add to the existing file instead of
            // truncating it.
            logWriter = new FileWriter(new File(LogManager.logFile, today + ".log"), true);
            day = today;
            // The cleaner deletes the oldest files beyond its KEPT count of seven, by modification
            // order.
            new LogFileCleaner().clean(LogManager.logFile);
        } catch (IOException e) {
            // With no writer, writeLine skips writing, and the next checkRotate tries to open the
            // file again.
            logWriter = null;
        } finally {
            writeLock.unlock();
        }
    }
}
