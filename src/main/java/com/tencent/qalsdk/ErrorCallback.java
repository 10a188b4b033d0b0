package com.tencent.qalsdk;

/**
 * A request's answer: its body, or its error, with the request's sequence.
 */
public interface ErrorCallback {
    void onError(int code, String msg, int seq);

    void onSuccess(byte[] data, int seq);
}
