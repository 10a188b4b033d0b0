package com.tencent.qalsdk;

/**
 * The body of a response.
 */
public interface ByteCallback {
    void onData(byte[] data);
}
