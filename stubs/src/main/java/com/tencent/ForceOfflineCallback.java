package com.tencent;

/**
 * Stand-in for the IM SDK's notice that the account logged in elsewhere.
 */
public interface ForceOfflineCallback {
    void onForceOffline();
}
