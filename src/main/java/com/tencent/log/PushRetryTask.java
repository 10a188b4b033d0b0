/*
 * Runnable run from a connection's response listener that sends the deferred push data over that
 * connection.
 */
package com.tencent.log;

import com.tencent.imcore.ConnectionHandle;

final class PushRetryTask implements Runnable {

    private OnlinePushTask task;

    private ConnectionHandle conn;

    PushRetryTask(OnlinePushTask task, ConnectionHandle conn)
    {
        this.task = task;
        this.conn = conn;
    }
    @Override
    public final void run() {
        int ret = conn.send(task.data);
        // A nonzero send result falls back to dispatching the push through the core.
        if (ret != 0) {
            task.handler.core.dispatchPush(task.tag, task.handler.cmd, task.data);
        }
    }

}
