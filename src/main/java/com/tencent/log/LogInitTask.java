/*
 * Runnable that starts a log-initialisation thread only when a log file exists, logging is enabled
 * and initialisation is not yet done.
 */
package com.tencent.log;

final class LogInitTask implements Runnable {

    LogInitTask()
    {
    }

	@Override
    public final void run()
    {
    	if (LogManager.logFile != null && LogManager.enabled
                && !LogManager.initialized.get())
		{
			LogInitThread logInitThread = new LogInitThread(LogInitTask.this, "QLogInitThread");
			logInitThread.start();
		}
    }

}
