package com.tencent.c.a;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in runtime: a number field of another kind (a flag or an enum).
 */
public class i extends f {
    private int value;

    i(int value) {
        this.value = value;
    }

    public int get() {
        return value;
    }

    public void set(int value) {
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
        set((int) in.varint());
    }
}
