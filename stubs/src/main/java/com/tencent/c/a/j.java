package com.tencent.c.a;

/**
 * Stand-in runtime: the field factory the messages declare their fields with.
 */
public final class j {
    public static q a(String value) {
        return new q(value);
    }

    public static s a(long value) {
        return new s(value);
    }

    public static <M extends e<M>> o<M> a(Class<M> type) {
        return new o<>(type);
    }

    public static n<Integer> a(r kind) {
        return new n<>();
    }

    public static g b(a value) {
        return new g(value);
    }

    public static i c(int value) {
        return new i(value);
    }

    public static r g(int value) {
        return new r(value);
    }

    public static <M extends e<M>> m<M> d(Class<M> type) {
        return new m<>(type);
    }
}
