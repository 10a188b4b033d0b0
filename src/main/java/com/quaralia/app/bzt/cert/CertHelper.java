package com.quaralia.app.bzt.cert;

import android.content.Context;

import java.util.List;

/**
 * The home page's name for CertQuery.query.
 */
public class CertHelper {
    public static List<?> getCertList(Context context) {
        return CertQuery.query(context);
    }
}
