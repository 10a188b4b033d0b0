package com.tencent;

/**
 * Stand-in for the IM SDK's log sink.
 */
public interface IMLogDelegate {
    void onLog(int level, String tag, String message);
}
