package com.ccit.mkey.sof.factory;

import com.ccit.mkey.sof.mkey.MKeyWithPin;

/**
 * Stand-in for the certificate SDK's entry: one soft key for the app.
 */
public class MKeyFactory {
    private static final MKeyWithPin INSTANCE = new MKeyWithPin();

    public static MKeyWithPin getMKeyWithPinInstance() {
        return INSTANCE;
    }
}
