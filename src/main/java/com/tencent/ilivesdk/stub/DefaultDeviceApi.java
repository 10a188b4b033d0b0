/*
 * Device API in which init and setParam always fail with code 1003 and isEnabled is always false.
 * release and the device listener setter do nothing.
 */
package com.tencent.ilivesdk.stub;

import com.tencent.ilivesdk.Callback2;
import com.tencent.ilivesdk.api.DeviceApi;
import com.tencent.ilivesdk.common.DeviceEvents;

/**
 * Stand-in for the live SDK's camera and microphone (no device here): they are never enabled.
 */
public class DefaultDeviceApi implements DeviceApi {
    @Override
    public void init(Callback2 callback) {
        // The callback is called directly with no null check, so callers must pass one.
        callback.onError("ILiveSDK", 1003, "no audio or video device");
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void release() {
    }

    @Override
    public void setParam(String type, String value, Callback2 callback) {
        callback.onError("ILiveSDK", 1003, "no audio or video device");
    }

    @Override
    public void setDeviceListener(DeviceEvents.DeviceEventListener deviceEventListener) {
    }
}
