package com.quaralia.app.bzt.cert;

import com.ccit.mkey.sof.mkey.MKeyWithPin;

/**
 * The certificate SDK's objects once initialised, shared by the screens and the JS bridge.
 */
public class CertStore {
    public static MKeyWithPin sdk;
}
