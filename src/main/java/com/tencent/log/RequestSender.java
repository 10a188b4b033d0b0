/*
 * Sends a request through the dispatcher and hands the answer to a byte callback, and runs
 * submitted work on one background thread. send builds a ToServiceMsg with a new id and attaches a
 * CoreWrapper listener that forwards the error or the body. It then dispatches the message and
 * reports any nonzero return at once as an error.
 */
package com.tencent.log;

import com.tencent.ByteCallback;
import com.tencent.qalsdk.ErrorCallback;
import com.tencent.qalsdk.base.remote.ToServiceMsg;
import com.tencent.qalsdk.dispatch.CoreWrapper;
import com.tencent.qalsdk.dispatch.MsgDispatcher;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Sends an account's request to the service by command and hands its answer back; runs report
 * work off the caller's thread.
 */
public class RequestSender {
    private static final RequestSender INSTANCE = new RequestSender();
    /**
     * Starts at 0, so the first request id is 1; incrementAndGet keeps ids distinct across
     * threads.
     */
    private final AtomicInteger requestId = new AtomicInteger();
    /**
     * One thread, so submitted tasks run one at a time in the order they were given.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public static RequestSender getInstance() {
        return INSTANCE;
    }

    public void send(String account, String cmd, byte[] body, final ByteCallback<byte[]> callback) {
        ToServiceMsg msg = new ToServiceMsg(cmd, requestId.incrementAndGet(), account, body);
        msg.setListener(CoreWrapper.listenerFor(new ErrorCallback() {
            @Override
            public void onError(int code, String message, int seq) {
                callback.onError(code, message);
            }

            @Override
            public void onSuccess(byte[] data, int seq) {
                callback.onSuccess(data);
            }
        }));
        int sent = MsgDispatcher.dispatch(msg);
        if (sent != 0) {
            callback.onError(sent, "send failed");
        }
    }

    public void submit(Runnable task) {
        worker.submit(task);
    }
}
