package com.tencent;

/**
 * Stand-in for the IM SDK's user: identifier, display name and session key.
 */
public class UserInfo {
    private String userIdentifier = "";
    private String displayName = "";
    private String sessionKey = "";

    public String getUserIdentifier() {
        return userIdentifier;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getSessionKey() {
        return sessionKey;
    }
}
