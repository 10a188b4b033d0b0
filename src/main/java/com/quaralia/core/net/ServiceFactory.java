package com.quaralia.core.net;

import android.text.TextUtils;

import retrofit2.Retrofit;

/**
 * Builds the Retrofit service for a base URL; null when no URL is set.
 */
public class ServiceFactory {
    public static Object create(String baseUrl, Class<?> service) {
        if (TextUtils.isEmpty(baseUrl)) {
            return null;
        }
        if (!baseUrl.endsWith("/")) {
            baseUrl += "/";
        }
        return new Retrofit.Builder().baseUrl(baseUrl).build().create(service);
    }
}
