package com.tencent.ilivesdk.core;

import com.tencent.ilivesdk.Callback2;
import com.tencent.ilivesdk.ILiveSDK;

/**
 * Stand-in for the live SDK's room manager: it enters rooms through the SDK's core.
 */
public class ILiveRoomManager {
    private static final ILiveRoomManager INSTANCE = new ILiveRoomManager();
    private ILiveRoomConfig config;

    public static ILiveRoomManager getInstance() {
        return INSTANCE;
    }

    public void init(ILiveRoomConfig config) {
        this.config = config;
    }

    public void joinRoom(int roomId, ILiveRoomOption options, Callback2 callback) {
        ILiveSDK.getInstance().getCore().enterRoom(roomId, options, callback);
    }
}
