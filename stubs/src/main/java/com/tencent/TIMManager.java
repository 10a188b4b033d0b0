package com.tencent;

/**
 * Stand-in for the IM SDK's manager (the IM SDK cannot be had): it keeps the log sink; with no IM
 * engine here, nothing is logged to it.
 */
public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();
    private IMLogDelegate logDelegate;

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public void setIMLogDelegate(IMLogDelegate delegate) {
        logDelegate = delegate;
    }

    public String getAppName() {
        return "IMSDK";
    }
}
