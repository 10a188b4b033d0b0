/*
 * Runs two flushes in order, first the runtime's flusher and then the registered callback,
 * skipping either one whose getter returns null.
 */
package com.tencent.log;

import com.tencent.AppRuntime;
import com.tencent.callback.CallbackHolder;

final class FlushTask implements Runnable {
    FlushTask(FlushScheduler scheduler) {
    }

    @Override public final void run() {
        if(AppRuntime.getInstance().getFlusher() != null){
            AppRuntime.getInstance().getFlusher().flush();
        }
        if(CallbackHolder.getInstance().getCallback() != null){
            CallbackHolder.getInstance().getCallback().flush();
        }
    }
}
