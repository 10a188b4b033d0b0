package com.tencent.ilivesdk.core;

import com.quaralia.app.vip.tencent.live.SignManager;
import com.tencent.ilivesdk.Callback2;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.api.impl.DefaultCoreApi;

/**
 * Stand-in for the live SDK's login manager (its sign-in service cannot be had): a user logs in
 * with the signature made for the user id and the SDK's app id; an empty or unknown one is refused.
 */
public class ILiveLoginManager {
    private static final ILiveLoginManager INSTANCE = new ILiveLoginManager();

    public static ILiveLoginManager getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public void iLiveLogin(String userId, String userSig, Callback2 callback) {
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
