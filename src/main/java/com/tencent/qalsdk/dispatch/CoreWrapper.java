/*
 * Links requests to their answers. Each queued packet pairs a ToServiceMsg with its reply, and
 * handleResponse passes the reply to the listener stored on that message. start() lazily creates
 * the single instance and a daemon RespLoop bound to it, and listenerFor wraps an ErrorCallback so
 * a caller can attach it to a message before sending.
 */
package com.tencent.qalsdk.dispatch;

import android.os.Handler;
import android.os.Looper;

import com.tencent.qalsdk.ByteCallback;
import com.tencent.qalsdk.ErrorCallback;
import com.tencent.qalsdk.base.remote.FromServiceMsg;
import com.tencent.qalsdk.base.remote.IRemoteListener;
import com.tencent.qalsdk.base.remote.ToServiceMsg;
import com.tencent.qalsdk.util.LogUtil;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The app's side of the services: the queue of their packets, pumped by one RespLoop, which
 * hands each answer to its request's listener.
 */
public final class CoreWrapper {
    static final RespQueue respQueue = new RespQueue();
    static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static CoreWrapper instance;

    static final class RespQueue {
        private final BlockingQueue<PendingPacket> queue = new LinkedBlockingQueue<>();

        BlockingQueue<PendingPacket> getQueue() {
            return queue;
        }
    }

    /**
     * Synchronized together with the null check, so concurrent first callers create only one
     * instance and one loop; later calls do nothing. The loop is a daemon thread, so it does not
     * keep the JVM alive.
     */
    static synchronized void start() {
        if (instance == null) {
            instance = new CoreWrapper();
            RespLoop loop = new RespLoop(instance);
            loop.setDaemon(true);
            loop.start();
        }
    }

    /** The listener that hands a request's answer or error to the callback. */
    public static IRemoteListener listenerFor(ErrorCallback callback) {
        // Calling start first means instance is set before it is passed to the listener.
        start();
        return new RemoteErrorCallback(instance, callback);
    }

    static boolean handleResponse(CoreWrapper core, Object key, Object data) {
        // Only a ToServiceMsg that carries a listener is delivered; anything else returns false so
        // the caller can handle the packet another way. For a delivered packet, data must be a
        // FromServiceMsg or the cast throws.
        if (!(key instanceof ToServiceMsg) || ((ToServiceMsg) key).getListener() == null) {
            return false;
        }
        ((ToServiceMsg) key).getListener().onResponse((ToServiceMsg) key, (FromServiceMsg) data);
        return true;
    }

    /** No push consumer is registered with the wrapper. */
    static boolean handlePush(CoreWrapper core, Object data) {
        return false;
    }

    static byte[] extractBytes(FromServiceMsg msg) {
        return msg.getBody();
    }

    static boolean isErrorHandled(FromServiceMsg msg, ByteCallback callback) {
        // A success returns false so the caller goes on to read the body. A failure is logged with
        // its code, command and message and then reported as handled.
        if (msg.isSuccess()) {
            return false;
        }
        LogUtil.log("CoreWrapper", 1, "error " + msg.getResultCode() + " for " + msg.getRequestCmd() + ": " + msg.getErrorMessage());
        return true;
    }
}
