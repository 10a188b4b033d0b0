package com.tencent.ilivesdk.common.app;

import android.content.Context;

/**
 * The application context the live SDK's modules share.
 */
public class AppContext {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }

}
