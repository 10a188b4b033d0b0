package com.tencent.log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Messages waiting for their answer, which a timer sends again, by key; and the key of each
 * sequence sent.
 */
class ResendManager {
    static final String TAG = "imsdk.ResendManager";
    final Map<Long, Entry> pendingMsgs = new ConcurrentHashMap<>();
    final Map<Long, Long> seqToKey = new ConcurrentHashMap<>();

    static class Entry {
        String cmd;
        String uin;
        byte[] payload;
        byte[] extra;
        int flags;

        @Override
        public String toString() {
            return "cmd:" + cmd + "|uin:" + uin + "|flags:" + flags;
        }
    }
}
