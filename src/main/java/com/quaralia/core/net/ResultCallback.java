package com.quaralia.core.net;

/**
 * A result handed back once it is ready.
 */
public interface ResultCallback {
    void onResult(Object result);
}
