/*
 * Runnable that invokes a force-offline callback and then logs that the callback step succeeded;
 * the dispatcher argument is not kept.
 */
package com.tencent.log;

import com.tencent.ForceOfflineCallback;

final class ForceOfflineTask implements Runnable {

    private ForceOfflineCallback callback;

    ForceOfflineTask(ForceOfflineDispatcher forceOfflineDispatcher, ForceOfflineCallback callback)
    {
        this.callback = callback;
    }
	@Override
	public final void run() {
		callback.onForceOffline();
		LogUtil.writeInfo("imsdk.IMMsfCoreProxy", 1, "ForceOffline|3-Callback|Succ");
	}

}
