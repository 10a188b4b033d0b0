package com.quaralia.core.util.common;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Time-ordered unique ids: the current milliseconds, raised past the last id given.
 */
public class IdGenerator {
    private static final AtomicLong LAST = new AtomicLong();

    public static String generate() {
        return String.valueOf(LAST.updateAndGet(last -> Math.max(last + 1, System.currentTimeMillis())));
    }
}
