package com.tencent.c.a;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in runtime: a bytes field.
 */
public class g extends f {
    private a value;

    g(a value) {
        this.value = value;
    }

    public a get() {
        return value;
    }

    public void set(a value) {
        this.value = value;
        set = true;
    }

    @Override
    void write(ByteArrayOutputStream out, int number) {
        if (set) {
            key(out, number, 2);
            bytes(out, value.bytes);
        }
    }

    @Override
    void read(Reader in, int wire) throws com.tencent.proto.micro.PbParseException {
        set(new a(in.bytes()));
    }
}
