package com.tencent.c.a;

import com.tencent.proto.micro.PbParseException;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/**
 * Stand-in runtime: a message field, which knows whether it was set, and the wire format's
 * reading and writing.
 */
public abstract class f {
    boolean set;

    public boolean has() {
        return set;
    }

    abstract void write(ByteArrayOutputStream out, int number);

    abstract void read(Reader in, int wire) throws PbParseException;

    static void key(ByteArrayOutputStream out, int number, int wire) {
        varint(out, (long) number << 3 | wire);
    }

    static void varint(ByteArrayOutputStream out, long value) {
        while ((value & ~0x7FL) != 0) {
            out.write((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        out.write((int) value);
    }

    static void bytes(ByteArrayOutputStream out, byte[] value) {
        varint(out, value.length);
        out.write(value, 0, value.length);
    }

    static final class Reader {
        private final byte[] data;
        private int at;

        Reader(byte[] data) {
            this.data = data;
        }

        boolean more() {
            return at < data.length;
        }

        long varint() throws PbParseException {
            long value = 0;
            for (int shift = 0; shift < 64; shift += 7) {
                if (at >= data.length) {
                    throw new PbParseException("truncated varint");
                }
                byte b = data[at++];
                value |= (long) (b & 0x7F) << shift;
                if (b >= 0) {
                    return value;
                }
            }
            throw new PbParseException("malformed varint");
        }

        byte[] bytes() throws PbParseException {
            long length = varint();
            if (length < 0 || length > data.length - at) {
                throw new PbParseException("truncated bytes");
            }
            at += (int) length;
            return Arrays.copyOfRange(data, at - (int) length, at);
        }

        /**
         * Wire types 3 and 4, the start and end of a group, throw here, whereas a protobuf reader
         * skips a whole group instead of failing the parse.
         */
        void skip(int wire) throws PbParseException {
            switch (wire) {
                case 0:
                    varint();
                    break;
                case 1:
                    at += 8;
                    break;
                case 2:
                    bytes();
                    break;
                case 5:
                    at += 4;
                    break;
                default:
                    throw new PbParseException("wire type " + wire);
            }
            if (at > data.length) {
                throw new PbParseException("truncated field");
            }
        }
    }
}
