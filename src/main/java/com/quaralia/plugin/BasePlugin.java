package com.quaralia.plugin;

import android.content.Context;

import com.google.gson.JsonObject;
import com.quaralia.core.net.NetCallback;

import java.util.Map;

/**
 * A native plugin that PluginManager reaches by name with string arguments; it answers through
 * the callback, which may be null.
 */
public abstract class BasePlugin {
    public abstract void invoke(Context context, Map<String, String> args, NetCallback<JsonObject> callback);

    /** False, after reporting dataError, when the value is null. */
    public boolean checkNotNull(Object value, NetCallback<JsonObject> callback) {
        if (value == null) {
            dataError(callback);
            return false;
        }
        return true;
    }

    public void dataError(NetCallback<JsonObject> callback) {
        if (callback != null) {
            callback.onFailure(-1, "参数错误", null);
        }
    }
}
