package com.quaralia.app.bzt.cert;

import com.ccit.mkey.sof.b.b_2;
import com.ccit.mkey.sof.certoper.CertOperWithPin;
import com.ccit.mkey.sof.mkey.MKeyWithPin;
import com.ccit.mkey.sof.signature.SignatureWithPin;

/**
 * The certificate SDK's objects once made, shared by the screens and the JS bridge, and the
 * page's cached PIN (encrypted).
 */
public class CertStore {
    public static MKeyWithPin sdk;
    public static CertOperWithPin certOper;
    public static SignatureWithPin signature;
    public static b_2 asymmetric;
    public static String cachedPin;
}
