/*
 * Runnable that delivers the body from a cached packet entry's request header to a session.
 */
package com.tencent.log;

import com.tencent.openqq.OpenQqSession;
import com.tencent.openqq.protocol.cache.PacketCache;

final class ResponseDispatchTask implements Runnable {

    private OpenQqSession session;

    private PacketCache.Entry entry;

    /**
     * The core argument is not stored.
     */
    ResponseDispatchTask(MsfCore core, OpenQqSession session, PacketCache.Entry entry)
    {
        this.session = session;
        this.entry = entry;
    }
    @Override
    public final void run() {
        session.deliver(entry.request.message.payload.getHeader().getBody());
    }

}
