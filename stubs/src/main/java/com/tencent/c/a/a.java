package com.tencent.c.a;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in runtime: an immutable bytes value; a.a is the empty one.
 */
public class a {
    public static final a a = new a(new byte[0]);
    final byte[] bytes;

    protected a(byte[] bytes) {
        this.bytes = bytes.clone();
    }

    public String asString() {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
