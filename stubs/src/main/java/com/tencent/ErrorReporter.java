package com.tencent;

/**
 * Stand-in for the IM SDK's crash reporter.
 */
public interface ErrorReporter {
    void report(String report);
}
