package com.tencent.qalsdk;

import com.tencent.qalsdk.base.remote.ToServiceMsg;
import com.tencent.qalsdk.dispatch.MsgDispatcher;

import java.util.concurrent.atomic.AtomicLong;

/**
 * The QAL SDK's message sender: sendMsg sends a message and gives its sequence; online tells
 * whether the account is online.
 */
public class MsgSender {
    private static final MsgSender INSTANCE = new MsgSender();
    private final AtomicLong seq = new AtomicLong();
    public boolean online;

    public static MsgSender getInstance() {
        return INSTANCE;
    }

    public long sendMsg(String cmd, String uin, byte[] payload, byte[] extra, int flags, boolean resend) {
        long next = seq.incrementAndGet();
        MsgDispatcher.dispatch(new ToServiceMsg(cmd, (int) next, uin, payload));
        return next;
    }
}
