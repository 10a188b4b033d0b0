/*
 * Holds the IM log's shared state: the folder, the flags, and the queue of formatted lines.
 * writeLine appends one line to the current day's file under LogUtil's writeLock, rotating first.
 */
package com.tencent.log;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The IM log's state: its folder, whether it is on and started, and the lines waiting.
 */
public class LogManager {
    public static File logFile;
    public static boolean enabled;
    public static final AtomicBoolean initialized = new AtomicBoolean();
    /**
     * LogUtil adds lines here only after initialized becomes true.
     */
    public static final BlockingQueue<String> pendingLogs = new LinkedBlockingQueue<>();

    static void writeLine(String line) {
        // Rotating first makes a line written after midnight go into the new day's file.
        LogUtil.checkRotate(System.currentTimeMillis());
        LogUtil.writeLock.lock();
        try {
            if (LogUtil.logWriter != null) {
                LogUtil.logWriter.write(line);
                LogUtil.logWriter.flush();
            }
        } catch (IOException e) {
            // On a write error the line is lost and the error is printed; finally always releases
            // the lock.
            System.out.println("write log file error." + e);
        } finally {
            LogUtil.writeLock.unlock();
        }
    }
}
