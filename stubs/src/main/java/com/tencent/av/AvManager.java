package com.tencent.av;

/**
 * Stand-in for the audio/video engine's packet intake: there is no engine, so packets are
 * counted only.
 */
public class AvManager {
    private static final AvManager INSTANCE = new AvManager();
    private int packets;

    public static AvManager getInstance() {
        return INSTANCE;
    }

    public void onPacket(byte[] body) {
        packets++;
    }
}
