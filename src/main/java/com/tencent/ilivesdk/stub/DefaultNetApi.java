package com.tencent.ilivesdk.stub;

import com.tencent.ilivesdk.Callback2;
import com.tencent.ilivesdk.api.NetApi;

/**
 * Stand-in for the live SDK's IM group and profile service (its servers cannot be had): every
 * request fails, since there is no server to answer.
 */
public class DefaultNetApi implements NetApi {
    private static void unavailable(Callback2 callback) {
        if (callback != null) {
            callback.onError("ILiveSDK", 6014, "IM service unavailable");
        }
    }

    @Override
    public void queryUserInfo(String identity, Callback2 callback) {
        unavailable(callback);
    }

    @Override
    public void modifyGroupName(String group, String identity, String name, Callback2 callback) {
        unavailable(callback);
    }

    @Override
    public void joinGroup(String group, String name, Callback2 callback) {
        unavailable(callback);
    }

    @Override
    public void leaveGroup(String group, Callback2 callback) {
        unavailable(callback);
    }
}
