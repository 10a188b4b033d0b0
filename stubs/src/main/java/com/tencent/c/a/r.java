package com.tencent.c.a;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in runtime: a 32-bit number field; r.a stands for the kind in repeated numbers.
 */
public class r extends f {
    public static final r a = new r(0);
    private int value;

    r(int value) {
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
