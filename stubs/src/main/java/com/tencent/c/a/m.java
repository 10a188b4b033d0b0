package com.tencent.c.a;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in runtime: an optional message field; value() is the message, made when first asked.
 */
public class m<M extends e<M>> extends f {
    private final Class<M> type;
    private M value;

    m(Class<M> type) {
        this.type = type;
    }

    public M value() {
        if (value == null) {
            try {
                value = type.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return value;
    }

    public void set(M value) {
        this.value = value;
        set = true;
    }

    @Override
    void write(ByteArrayOutputStream out, int number) {
        if (set) {
            key(out, number, 2);
            bytes(out, value.toByteArray());
        }
    }

    @Override
    void read(Reader in, int wire) throws com.tencent.proto.micro.PbParseException {
        value().parseFrom(in.bytes());
        set = true;
    }
}
