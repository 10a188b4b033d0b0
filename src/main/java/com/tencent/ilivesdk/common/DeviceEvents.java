package com.tencent.ilivesdk.common;

import android.provider.Settings;

import com.tencent.ilivesdk.ILiveSDK;

/**
 * The device as the live SDK reports it: its identifier, and the listener of its events.
 */
public class DeviceEvents {
    private static final DeviceEvents INSTANCE = new DeviceEvents();

    public interface DeviceEventListener {
    }

    public static DeviceEvents getInstance() {
        return INSTANCE;
    }

    public String getIdentifier() {
        return Settings.Secure.getString(ILiveSDK.getInstance().getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
