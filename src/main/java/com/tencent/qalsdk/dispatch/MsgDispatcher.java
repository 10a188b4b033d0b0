/*
 * Routes a message by its service command: a command equal to the hub's local service name goes to
 * the hub, and any other command goes through a per-command channel that is created on first use
 * and cached.
 */
package com.tencent.qalsdk.dispatch;

import com.tencent.qalsdk.base.remote.ToServiceMsg;

import java.util.concurrent.ConcurrentHashMap;

public final class MsgDispatcher {
    private static ConcurrentHashMap<String, ServiceChannel> routers = new ConcurrentHashMap<>();

    public static int dispatch(ToServiceMsg msg) {
        if (msg == null)
            return -1;


        if (msg.getServiceCmd().equals(ServiceHub.getInstance().getLocalServiceName())) {


            return ServiceHub.getInstance().dispatch(msg);
        }


        // If two threads reach this point together, putIfAbsent keeps the first channel, so every
        // sender of the same command shares one instance.
        if (!routers.containsKey(msg.getServiceCmd()))
            routers.putIfAbsent(msg.getServiceCmd(), new ServiceChannel(msg.getServiceCmd()));


        return routers.get(msg.getServiceCmd()).send(msg);
    }
}
