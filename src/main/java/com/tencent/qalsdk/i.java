package com.tencent.qalsdk;

import com.tencent.qalsdk.base.remote.ToServiceMsg;
import com.tencent.qalsdk.dispatch.MsgDispatcher;

import java.util.concurrent.atomic.AtomicLong;

/**
 * The QAL SDK's message sender (obfuscated names kept): a(...) sends a message and gives its
 * sequence; e_3 tells whether the account is online.
 */
public class i {
    private static final i INSTANCE = new i();
    private final AtomicLong seq = new AtomicLong();
    public boolean e_3;

    public static i a() {
        return INSTANCE;
    }

    public long a(String cmd, String uin, byte[] payload, byte[] extra, int flags, boolean resend) {
        long next = seq.incrementAndGet();
        MsgDispatcher.dispatch(new ToServiceMsg(cmd, (int) next, uin, payload));
        return next;
    }
}
