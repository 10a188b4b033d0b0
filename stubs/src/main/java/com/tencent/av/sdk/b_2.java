package com.tencent.av.sdk;

import com.tencent.ilivesdk.common.RoomOptions;

/**
 * Stand-in for the AV SDK's room context (obfuscated name kept): the room entered, with its
 * options and video controller.
 */
public class b_2 {
    private final int roomId;
    private final RoomOptions options;
    private final AVVideoCtrl videoCtrl = new AVVideoCtrl();

    public b_2(int roomId, RoomOptions options) {
        this.roomId = roomId;
        this.options = options;
    }

    public int getRoomId() {
        return roomId;
    }

    public AVVideoCtrl f() {
        return videoCtrl;
    }
}
