package com.tencent.qalsdk.dispatch;

import com.tencent.qalsdk.base.remote.FromServiceMsg;
import com.tencent.qalsdk.base.remote.ToServiceMsg;

/**
 * The service in this process: its command asks whether the link is up, and is answered at once.
 */
final class ServiceHub {
    private static final ServiceHub INSTANCE = new ServiceHub();

    static ServiceHub getInstance() {
        return INSTANCE;
    }

    String getLocalServiceName() {
        return "qal.local.status";
    }

    int dispatch(ToServiceMsg msg) {
        CoreWrapper.start();
        CoreWrapper.respQueue.getQueue().add(new PendingPacket(msg, new FromServiceMsg(msg.getServiceCmd(), 0, "", new byte[0])));
        return 0;
    }
}
