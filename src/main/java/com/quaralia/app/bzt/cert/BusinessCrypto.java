package com.quaralia.app.bzt.cert;

import android.content.Context;

import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.sm.SmCrypto;

/**
 * The BZT (certificate) pages and the encryption of the business user for the certificate SDK.
 */
public class BusinessCrypto {
    /** Opens a BZT page in the web container. */
    public static void open(Context context, String url) {
        EJSWebLoader.go(context, url);
    }

    public static void openUrl(Context context, String url) {
        open(context, url);
    }

    public static void openPage(Context context, String url) {
        open(context, url);
    }

    public static String encrypt(String plain) {
        return SmCrypto.encrypt(plain);
    }
}
