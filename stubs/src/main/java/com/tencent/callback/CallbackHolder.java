package com.tencent.callback;

/**
 * Stand-in for the IM SDK's holder of the app's callback (none, unless set).
 */
public class CallbackHolder {
    private static final CallbackHolder INSTANCE = new CallbackHolder();
    public Callback callback;

    public interface Callback {
        void flush();

        void onMessage(String message);

        void onError(int code, String message);
    }

    public static CallbackHolder getInstance() {
        return INSTANCE;
    }

    public Callback getCallback() {
        return callback;
    }
}
