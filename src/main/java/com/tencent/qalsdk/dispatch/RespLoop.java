/*
 * Background thread that drains CoreWrapper.respQueue without end. A packet with a key is passed
 * to CoreWrapper.handleResponse on this thread. A keyless packet is posted as a PushTask to
 * CoreWrapper.mainHandler.
 */
package com.tencent.qalsdk.dispatch;

import com.tencent.qalsdk.util.LogUtil;

final class RespLoop extends Thread {
    final CoreWrapper core;

    RespLoop(CoreWrapper core) {
        this.core = core;
    }


    @Override
    public final void run() {
        while (true) {
            try {
                // take blocks until a packet arrives. The outer catch keeps the loop running if
                // the wait is interrupted or the cast fails, and the inner catch does the same for
                // a failure in one packet's handling.
                PendingPacket packet = (PendingPacket) CoreWrapper.respQueue.getQueue().take();
                if (packet == null)
                    continue;
                try {
                    // packets without a request key are pushes, handled on the main handler
                    if (packet.key == null) {
                        CoreWrapper.mainHandler.post(new PushTask(this, packet));
                    } else if (!CoreWrapper.handleResponse(this.core, packet.key, packet.data)) {
                        LogUtil.log("CoreWrapper", 1, "unknown resp to" + packet.key + " from:" + packet.data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
