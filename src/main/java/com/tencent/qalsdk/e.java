package com.tencent.qalsdk;

/**
 * A sink for the QAL SDK's log lines (obfuscated name kept): priority, tag, message.
 */
public interface e {
    void a(int priority, String tag, String msg);
}
