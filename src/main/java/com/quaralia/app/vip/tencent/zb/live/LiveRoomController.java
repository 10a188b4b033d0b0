package com.quaralia.app.vip.tencent.zb.live;

import android.content.Context;
import android.view.ViewGroup;

import com.quaralia.app.vip.tencent.live.RoomConfig;
import com.quaralia.ejs.jsbridge.Callback;
import com.tencent.ilivesdk.Callback2;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.common.RoomOptions;

/**
 * Joins and leaves the live room that RoomConfig names, as a guest of its host, and tells the
 * page how it went. Video, when there is any, goes into the given container.
 */
public class LiveRoomController {
    private final Context context;
    private final ViewGroup videoContainer;
    private final Callback callback;

    public LiveRoomController(Context context, ViewGroup videoContainer, Callback callback) {
        this.context = context;
        this.videoContainer = videoContainer;
        this.callback = callback;
    }

    public void start() {
        RoomOptions options = new RoomOptions(RoomConfig.hostName);
        options.role = "LiveGuest";
        ILiveSDK.getInstance().getCore().enterRoom(RoomConfig.getRoomId(), options, answer());
    }

    public void stop() {
        ILiveSDK.getInstance().getCore().quitRoom(answer());
    }

    private Callback2 answer() {
        return new Callback2() {
            @Override
            public void onResult(Object data) {
                callback.applySuccess();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                callback.applyFail(errMsg);
            }
        };
    }
}
