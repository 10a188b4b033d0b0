package com.tencent.c.a;

import com.tencent.proto.micro.PbParseException;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the vendor's micro-protobuf message base (obfuscated names kept). A message's
 * fields are its public instance fields in declaration order, numbered from 1 (the descriptors
 * the messages give carry no numbers); toByteArray and parseFrom use the protobuf wire format:
 * numbers and flags as varints, text, bytes and messages length-delimited, repeated fields one
 * entry each.
 */
public abstract class e<T extends e<T>> {
    /** A message's descriptor. */
    public static class a {
        final Class<?> type;

        a(Class<?> type) {
            this.type = type;
        }
    }

    /** The other spelling of the descriptor. */
    public static class a_2 extends a {
        a_2(Class<?> type) {
            super(type);
        }
    }

    @SuppressWarnings("unchecked")
    public static <D extends a> D a(int[] tags, String[] names, Object[] defaults, Class<?> type) {
        return (D) new a_2(type);
    }

    /** The fields, in order; entry i has number i + 1. */
    List<Object> fields() {
        List<Object> fields = new ArrayList<>();
        for (Field field : getClass().getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && Modifier.isPublic(field.getModifiers())) {
                try {
                    fields.add(field.get(this));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return fields;
    }

    public final byte[] toByteArray() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        List<Object> fields = fields();
        for (int i = 0; i < fields.size(); i++) {
            Object field = fields.get(i);
            if (field instanceof f) {
                ((f) field).write(out, i + 1);
            } else if (field instanceof e) {
                byte[] nested = ((e<?>) field).toByteArray();
                if (nested.length > 0) {
                    f.key(out, i + 1, 2);
                    f.bytes(out, nested);
                }
            }
        }
        return out.toByteArray();
    }

    @SuppressWarnings("unchecked")
    public final T parseFrom(byte[] data) throws PbParseException {
        f.Reader in = new f.Reader(data);
        List<Object> fields = fields();
        while (in.more()) {
            long key = in.varint();
            int number = (int) (key >>> 3), wire = (int) (key & 7);
            Object field = number >= 1 && number <= fields.size() ? fields.get(number - 1) : null;
            if (field instanceof f) {
                ((f) field).read(in, wire);
            } else if (field instanceof e && wire == 2) {
                ((e<?>) field).parseFrom(in.bytes());
            } else {
                in.skip(wire);
            }
        }
        return (T) this;
    }
}
