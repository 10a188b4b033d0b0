package com.tencent.ilivesdk.api.task;

import com.tencent.ilivesdk.api.Action2;
import com.tencent.ilivesdk.common.Logger;

/**
 * Stand-in for the live SDK's start-up task (its engine cannot be had): it records that the SDK
 * started.
 */
public class DefaultAction implements Action2 {
    @Override
    public void run() {
        Logger.debug("ILiveSDK", "start task");
    }
}
