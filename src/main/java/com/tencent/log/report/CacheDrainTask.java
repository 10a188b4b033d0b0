/*
 * Drains events that were stored while offline, handing each one back to
 * ReportQueue.reportPushEvent one second apart on whatever thread runs this task.
 */
package com.tencent.log.report;

import com.tencent.log.LogUtil;

import java.util.concurrent.TimeUnit;

class CacheDrainTask implements Runnable {
    private ReportQueue owner;

    CacheDrainTask(ReportQueue owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        while (owner.eventQueue.size() > 0) {
            ReportQueue.ReportParam param = owner.eventQueue.poll();
            LogUtil.info(ReportQueue.TAG, 1, "try to report push event from cache");
            owner.reportPushEvent(param);

            try {
                Thread.sleep(TimeUnit.SECONDS.toMillis(1));
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Restores the interrupt flag so the caller can see it; events still in the queue
                // stay there for a later drain.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
