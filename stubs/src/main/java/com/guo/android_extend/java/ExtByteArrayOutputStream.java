package com.guo.android_extend.java;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the extension library's byte stream: getByteArray() is what was written.
 */
public class ExtByteArrayOutputStream extends ByteArrayOutputStream {
    public byte[] getByteArray() {
        return toByteArray();
    }
}
