package com.tencent.ilivesdk.b;

import com.quaralia.app.vip.tencent.live.SignManager;
import com.tencent.ilivesdk.Callback2;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.api.impl.DefaultCoreApi;

/**
 * Stand-in for the live SDK's login manager (obfuscated name kept; its sign-in service cannot be
 * had): a user logs in with the signature made for the user id and the SDK's app id; an empty or
 * unknown one is refused.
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
        if (!userSig.equals(SignManager.getInstance().getSign(userId, String.valueOf(ILiveSDK.getInstance().getAppId())))) {
            callback.onError("ILiveSDK", 70003, "invalid user signature");
            return;
        }
        ((DefaultCoreApi) ILiveSDK.getInstance().getCore()).login(userId);
        callback.onResult(userId);
    }
}
