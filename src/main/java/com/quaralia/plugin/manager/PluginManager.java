/*
 * Single shared registry of BasePlugin instances keyed by full name, such as
 * ejs.provider.openNewPage. Each invoke variant, and the call, callPlugin and request aliases,
 * ends in the three-argument invoke. That invoke hands args and callback to the plugin unchanged.
 */
package com.quaralia.plugin.manager;

import android.content.Context;

import com.google.gson.JsonObject;
import com.quaralia.core.net.NetCallback;
import com.quaralia.plugin.BasePlugin;

import java.util.HashMap;
import java.util.Map;

/**
 * The native plugins by name, "<plugin>.provider.<action>", and the calls to them. A call to a
 * name nobody registered fails.
 */
public class PluginManager {
    private static final PluginManager INSTANCE = new PluginManager();
    private final Map<String, BasePlugin> plugins = new HashMap<>();

    public static PluginManager getInstance() {
        return INSTANCE;
    }

    public void register(String name, BasePlugin plugin) {
        // Registering a name again replaces the earlier plugin.
        plugins.put(name, plugin);
    }

    /** Whether any action of the plugin is registered. */
    public boolean hasPlugin(String plugin) {
        for (String name : plugins.keySet()) {
            // The dot added after the plugin name keeps "ejs" from matching "ejsx.provider.x",
            // while "ejs" does match "ejs.provider.openNewPage".
            if (name.startsWith(plugin + ".provider.")) {
                return true;
            }
        }
        return false;
    }

    public void invoke(Context context, String name, Map<String, String> args, NetCallback<JsonObject> callback) {
        BasePlugin plugin = plugins.get(name);
        if (plugin != null) {
            plugin.invoke(context, args, callback);
        } else if (callback != null) {
            // Reached only when a callback is given; with a null callback an unknown name is
            // dropped silently.
            callback.onFailure(-1, "no plugin " + name, null);
        }
    }

    public void invoke(Context context, String plugin, String provider, String action, Map<String, String> args,
                       NetCallback<JsonObject> callback) {
        // Joins the parts with dots: "ejs", "provider" and "openNewPage" give
        // ejs.provider.openNewPage.
        invoke(context, plugin + "." + provider + "." + action, args, callback);
    }

    public void call(Context context, String name, Map<String, String> args, NetCallback<JsonObject> callback) {
        invoke(context, name, args, callback);
    }

    public void callPlugin(Context context, String name, Map<String, String> args, NetCallback<JsonObject> callback) {
        invoke(context, name, args, callback);
    }

    public void request(Context context, String name, Map<String, String> args, NetCallback<JsonObject> callback) {
        invoke(context, name, args, callback);
    }
}
