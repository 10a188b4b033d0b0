/*
 * Runnable that appends one timestamped line, tagged with the context's source and the given tag,
 * to the shared log writer, or closes that writer once the network is connected.
 */
package com.tencent.log;

import com.tencent.LogContext;
import com.tencent.NetworkState;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class LogWriteTask implements Runnable {

    private LogContext context;

    private String tag;

    private String message;

    LogWriteTask(LogContext context, String tag, String message)
    {
        this.context = context;
        this.tag = tag;
        this.message = message;
    }

    @Override
	public final void run() {
		try {
			// Lines are written only when the core state is 1 and the network is disconnected.
			if (MsfCore.getInstance().getState() == 1
					&& !NetworkState.getInstance().isConnected()) {
				final long nowMs = System.currentTimeMillis();

				LogUtil.checkRotate(nowMs);
				SimpleDateFormat df = new SimpleDateFormat("yy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
				String theInfo = "[" + df.format(new Date(nowMs)) + "]["
						+ context.getSource() + "][][" + tag + "]"
						+ message + "\n";

				// tryLock drops the line instead of blocking if another thread holds the lock.
				if (LogUtil.logWriter != null
						&& LogUtil.writeLock.tryLock()) {
					try {
						LogUtil.logWriter.write(theInfo);
						LogUtil.logWriter.flush();
					} finally {
						LogUtil.writeLock.unlock();
					}
				}
			}
			else {
				if (NetworkState.getInstance().isConnected() && LogUtil.logWriter != null) {
					// Nulling the writer under the lock makes later writes skip it.
					LogUtil.writeLock.lock();
					try {
						LogUtil.logWriter.close();
						LogUtil.logWriter = null;
					} finally {
						LogUtil.writeLock.unlock();
					}
				}
			}
		} catch (Throwable t) {
		}
	}
}
