package com.tencent;

/**
 * Stand-in for the IM SDK's log context: where a log line comes from.
 */
public class LogContext {
    private final String source;

    public LogContext(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }
}
