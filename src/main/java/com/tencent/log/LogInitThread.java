package com.tencent.log;

/**
 * Opens today's log file, marks the log started and starts its writer.
 */
final class LogInitThread extends Thread {
    LogInitThread(LogInitTask task, String name) {
        super(name);
    }

    @Override
    public void run() {
        LogUtil.checkRotate(System.currentTimeMillis());
        if (LogManager.initialized.compareAndSet(false, true)) {
            LogWriterThread writer = new LogWriterThread();
            writer.setDaemon(true);
            writer.start();
        }
    }
}
