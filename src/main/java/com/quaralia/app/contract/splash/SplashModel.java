package com.quaralia.app.contract.splash;

import android.content.Context;

import com.quaralia.core.net.NetCallback;

/**
 * What the launcher needs to know and fetch.
 */
public interface SplashModel {
    boolean isFirstRun();

    String getLaunchTarget();

    void init(Context context);

    void requestConfig(Context context, NetCallback callback);
}
