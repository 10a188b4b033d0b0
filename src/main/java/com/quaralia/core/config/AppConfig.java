/*
 * Static wrapper around one private SharedPreferences file, app_config, fetched from the
 * application context on every call and holding only strings, with several alias names for get and
 * set. Writes use apply, so a value reads back at once while the disk write finishes later.
 */
package com.quaralia.core.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.quaralia.core.application.AppLogoutManager;

/**
 * The app's persistent key/value settings. A missing key reads as "".
 */
public class AppConfig {
    /**
     * Needs FrmApplication.onCreate to have run, since the context comes from its instance.
     */
    private static SharedPreferences prefs() {
        return AppLogoutManager.getContext().getSharedPreferences("app_config", Context.MODE_PRIVATE);
    }

    public static String get(String key) {
        return prefs().getString(key, "");
    }

    public static String getConfigValue(String key) {
        return get(key);
    }

    public static void set(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void put(String key, String value) {
        set(key, value);
    }

    public static void setConfigValue(String key, String value) {
        set(key, value);
    }

    public static void removeConfigValue(String key) {
        prefs().edit().remove(key).apply();
    }
}
