package com.tencent.c.a;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in runtime: a repeated 32-bit number field, one varint an entry.
 */
public class n<T> extends f {
    private final List<Integer> values = new ArrayList<>();

    public void add(int value) {
        values.add(value);
        set = true;
    }

    public int get(int index) {
        return values.get(index);
    }

    public int size() {
        return values.size();
    }

    @Override
    void write(ByteArrayOutputStream out, int number) {
        for (int value : values) {
            key(out, number, 0);
            varint(out, value);
        }
    }

    @Override
    void read(Reader in, int wire) throws com.tencent.proto.micro.PbParseException {
        add((int) in.varint());
    }
}
