package com.tencent;

/**
 * Stand-in for the IM SDK's runtime: the app's uin, and the flusher, callback and error
 * reporter the app registers (none, unless set).
 */
public class AppRuntime {
    private static final AppRuntime INSTANCE = new AppRuntime();
    public Flusher flusher;
    public Callback callback;
    public ErrorReporter errorReporter;
    public String uin = "";

    public interface Flusher {
        void flush();
    }

    public interface Callback {
        void onMessage(String message);

        void onError(int code, String message);
    }

    public static AppRuntime getInstance() {
        return INSTANCE;
    }

    public Flusher getFlusher() {
        return flusher;
    }

    public Callback getCallback() {
        return callback;
    }

    public String getUin() {
        return uin;
    }

    public ErrorReporter getErrorReporter() {
        return errorReporter;
    }
}
