package com.tencent.ilivesdk.b;

import com.tencent.ilivesdk.Callback2;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.api.impl.DefaultCoreApi;

/**
 * Stand-in for the live SDK's login manager (obfuscated name kept; its sign-in service cannot be
 * had): a user id with a signature logs in; an empty one is refused.
 */
public class c_2 {
    private static final c_2 INSTANCE = new c_2();

    public static c_2 a() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public void a(String userId, String userSig, Callback2 callback) {
        if (userId == null || userId.isEmpty() || userSig == null || userSig.isEmpty()) {
            callback.onError("ILiveSDK", 70001, "empty user id or signature");
            return;
        }
        ((DefaultCoreApi) ILiveSDK.getInstance().getCore()).login(userId);
        callback.onResult(userId);
    }
}
