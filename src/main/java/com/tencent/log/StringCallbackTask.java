/*
 * Runnable that passes a message to the runtime callback and to the holder's callback, each only
 * if set; both receive it when both are present.
 */
package com.tencent.log;

import com.tencent.AppRuntime;
import com.tencent.callback.CallbackHolder;

final class StringCallbackTask implements Runnable {

    private String message;

    StringCallbackTask(CallbackDispatcher callbackDispatcher, String message)
    {
        this.message = message;
    }
	@Override
	public final void run() {
		if (AppRuntime.getInstance().getCallback() != null) {
			AppRuntime.getInstance().getCallback().onMessage(message);
		}
		if (CallbackHolder.getInstance().getCallback() != null) {
			CallbackHolder.getInstance().getCallback().onMessage(message);
		}
	}

}
