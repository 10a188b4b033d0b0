package com.ccit.mkey.sof.c;

/**
 * Stand-in for the certificate SDK's result codes (the SDK cannot be had): a() is the code.
 */
public enum i {
    SAR_OK(0),
    SAR_FAIL(1);

    private final int code;

    i(int code) {
        this.code = code;
    }

    public int a() {
        return code;
    }
}
