package com.tencent.c.a;

/**
 * Stand-in runtime: a number field of another kind (a flag or an enum), on the wire as a 32-bit
 * number.
 */
public class i extends r {
    i(int value) {
        super(value);
    }
}
