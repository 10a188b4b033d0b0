/*
 * Runnable that passes one queued push packet's data, together with its loop's core, to
 * CoreWrapper.handlePush, and logs that data when the call returns false.
 */
package com.tencent.qalsdk.dispatch;

import com.tencent.qalsdk.util.LogUtil;

final class PushTask implements Runnable {
    private RespLoop thread;
    private PendingPacket packet;

    PushTask(RespLoop thread, PendingPacket packet) {
        this.thread = thread;
        this.packet = packet;
    }


    @Override
    public final void run() {
        if (!CoreWrapper.handlePush(this.thread.core, this.packet.data))
            LogUtil.log("CoreWrapper", 1, "unknown push:" + this.packet.data);
    }
}
