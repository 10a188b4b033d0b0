/*
 * Runnable that delivers the body of a cached packet entry's request header to a byte callback's
 * success handler.
 */
package com.tencent.log;

import com.tencent.ByteCallback;
import com.tencent.openqq.protocol.cache.PacketCache;

final class ByteCallbackTask implements Runnable {

    private ByteCallback callback;

    private PacketCache.Entry entry;

    /**
     * The core argument is not stored.
     */
    ByteCallbackTask(MsfCore core, ByteCallback callback, PacketCache.Entry entry)
    {
        this.callback = callback;
        this.entry = entry;
    }
    @Override
    public final void run() {
        callback.onSuccess(entry.request.message.payload.getHeader().getBody());
    }

}
