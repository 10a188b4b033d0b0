package com.tencent.c.a;

/**
 * Stand-in runtime: the other spelling of the bytes value; a_2.a is the empty one.
 */
public class a_2 extends a {
    public static final a_2 a = new a_2(new byte[0]);

    a_2(byte[] bytes) {
        super(bytes);
    }
}
