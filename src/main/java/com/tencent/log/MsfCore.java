package com.tencent.log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The IM core's link state (1 while connected to the push channel) and its push handlers, one a
 * command.
 */
public class MsfCore {
    private static final MsfCore INSTANCE = new MsfCore();
    public int connectState;
    public final Map<String, PushHandler> pushHandlers = new ConcurrentHashMap<>();

    public interface PushHandler {
        void onPush(String tag, byte[] data);
    }

    /** Runs its task when a connection answers. */
    public static class ResponseListener {
        final Runnable task;

        public ResponseListener(Runnable task) {
            this.task = task;
        }
    }

    public static MsfCore getInstance() {
        return INSTANCE;
    }

    public int getState() {
        return connectState;
    }

    void dispatchPush(String tag, String cmd, byte[] data) {
        PushHandler handler = pushHandlers.get(cmd);
        if (handler != null) {
            handler.onPush(tag, data);
        }
    }
}
