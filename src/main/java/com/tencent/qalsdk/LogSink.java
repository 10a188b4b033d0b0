package com.tencent.qalsdk;

/**
 * A sink for the QAL SDK's log lines: priority, tag, message.
 */
public interface LogSink {
    void print(int priority, String tag, String msg);
}
