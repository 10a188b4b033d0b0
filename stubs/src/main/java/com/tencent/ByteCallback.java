package com.tencent;

/**
 * Stand-in for the IM SDK's answer to a request: its body, or an error.
 */
public interface ByteCallback<T> {
    void onError(int errorCode, String errorDesc);

    void onSuccess(T rsp);
}
