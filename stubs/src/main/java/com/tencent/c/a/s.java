package com.tencent.c.a;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in runtime: a 64-bit number field.
 */
public class s extends f {
    private long value;

    s(long value) {
        this.value = value;
    }

    public long get() {
        return value;
    }

    public void set(long value) {
        this.value = value;
        set = true;
    }

    @Override
    void write(ByteArrayOutputStream out, int number) {
        if (set) {
            key(out, number, 0);
            varint(out, value);
        }
    }

    @Override
    void read(Reader in, int wire) throws com.tencent.proto.micro.PbParseException {
        set(in.varint());
    }
}
