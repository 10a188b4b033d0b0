package com.tencent;

/**
 * Stand-in for the IM SDK's message (obfuscated name kept): its sender and the sender's profile.
 */
public class ba {
    private final String sender;
    private final by senderProfile;

    public ba(String sender, by senderProfile) {
        this.sender = sender;
        this.senderProfile = senderProfile;
    }

    public String e() {
        return sender;
    }

    public by i() {
        return senderProfile;
    }
}
