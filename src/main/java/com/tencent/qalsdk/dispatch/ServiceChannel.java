package com.tencent.qalsdk.dispatch;

import com.tencent.qalsdk.base.remote.ToServiceMsg;
import com.tencent.qalsdk.service.QalService;

/**
 * The way to the remote service for one command: a request goes out on its own thread, and the
 * answer comes back through the response queue.
 */
final class ServiceChannel {
    private final String cmd;

    ServiceChannel(String cmd) {
        this.cmd = cmd;
    }

    int send(final ToServiceMsg msg) {
        CoreWrapper.start();
        new Thread(() -> CoreWrapper.respQueue.getQueue().add(new PendingPacket(msg, QalService.handle(msg))), cmd).start();
        return 0;
    }
}
