package com.tencent.proto.micro;

/**
 * Stand-in runtime: the readable spelling of a bytes value.
 */
public class PbBytes extends com.tencent.c.a.a {
    private PbBytes(byte[] bytes) {
        super(bytes);
    }

    public static PbBytes copyFrom(byte[] bytes) {
        return new PbBytes(bytes);
    }
}
