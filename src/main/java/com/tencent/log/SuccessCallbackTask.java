/*
 * Runnable that calls onError with code 0 and an empty string on the runtime callback and on the
 * holder's callback, each only if set.
 */
package com.tencent.log;

import com.tencent.AppRuntime;
import com.tencent.callback.CallbackHolder;

final class SuccessCallbackTask implements Runnable {

    SuccessCallbackTask(CallbackDispatcher callbackDispatcher)
    {
    	
    }
	@Override
	public final void run() {
		if (AppRuntime.getInstance().getCallback() != null) {
			AppRuntime.getInstance().getCallback().onError(0, "");
		}
		if (CallbackHolder.getInstance().getCallback() != null) {
			CallbackHolder.getInstance().getCallback().onError(0, "");
		}
	}

}
