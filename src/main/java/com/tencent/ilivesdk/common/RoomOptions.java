package com.tencent.ilivesdk.common;

/**
 * How to enter a live room: the host, the role and what to receive.
 */
public class RoomOptions {
    public interface ReportListener {
    }

    public interface OptionsListener {
    }

    public String hostId;
    public String groupId;
    public String role;
    public boolean autoCamera;
    public boolean autoMic;
    public long authBits;
    public int videoMode;

    public RoomOptions(String hostId) {
        this.hostId = hostId;
    }
}
