package com.tencent.ilivesdk.core;

import com.tencent.ilivesdk.common.RoomOptions;

/**
 * Stand-in for the live SDK's room options builder: group, camera, role, auth bits, video mode
 * and microphone, set in a chain.
 */
public class ILiveRoomOption extends RoomOptions {
    public ILiveRoomOption(String hostId) {
        super(hostId);
    }

    public ILiveRoomOption groupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    public ILiveRoomOption autoCamera(boolean autoCamera) {
        this.autoCamera = autoCamera;
        return this;
    }

    public ILiveRoomOption role(String role) {
        this.role = role;
        return this;
    }

    public ILiveRoomOption authBits(long authBits) {
        this.authBits = authBits;
        return this;
    }

    public ILiveRoomOption videoMode(int videoMode) {
        this.videoMode = videoMode;
        return this;
    }

    public ILiveRoomOption autoMic(boolean autoMic) {
        this.autoMic = autoMic;
        return this;
    }
}
