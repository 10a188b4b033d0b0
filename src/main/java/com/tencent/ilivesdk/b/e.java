package com.tencent.ilivesdk.b;

import com.tencent.ilivesdk.Callback2;
import com.tencent.ilivesdk.ILiveSDK;

/**
 * Stand-in for the live SDK's room manager (obfuscated name kept): it enters rooms through the
 * SDK's core.
 */
public class e {
    private static final e INSTANCE = new e();
    private d config;

    public static e a() {
        return INSTANCE;
    }

    public void a(d config) {
        this.config = config;
    }

    public void a(int roomId, f options, Callback2 callback) {
        ILiveSDK.getInstance().getCore().enterRoom(roomId, options, callback);
    }
}
