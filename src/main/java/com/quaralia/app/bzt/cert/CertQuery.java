package com.quaralia.app.bzt.cert;

import android.content.Context;

import com.ccit.mkey.sof.factory.MKeyFactory;

import java.util.List;

/**
 * The certificates installed in the app's soft key.
 */
public class CertQuery {
    public static List<?> query(Context context) {
        return MKeyFactory.getMKeyWithPinInstance().setContext(context).getUserList().getCertList();
    }
}
