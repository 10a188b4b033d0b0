package com.tencent.ilivesdk.stub;

import com.tencent.ba;
import com.tencent.bb;
import com.tencent.ilivesdk.Callback2;
import com.tencent.ilivesdk.api.MessageApi;

/**
 * Stand-in for the live SDK's IM messages (its servers cannot be had): a message cannot be sent.
 */
public class DefaultMessageApi implements MessageApi {
    @Override
    public void setListener(bb listener) {
    }

    @Override
    public void sendMessage(String identity, ba msg, Callback2<ba> callback) {
        callback.onError("ILiveSDK", 6014, "IM service unavailable");
    }

    @Override
    public void sendGroupMessage(String group, ba msg, Callback2<ba> callback) {
        callback.onError("ILiveSDK", 6014, "IM service unavailable");
    }
}
