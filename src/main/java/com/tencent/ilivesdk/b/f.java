package com.tencent.ilivesdk.b;

import com.tencent.ilivesdk.common.RoomOptions;

/**
 * Stand-in for the live SDK's room options builder (obfuscated name kept): group, camera,
 * role, auth bits, video mode and microphone, set in a chain.
 */
public class f<T> extends RoomOptions {
    public f(String hostId) {
        super(hostId);
    }

    public f<T> a(String groupId) {
        this.groupId = groupId;
        return this;
    }

    public f<T> a(boolean autoCamera) {
        this.autoCamera = autoCamera;
        return this;
    }

    public f<T> b(String role) {
        this.role = role;
        return this;
    }

    public f<T> a(long authBits) {
        this.authBits = authBits;
        return this;
    }

    public f<T> b(int videoMode) {
        this.videoMode = videoMode;
        return this;
    }

    public f<T> b(boolean autoMic) {
        this.autoMic = autoMic;
        return this;
    }
}
