package com.veldevia.so;

import android.content.Context;

/**
 * Sets the engine up for the app that uses it: its context and its licence key.
 */
public class JYManager {
    public static void initialize(Context context, String licenseKey) {
        FaceSdkManager manager = new FaceSdkManager();
        manager.context = context.getApplicationContext();
        manager.licenseKey = licenseKey;
        FaceSdkManager.instance = manager;
    }
}
