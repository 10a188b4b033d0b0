/*
 * Routes LogSink messages to LogUtil, picking the log level from the numeric priority.
 */
package com.tencent.log;

import com.tencent.qalsdk.LogSink;

final class LogPrinter implements LogSink {
    LogPrinter(RequestSender sender) {
    }

    @Override
    public final void print(int priority, String tag, String msg) {
        // Priorities 1, 2 and 3 map to verbose, debug and warn; any other value, such as 0 or 5,
        // is logged as an error.
        switch (priority) {
            case 1:
                LogUtil.verbose(tag, 1, msg);
                return;
            case 2:
                LogUtil.debug(tag, 1, msg);
                return;
            case 3:
                LogUtil.warn(tag, 1, msg);
                return;
            default:
                LogUtil.error(tag, 1, msg);
                return;
        }
    }
}
