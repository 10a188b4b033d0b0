package com.tencent.livesdk;

/**
 * Stand-in for the live SDK's event manager (obfuscated name kept): it keeps the listener that
 * the SDK's events go to; with no live engine here, none come.
 */
public class d {
    private static final d INSTANCE = new d();
    private c_2 listener;

    public static d a() {
        return INSTANCE;
    }

    public void a(c_2 listener) {
        this.listener = listener;
    }
}
