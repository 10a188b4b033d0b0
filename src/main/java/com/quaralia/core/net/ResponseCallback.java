package com.quaralia.core.net;

/**
 * A result handed back once it is ready; the service and supervise cards' name for ResultCallback.
 */
public interface ResponseCallback {
    void onResponse(Object result);
}
