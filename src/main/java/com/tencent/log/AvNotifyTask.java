/*
 * Runnable that passes the body from a cached packet entry's request header to the AV manager
 * singleton when run.
 */
package com.tencent.log;

import com.tencent.av.AvManager;
import com.tencent.openqq.protocol.cache.PacketCache;

final class AvNotifyTask implements Runnable {

    private PacketCache.Entry entry;

    AvNotifyTask(MsfCore core, PacketCache.Entry entry)
    {
        this.entry = entry;
    }
	@Override
	public final void run() {
		AvManager.getInstance().onPacket(entry.request.message.payload.getHeader().getBody());
	}

}
