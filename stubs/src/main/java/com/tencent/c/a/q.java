package com.tencent.c.a;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in runtime: a text field, UTF-8 on the wire.
 */
public class q extends f {
    private String value;

    q(String value) {
        this.value = value;
    }

    public String get() {
        return value;
    }

    public void set(String value) {
        this.value = value;
        set = true;
    }

    @Override
    void write(ByteArrayOutputStream out, int number) {
        if (set) {
            key(out, number, 2);
            bytes(out, value.getBytes(StandardCharsets.UTF_8));
        }
    }

    @Override
    void read(Reader in, int wire) throws com.tencent.proto.micro.PbParseException {
        set(new String(in.bytes(), StandardCharsets.UTF_8));
    }
}
