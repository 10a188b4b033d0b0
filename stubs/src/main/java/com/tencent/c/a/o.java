package com.tencent.c.a;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in runtime: a repeated message field.
 */
public class o<M extends e<M>> extends f {
    private final Class<M> type;
    private final List<M> values = new ArrayList<>();

    o(Class<M> type) {
        this.type = type;
    }

    public void add(M value) {
        values.add(value);
        set = true;
    }

    public M get(int index) {
        return values.get(index);
    }

    public int size() {
        return values.size();
    }

    @Override
    void write(ByteArrayOutputStream out, int number) {
        for (M value : values) {
            key(out, number, 2);
            bytes(out, value.toByteArray());
        }
    }

    @Override
    void read(Reader in, int wire) throws com.tencent.proto.micro.PbParseException {
        try {
            add(type.newInstance().parseFrom(in.bytes()));
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
