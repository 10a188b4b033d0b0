package com.quaralia.app.module;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.quaralia.core.config.AppConfig;

/**
 * The platform's module menu (the config's entermenuparams), loaded once the config has come;
 * none before.
 */
public class ModuleManager {
    private static ModuleManager instance;
    private JsonArray modules = new JsonArray();

    public static ModuleManager getInstance() {
        return instance;
    }

    /** Reads the menu of the latest config. */
    public static void reload() {
        instance = new ModuleManager();
        String menu = AppConfig.get("entermenuparams");
        if (!TextUtils.isEmpty(menu) && JsonParser.parseString(menu).isJsonArray()) {
            instance.modules = JsonParser.parseString(menu).getAsJsonArray();
        }
    }

    /** Forgets the menu of a platform or app left behind. */
    public void clear() {
        modules = new JsonArray();
    }
}
